// Stand-in for androidx ViewBindings.findChildViewById and a string isEmpty helper, placed in this
// package by R8.
package com.bumptech.glide;

import android.view.View;
import android.view.ViewGroup;

public final class e_2 {
    private e_2() {
    }

    /** The first descendant of root with this id; never root itself; null if root has no children. */
    public static View i(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int n = 0; n < group.getChildCount(); n++) {
            View found = group.getChildAt(n).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static boolean w(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
