package compat;

import android.app.Activity;

/**
 * Whether the system would show a rationale for the permission (API 31 path).
 */
public final class RationaleApi31 {
    private RationaleApi31() {
    }

    public static boolean shouldShow(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
