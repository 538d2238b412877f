/*
 * Listens for the chat SDK's new-message broadcasts for as long as an instance exists. The lazily
 * made singleton registers its receiver when it is constructed, and unregisterReceiver both
 * removes the receiver and drops the instance. The receiver only logs each message's id and
 * sender.
 */
package com.eltatix.eightysix.app.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.eltatix.eightysix.U;

/**
 * The user's chat account: listens for the chat SDK's new-message broadcasts while the app runs.
 */
public class ChatAccount {

    public static final String ACTION_NEW_MESSAGE = "com.easemob.chat.NEW_MESSAGE";

    private static ChatAccount sInstance;

    private final Context mContext;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("[EIG]chat", "new message " + intent.getStringExtra("msgid") + " from " + intent.getStringExtra("from"));
        }
    };

    private ChatAccount(Context context) {
        mContext = context;
        // Because registering happens in the constructor, the first inst() call is what starts
        // listening.
        mContext.registerReceiver(mReceiver, new IntentFilter(ACTION_NEW_MESSAGE));
    }

    public static synchronized ChatAccount inst() {
        if (sInstance == null) {
            sInstance = new ChatAccount(U.getContext());
        }
        return sInstance;
    }

    /**
     * Stops listening; the next inst() listens again.
     */
    public void unregisterReceiver() {
        mContext.unregisterReceiver(mReceiver);
        // Clearing under the class lock keeps this in step with inst(), so the next call builds a
        // fresh instance that registers again.
        synchronized (ChatAccount.class) {
            sInstance = null;
        }
    }
}
