package permission;

import android.app.Activity;

/**
 * Asks for permissions with request code 0, the one PermissionActivity answers.
 */
public final class PermissionRequester {
    private PermissionRequester() {
    }

    public static void request(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 0);
    }
}
