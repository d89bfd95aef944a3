package permission;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

/**
 * Permission checks and requests of the Wi-Fi transfer screen. Requests use request code 0, the
 * one PermissionActivity answers.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static int checkNearbyWifiPermission(Context context) {
        return context.checkPermission("android.permission.NEARBY_WIFI_DEVICES", Process.myPid(), Process.myUid());
    }

    public static int checkLocationPermission(Context context) {
        return context.checkPermission("android.permission.ACCESS_FINE_LOCATION", Process.myPid(), Process.myUid());
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 0);
    }
}
