/*
 * Writes debug lines to the Android log under one fixed tag for the whole app.
 */
package logging;

import android.util.Log;

/**
 * The app's debug log.
 */
public final class AppLog {
    private static final String TAG = "YiSwitchPhone";

    private AppLog() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
