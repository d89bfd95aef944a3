package app.databinding;

import android.view.View;

/**
 * Binding of R.layout.fragment_folder (R8-merged holder): b the FrameLayout root, c the empty
 * text, d the RecyclerView. a is the merged-class kind passed by the caller.
 */
public final class FragmentFolderBinding {
    public final int a;
    public final View b;
    public final View c;
    public final View d;

    public FragmentFolderBinding(View root, View empty, View recyclerView, int kind, int unused) {
        this.a = kind;
        this.b = root;
        this.c = empty;
        this.d = recyclerView;
    }
}
