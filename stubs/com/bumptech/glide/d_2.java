// Stand-in for a dp-to-px helper R8 placed in this package (blankj SizeUtils.dp2px).
package com.bumptech.glide;

import android.content.res.Resources;

public final class d_2 {
    private d_2() {
    }

    public static int h(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
