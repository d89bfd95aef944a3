package app.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hjq.permissions.XXPermissions;

/**
 * The app's broadcast receivers that R8 merged into one class; kind picks the job.
 * 3: a package was added, removed or replaced, so the app list (target AppListFragment) reloads.
 */
public final class PackageChangeReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public PackageChangeReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 3: {
                AppListFragment fragment = (AppListFragment) this.target;
                // The list is only shown once the install-list permission is granted; until then
                // the permission panel stays.
                if (fragment.isFragmentReady() && fragment.binding != null
                        && XXPermissions.isGranted(context, "com.android.permission.GET_INSTALLED_APPS")) {
                    fragment.loadApps();
                }
                return;
            }
            default:
                return;
        }
    }
}
