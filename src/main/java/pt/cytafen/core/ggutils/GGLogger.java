/*
 * Thin static wrappers over android.util.Log. Each message goes through String.valueOf, so a null
 * message is logged as the text "null". log_d always uses the fixed tag; the other methods take
 * their tag from the caller.
 */
package pt.cytafen.core.ggutils;

import android.util.Log;

public class GGLogger {
    private static final String TAG = "GGLogger";

    public static void log_d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log_i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log_w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void log_e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log_exception(Class<?> aClass, Exception e) {
        // The tag is the class's simple name, and the stack trace is logged with the message.
        Log.e(aClass.getSimpleName(), String.valueOf(e.getMessage()), e);
    }
}
