/*
 * Serves the app list fragment as both its long-press handler and its permission-page callback. A
 * long press flips the pressed app's selection, refreshes that row and updates the send button. On
 * return from the permission page, the installed apps are loaded only if the installed-apps
 * permission is now granted.
 */
package app.transfer;

import android.view.View;
import android.widget.ScrollView;


import adapter.OnItemLongClickListener;

import com.hjq.permissions.OnPermissionPageCallback;
import com.hjq.permissions.XXPermissions;
import com.dalreren.yiswitchphone.models.AppInfo;

public final class PermissionCallback implements OnPermissionPageCallback, OnItemLongClickListener {
    public final AppListFragment host;

    public PermissionCallback(AppListFragment host) {
        this.host = host;
    }

    @Override // app.recycler.OnItemLongClickListener
    public final void onItemLongClick(int position) {
        AppListFragment host = this.host;

        // Toggle selection
        ((AppInfo) host.adapter.items.get(position)).isChecked = !((AppInfo) host.adapter.items.get(position)).isChecked;
        host.adapter.setItem(position, (AppInfo) host.adapter.getItem(position));

        host.updateSendButton();
    }

    @Override // com.hjq.permissions.OnPermissionPageCallback
    public final void onDenied() {
        com.hjq.permissions.c_2.a(this);
    }

    @Override // com.hjq.permissions.OnPermissionPageCallback
    public final void onGranted() {
        AppListFragment host = this.host;
        // If this one permission is still missing, the ScrollView is made visible instead of
        // loading the list.
        if (XXPermissions.isGranted(host.context, "com.android.permission.GET_INSTALLED_APPS")) {
            host.loadApps();
        } else {
            ((ScrollView) host.binding.f.a).setVisibility(View.VISIBLE);
        }
    }
}
