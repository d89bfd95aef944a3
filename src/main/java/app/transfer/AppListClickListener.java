/*
 * Handles clicks on an app list screen, choosing its action by the mode fixed at construction. In
 * mode 0 it gathers the checked apps, shows a progress dialog the user cannot dismiss, and starts
 * a BackupTask on a new thread with those apps, two empty lists, a main-looper handler and the
 * dialog. Mode 1 clears the selection, and every other mode goes through XXPermissions for the
 * installed-apps permission, either opening the permission screen or sending a request.
 */
package app.transfer;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.hjq.permissions.XXPermissions;
import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.models.AppInfo;

import java.util.ArrayList;

public final class AppListClickListener implements View.OnClickListener {
    public final int mode;
    public final AppListFragment owner;

    public AppListClickListener(AppListFragment appListFragment, int i) {
        this.mode = i;
        this.owner = appListFragment;
    }

    // Mode 0 processes the selected apps, mode 1 clears the selection, any other mode asks for the installed-apps permission.
    @Override
    public final void onClick(View view) {
        int i = this.mode;
        AppListFragment appListFragment = this.owner;
        switch (i) {
            case 0:
                int sortType = AppListFragment.DEFAULT_SORT_TYPE;
                int iCountSelected = appListFragment.countSelected();
                // When no app is checked the click does nothing, so no dialog is shown and no
                // thread is started.
                if (iCountSelected >= 1) {
                    ArrayList selected = new ArrayList();
                    // Walks the fragment's apps list in order and keeps each entry whose isChecked
                    // flag is set.
                    for (AppInfo appInfo : (ArrayList<AppInfo>) appListFragment.apps) {
                        if (appInfo.isChecked) {
                            selected.add(appInfo);
                        }
                    }
                    ArrayList uris = new ArrayList();
                    ArrayList paths = new ArrayList();
                    ProgressDialog progressDialog = new ProgressDialog(appListFragment.g());
                    progressDialog.setMessage(appListFragment.q(R.string.waiting));
                    // The dialog cannot be cancelled, so it stays on screen until code holding it
                    // dismisses it; it is handed to BackupTask together with the handler.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // The handler is bound to the main looper, which lets the background task post
                    // work back to the UI thread.
                    new Thread(new BackupTask(appListFragment, selected, uris, paths, new Handler(Looper.getMainLooper()), progressDialog)).start();
                    return;
                }
                return;
            case 1:
                int currentSortType = AppListFragment.DEFAULT_SORT_TYPE;
                appListFragment.clearSelection();
                return;
            default:
                int selectedSortType = AppListFragment.DEFAULT_SORT_TYPE;
                appListFragment.getClass();
                // When this call with the key "installed_apps_do_not_ask_again" and a false
                // default returns true, the permission screen is opened directly through
                // startPermissionActivity instead of a runtime request.
                if (util.PrefHelpers.w("installed_apps_do_not_ask_again", false)) {
                    XXPermissions.startPermissionActivity(appListFragment, "com.android.permission.GET_INSTALLED_APPS", new PermissionCallback(appListFragment));
                    return;
                } else {
                    // Otherwise a normal permission request is sent, and AppSearchCallback
                    // receives its result.
                    XXPermissions.with(appListFragment).permission("com.android.permission.GET_INSTALLED_APPS").request(new AppSearchCallback(appListFragment));
                    return;
                }
        }
    }
}
