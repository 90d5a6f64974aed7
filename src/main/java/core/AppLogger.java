/*
 * Writes messages to Logcat under the one tag VoiceApp: log and debug both write at debug level,
 * while info and warn write at their own levels.
 */
package core;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public final class AppLogger {
    public static final AppLogger INSTANCE = new AppLogger();
    public static final AppLogger Companion = INSTANCE;
    private static final String TAG = "VoiceApp";

    private AppLogger() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
