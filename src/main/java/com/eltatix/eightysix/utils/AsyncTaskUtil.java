package com.eltatix.eightysix.utils;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * The executor that runs the app's AsyncTasks in parallel.
 */
public class AsyncTaskUtil {
    /**
     * The platform's shared pool; tasks run on it with executeOnExecutor run at the same time, not
     * one after another as with execute.
     */
    public static final Executor THREAD_POOL_EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;
}
