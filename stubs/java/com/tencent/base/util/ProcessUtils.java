/*
 * Stand-in for Tencent's base library (not served by any registry): tells the app's main
 * process, whose name is the package name, from its other processes.
 */
package com.tencent.base.util;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtils {

    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == android.os.Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
