/*
 * Wraps the default shared preferences in a lazily created singleton built from the first context
 * passed, with one editor kept from construction. An unset profile id reads as 0.
 */
package app.files;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public final class ProfilePrefs {
    public static ProfilePrefs instance;

    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public ProfilePrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
    }

    public static synchronized ProfilePrefs getInstance(Context context) {
        if (instance == null) {
            instance = new ProfilePrefs(context);
        }
        return instance;
    }

    public final int getProfileId() {
        return prefs.getInt("profile_id", 0);
    }

    public final String getProfileName() {
        String val = "";
        // val is always empty here, so the fallback name is always brand and model joined with no
        // separator.
        if (TextUtils.isEmpty(val)) {
            val = Build.BRAND + Build.MODEL;
        }
        return prefs.getString("profile_name", val);
    }

}
