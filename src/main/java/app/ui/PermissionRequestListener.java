/*
 * Handles a click tied to a dialog in MainActivity. It asks for MANAGE_EXTERNAL_STORAGE through
 * the XXPermissions library, in one of two ways, and then dismisses the dialog.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import callback.StoragePermissionCallback;

import com.hjq.permissions.XXPermissions;
import com.dalreren.yiswitchphone.activity.MainActivity;

public final class PermissionRequestListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final Intent intent;
    public final MainActivity activity;

    public PermissionRequestListener(MainActivity mainActivity, Intent intent, AlertDialog dialog) {
        this.activity = mainActivity;
        this.intent = intent;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        // When PrefHelpers.w is true for storage_do_not_ask_again,
        // XXPermissions.startPermissionActivity is called instead of a request. Otherwise the
        // request's outcome goes to StoragePermissionCallback, which also receives the intent.
        if (util.PrefHelpers.w("storage_do_not_ask_again", false)) {
            XXPermissions.startPermissionActivity(mainActivity, new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"});
        } else {
            XXPermissions.with(mainActivity).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(new StoragePermissionCallback(mainActivity, intent));
        }
        // The dialog is dismissed in both branches, after the request or the permission page has
        // been started.
        this.dialog.dismiss();
    }
}
