package app.databinding;

import android.view.View;

/**
 * Seven-view binding holder (R8 merged two generated bindings into this class): the device screen
 * (a root, b btnShare, c btnCancel, d folder_fragment, e horizontalScrollView, f llPath, g llShare)
 * and the permission panel of the list screens (a root ScrollView, b image, c grant button,
 * d tip 1, e tip 2, f tip 3, g description).
 */
public final class MergedBinding {
    public final View a;
    public final View b;
    public final View c;
    public final View d;
    public final View e;
    public final View f;
    public final View g;

    public MergedBinding(View a, View b, View c, View d, View e, View f, View g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
