/*
 * Each check returns the granted or denied value for one permission of this app.
 * requestPermissions hands the list on to PermissionRequester, which asks with request code 0.
 */
package permission;

import android.app.Activity;
import android.content.Context;

import content.SelfPermissions;

/**
 * Permission checks and requests of the Wi-Fi transfer screen.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static int checkNearbyWifiPermission(Context context) {
        return SelfPermissions.check(context, "android.permission.NEARBY_WIFI_DEVICES");
    }

    public static int checkLocationPermission(Context context) {
        return SelfPermissions.check(context, "android.permission.ACCESS_FINE_LOCATION");
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        PermissionRequester.request(activity, permissions);
    }
}
