/*
 * Keeps the user's session and screen choices in a single process-wide object that has no fields
 * of its own. Every getter and setter goes straight to the private SharedPreferences file named
 * "account", so values survive restarts and every caller sees the same data. Setters use apply(),
 * which updates the in-memory copy at once and writes to disk in the background, so a read right
 * after a write already sees the new value.
 */
package com.eltatix.eightysix;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user and their settings, kept in the SharedPreferences "account".
 */
public class Account {

    /**
     * Posted on the bus when the user signs out; screens holding the account's data close.
     */
    public static class LogoutEvent {
    }

    private static final Account sInstance = new Account();

    public static Account inst() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        // Looked up on each call rather than cached in a field; Android returns the same
        // SharedPreferences object for the same name, so this stays cheap after the first call.
        return U.getContext().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return prefs().getString("userId", null);
    }

    public String getToken() {
        return prefs().getString("token", null);
    }

    public boolean getSilentMode() {
        return prefs().getBoolean("silentMode", false);
    }

    public int getLastNearbyFilterGender() {
        return prefs().getInt("lastNearbyFilterGender", 0);
    }

    public void setLastNearbyFilterGender(int gender) {
        prefs().edit().putInt("lastNearbyFilterGender", gender).apply();
    }

    public int getLastNearbyFilterFactory() {
        return prefs().getInt("lastNearbyFilterFactory", 0);
    }

    public void setLastNearbyFilterFactory(int factory) {
        prefs().edit().putInt("lastNearbyFilterFactory", factory).apply();
    }

    public int getLastNearbyFilterHometown() {
        return prefs().getInt("lastNearbyFilterHometown", 0);
    }

    public void setLastNearbyFilterHometown(int hometown) {
        prefs().edit().putInt("lastNearbyFilterHometown", hometown).apply();
    }

    public boolean getNearbyDialogShouldShow() {
        return prefs().getBoolean("nearbyDialogShouldShow", true);
    }

    public void setNearbyDialogShouldShow(boolean shouldShow) {
        prefs().edit().putBoolean("nearbyDialogShouldShow", shouldShow).apply();
    }

    public long getLastNearbyDialogTime() {
        return prefs().getLong("lastNearbyDialogTime", 0);
    }

    public void setLastNearbyDialogTime(long time) {
        prefs().edit().putLong("lastNearbyDialogTime", time).apply();
    }
}
