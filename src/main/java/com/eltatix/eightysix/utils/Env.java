package com.eltatix.eightysix.utils;

import android.content.Context;

import com.eltatix.eightysix.U;

/**
 * Flags of the app's environment, kept in the SharedPreferences "env".
 */
public class Env {

    /**
     * Marks whether the feature named by key is still new to the user.
     */
    public static void setFirstRun(String key, boolean firstRun) {
        // apply writes to disk in the background. A read right after still sees the new value.
        U.getContext().getSharedPreferences("env", Context.MODE_PRIVATE).edit().putBoolean(key, firstRun).apply();
    }
}
