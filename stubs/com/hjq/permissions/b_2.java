// Stand-in for the R8 companion of OnPermissionCallback's default onDenied (XXPermissions library): does nothing.
package com.hjq.permissions;

import java.util.List;

public final class b_2 {
    private b_2() {
    }

    public static void a(OnPermissionCallback callback, List list, boolean never) {
    }
}
