/*
 * Stand-in for the Easemob chat SDK (not served by any registry): a stand-in for a chat service,
 * not rebuilt; init only records the application context.
 */
package com.easemob.chat;

import android.content.Context;
import android.util.Log;

public class EMChat {

    private static final EMChat sInstance = new EMChat();

    private Context mContext;

    public static EMChat getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        Log.d("EMChat", "init " + mContext.getPackageName());
    }
}
