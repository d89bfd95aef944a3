// Stand-in for androidx ViewCompat's offset helpers.
package compat;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {}

    public static void offsetTopAndBottom(View view, int offset) {
        view.offsetTopAndBottom(offset);
    }

    public static void offsetLeftAndRight(View view, int offset) {
        view.offsetLeftAndRight(offset);
    }
}
