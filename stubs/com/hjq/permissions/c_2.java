// Stand-in for the R8 companion of OnPermissionPageCallback's default onDenied (XXPermissions library): does nothing.
package com.hjq.permissions;

public final class c_2 {
    private c_2() {
    }

    public static void a(OnPermissionPageCallback callback) {
    }
}
