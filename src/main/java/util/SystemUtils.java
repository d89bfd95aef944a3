package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import content.SelfPermissions;

/**
 * Permission check and the system page of a package.
 */
public final class SystemUtils {
    private SystemUtils() {
    }

    public static int checkPermission(Context context, String permission) {
        return SelfPermissions.check(context, permission);
    }

    /**
     * The app details page of the package; it is started from the application context, so it
     * opens in a new task.
     */
    public static Intent createPackageIntent(String packageName) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
