package compat;

import android.app.Activity;

/**
 * Whether the system would show a rationale for the permission (API 32 path).
 */
public final class RationaleApi32 {
    private RationaleApi32() {
    }

    public static boolean shouldShow(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
