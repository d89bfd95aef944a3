/*
 * Adds a 10-pixel gap between cells in a three-column grid for PhotoFragment's lists. Each gap is
 * split between neighbours so outer edges and inner gaps are equal: column 0 gets left 10 and
 * right 3, column 1 gets 7 and 6, and column 2 gets 4 and 10.
 */
package app.transfer;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import app.sections.HeaderItem;

public final class SpacingDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
    public final PhotoFragment fragment;

    public SpacingDecoration(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void a(Rect outRect, View view, RecyclerView parent) {
        RecyclerView recyclerView;
        int position;
        RecyclerView.ViewHolder holder = RecyclerView.M(view);
        if (holder == null || (recyclerView = holder.r) == null) {
            position = -1;
        } else {
            position = recyclerView.J(holder);
        }

        // On the camera tab, the position is counted from its section: a header at 4 and an item
        // at 9 give 4, which is column 1. A position with no header found gets no offsets.
        if (this.fragment.tabIndex == 0) {
            HeaderItem header = this.fragment.adapter.findHeader(position);
            if (header == null) {
                return;
            }
            position = position - header.position - 1;
        }

        final int spacing = 10;
        int column = position % 3;
        
        outRect.left = spacing - (spacing * column) / 3;
        outRect.right = ((column + 1) * spacing) / 3;
        
        if (position < 3) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
