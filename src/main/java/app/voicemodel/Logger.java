/*
 * Writes engine messages to the Android log under one tag, with debug and verbose output gated by
 * static flags that configure sets for every caller; info and error always print.
 */
package app.voicemodel;

import android.util.Log;

/**
 * The voice engine's log. Debug lines show once configure turns debug on; verbose lines need both.
 */
public final class Logger {
    public static final Logger INSTANCE = new Logger();
    private static final String TAG = "VoiceEngine";
    /**
     * Both flags start false, so debug and verbose output stay off until configure runs.
     */
    private static boolean debug;
    private static boolean verbose;

    private Logger() {
    }

    public void configure(boolean debug, boolean verbose) {
        Logger.debug = debug;
        Logger.verbose = verbose;
    }

    public boolean isDebug() {
        return debug;
    }

    public static void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public void verbose(String msg) {
        if (debug && verbose) {
            Log.v(TAG, msg);
        }
    }

    public void info(String msg) {
        Log.i(TAG, msg);
    }

    public void error(String msg) {
        Log.e(TAG, msg);
    }

    public void onEngineStarted() {
        info("engine started");
    }
}
