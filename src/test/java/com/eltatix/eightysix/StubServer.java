package com.eltatix.eightysix;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stub API server that test.sh starts (stubs/server): its call log, and signing in as one of
 * its users.
 */
public final class StubServer {

    /** The calls the server has had, one "path code params" line each. */
    public static List<String> log() {
        // Each line of the body is one call, in the order the server had them.
        try (InputStream in = new URL("http://127.0.0.1:8089/log").openStream()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // "".split("\n") gives one empty string, so an empty body is turned into an empty list
            // instead. The list is a fresh copy that callers may change.
            return text.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(text.split("\n")));
        } catch (IOException e) {
            throw new AssertionError("the stub API server is not running (test.sh starts it)", e);
        }
    }

    /** The lines logged since the log had the given size. */
    public static List<String> logSince(int size) {
        List<String> log = log();
        // A size larger than the current log throws IndexOutOfBoundsException. The result is a
        // view of a list no one else holds.
        return log.subList(size, log.size());
    }

    /** The last call to the path, or "" when it has had none. */
    public static String lastCall(String path) {
        List<String> log = log();
        for (int i = log.size() - 1; i >= 0; i--) {
            // The space after the path keeps "/user/nearby" from matching a longer path that
            // begins with it.
            if (log.get(i).startsWith(path + " ")) {
                return log.get(i);
            }
        }
        return "";
    }

    /** Stores the user's id and token in the account, as signing in does. */
    public static void signIn(String userId) {
        // commit() writes at once, so the app reads the account right after this returns. User "1"
        // gets the token "token1".
        RuntimeEnvironment.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                .putString("userId", userId).putString("token", "token" + userId).commit();
    }
}
