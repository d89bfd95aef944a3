package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import app.files.App;

/**
 * The app's own helpers that R8 merged into one class: boolean preferences in the "spUtils" file and the
 * duration text of media items.
 */
public final class PrefHelpers {
    private PrefHelpers() {
    }

    private static SharedPreferences prefs() {
        return App.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    public static boolean w(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void N(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * A duration in milliseconds as mm:ss text, or h:mm:ss from one hour on.
     */
    public static String u(long durationMs) {
        long seconds = Math.max(0, durationMs) / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
