/*
 * A base activity that tracks one pending runtime permission and tells subclasses when it is
 * granted, through the onPermissionGranted hook. A request first records pendingPermission, and
 * the system result for request code 0 is matched against it. A denial without a rationale opens a
 * dialog that explains the need and offers the app's settings page. All-files access confirmed
 * under request code 4768 is reported as WRITE_EXTERNAL_STORAGE; onCreate must run before
 * requestLocationPermission, which reads appContext.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import compat.RationaleApi23;
import compat.RationaleApi31;
import compat.RationaleApi32;
import app.files.ProfilePrefs;
import permission.PermissionRequester;
import util.SystemUtils;

import com.dalreren.yiswitchphone.R;

public abstract class PermissionActivity extends AppCompatActivity {
    /**
     * appContext and preferences stay null until onCreate runs.
     */
    public Context appContext;
    /**
     * Set before each request and read by the result callback; while it is null, a denial shows no
     * dialog.
     */
    public String pendingPermission;
    public ProfilePrefs preferences;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Environment.isExternalStorageManager exists only from API 30, so the SDK check is placed
        // first and short-circuits on older versions.
        if (requestCode == 4768 && Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) {
            onPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appContext = getApplicationContext();
        this.preferences = ProfilePrefs.getInstance(this.appContext);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled; the pending permission's grant result is read, else the first.
        if (requestCode == 0 && permissions.length != 0) {
            // indexOf gives -1 when pendingPermission is absent or null, and Math.max turns that
            // into 0. Example: permissions {COARSE, FINE} with FINE pending reads grantResults[1].
            // A value of 0 is PackageManager.PERMISSION_GRANTED.
            if (grantResults[Math.max(0, java.util.Arrays.asList(permissions).indexOf(this.pendingPermission))] == 0) {
                onPermissionGranted(this.pendingPermission);
            } else if (this.pendingPermission != null) {
                int sdk = Build.VERSION.SDK_INT;
                boolean shouldShowRationale;
                // Below API 33, POST_NOTIFICATIONS is not a runtime permission, so no rationale is
                // considered for it. Other permissions use the helper that matches the running SDK
                // level, and below API 23 the rationale is false.
                if (sdk >= 33 || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", this.pendingPermission)) {
                    if (sdk >= 32) {
                        shouldShowRationale = RationaleApi32.shouldShow(this, this.pendingPermission);
                    } else if (sdk == 31) {
                        shouldShowRationale = RationaleApi31.shouldShow(this, this.pendingPermission);
                    } else if (sdk >= 23) {
                        shouldShowRationale = RationaleApi23.shouldShow(this, this.pendingPermission);
                    } else {
                        shouldShowRationale = false;
                    }
                } else {
                    shouldShowRationale = false;
                }
                // The explanatory dialog appears only when no rationale is to be shown; otherwise
                // nothing more happens here.
                if (!shouldShowRationale) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.i(R.string.error);
                    int index = -1;
                    // Maps the permission to an index so related permissions can share one
                    // message: storage read and write share a text, and images and video share
                    // another. Example: READ_MEDIA_VIDEO gives 5, which selects
                    // image_permission_request.
                    switch (this.pendingPermission) {
                        case "android.permission.ACCESS_FINE_LOCATION":
                            index = 0;
                            break;
                        case "android.permission.NEARBY_WIFI_DEVICES":
                            index = 1;
                            break;
                        case "android.permission.READ_EXTERNAL_STORAGE":
                            index = 2;
                            break;
                        case "android.permission.READ_MEDIA_IMAGES":
                            index = 3;
                            break;
                        case "android.permission.READ_MEDIA_AUDIO":
                            index = 4;
                            break;
                        case "android.permission.READ_MEDIA_VIDEO":
                            index = 5;
                            break;
                        case "android.permission.WRITE_EXTERNAL_STORAGE":
                            index = 6;
                            break;
                        default:
                            break;
                    }
                    String message;
                    switch (index) {
                        case 0:
                            message = getString(R.string.location_permission_request);
                            break;
                        case 1:
                            message = getString(R.string.wifi_permission_request);
                            break;
                        case 2:
                        case 6:
                            message = getString(R.string.permission_request);
                            break;
                        case 3:
                        case 5:
                            message = getString(R.string.image_permission_request);
                            break;
                        case 4:
                            message = getString(R.string.audio_permission_request);
                            break;
                        // A permission not listed above gets an empty message.
                        default:
                            message = "";
                            break;
                    }
                    builder.d(message);
                    // The OK choice uses DialogClickListener type 0, which opens this app's
                    // details page in system settings.
                    builder.g(android.R.string.ok, new DialogClickListener(0, this));
                    builder.e(android.R.string.no, null);
                    builder.a().show();
                }
            }
        }
    }

    /**
     * An empty hook that subclasses override to continue once a permission is granted. This class
     * calls it only from the two result callbacks above.
     */
    public void onPermissionGranted(String permission) {
    }

    /**
     * Records FINE location as pending before the request, so the result handler reads its grant
     * entry; coarse and fine are requested together. Below API 23, or when checkPermission returns
     * 0, no request is made and onPermissionGranted is not called.
     */
    public final void requestLocationPermission() {
        this.pendingPermission = "android.permission.ACCESS_FINE_LOCATION";
        if (Build.VERSION.SDK_INT >= 23 && SystemUtils.checkPermission(this.appContext, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            PermissionRequester.request(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"});
        }
    }
}
