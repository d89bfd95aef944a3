package callback;

import android.content.Intent;

import com.dalreren.yiswitchphone.activity.MainActivity;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * Opens the chosen screen once all-files access is granted; remembers a lasting denial so that
 * the next attempt opens the settings page instead of asking.
 */
public final class StoragePermissionCallback implements OnPermissionCallback {
    public final MainActivity activity;
    public final Intent intent;

    public StoragePermissionCallback(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        if (all) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        String permission = "android.permission.MANAGE_EXTERNAL_STORAGE";
        util.PrefHelpers.N("storage_do_not_ask_again", never && permissions.contains(permission)
                && XXPermissions.isDoNotAskAgainPermissions(activity, permission));
    }
}
