/*
 * Stand-in for Tencent's base library (not served by any registry): keeps the application
 * context and the listener that WNS reports to.
 */
package com.tencent.base;

import android.content.Context;

import com.tencent.wns.client.inte.WnsService;

public class Global {

    private static Context sContext;
    private static WnsService.GlobalListener sListener;

    public static void init(Context context, WnsService.GlobalListener listener) {
        sContext = context.getApplicationContext();
        sListener = listener;
    }
}
