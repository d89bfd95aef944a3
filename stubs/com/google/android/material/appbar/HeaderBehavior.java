// Stand-in for Material's HeaderBehavior, reduced to the CoordinatorLayout.Behavior base that ViewOffsetBehavior extends.
package com.google.android.material.appbar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class HeaderBehavior extends CoordinatorLayout.Behavior {
    public HeaderBehavior() {}

    public HeaderBehavior(int ignored) {}
}
