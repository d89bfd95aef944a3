package support;

import android.content.Context;
import android.os.Process;

/**
 * Checks a permission of this app.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
