/*
 * Returns PERMISSION_GRANTED or PERMISSION_DENIED for a permission, checked against this process's
 * own pid and uid.
 */
package content;

import android.content.Context;
import android.os.Process;

/**
 * Checks a permission of this app.
 */
public final class SelfPermissions {
    private SelfPermissions() {
    }

    public static int check(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
