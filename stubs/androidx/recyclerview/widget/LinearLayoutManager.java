// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: a vertical list. The RecyclerView
// stand-in does the layout; the manager holds the settings and answers position queries.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager {
    RecyclerView recyclerView;

    public LinearLayoutManager(Context context) {
    }

    /** orientation 1 is vertical, the only one this stand-in lays out. */
    public LinearLayoutManager(int orientation) {
    }

    /** Number of items placed side by side in one row. */
    int spanCount() {
        return 1;
    }

    /** How many of a row's spans the item at position takes. */
    int spanSize(int position) {
        return 1;
    }

    /** findFirstVisibleItemPosition: the first item whose view shows in the list, or -1. */
    public int O0() {
        RecyclerView rv = recyclerView;
        if (rv == null) {
            return -1;
        }
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (child.getBottom() > rv.getPaddingTop() && child.getTop() < rv.getHeight() - rv.getPaddingBottom()) {
                RecyclerView.ViewHolder holder = RecyclerView.M(child);
                if (holder != null) {
                    return holder.c();
                }
            }
        }
        return -1;
    }
}
