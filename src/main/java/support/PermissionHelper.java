/*
 * A static entry point that hands a permission check for this app to SelfPermissions.check.
 */
package support;

import android.content.Context;

import content.SelfPermissions;

/**
 * Checks a permission of this app.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static int checkPermission(Context context, String permission) {
        return SelfPermissions.check(context, permission);
    }
}
