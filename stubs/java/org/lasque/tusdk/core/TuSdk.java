/*
 * Stand-in for the TuSdk photo SDK (not served by any registry): a stand-in for an image
 * processing engine, not rebuilt; init only records the context and the app key.
 */
package org.lasque.tusdk.core;

import android.content.Context;
import android.util.Log;

public class TuSdk {

    private static Context sContext;
    private static String sAppKey;

    public static void init(Context context, String appKey) {
        sContext = context;
        sAppKey = appKey;
        Log.d("TuSdk", "init " + appKey);
    }
}
