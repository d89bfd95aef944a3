package compat;

import android.app.Activity;

/**
 * Whether the system would show a rationale for the permission (API 23 path).
 */
public final class RationaleApi23 {
    private RationaleApi23() {
    }

    public static boolean shouldShow(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
