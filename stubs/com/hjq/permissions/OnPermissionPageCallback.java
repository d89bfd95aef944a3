// Stand-in for com.hjq.permissions.OnPermissionPageCallback (XXPermissions library): result of a settings-page visit.
package com.hjq.permissions;

public interface OnPermissionPageCallback {
    void onGranted();

    default void onDenied() {
    }
}
