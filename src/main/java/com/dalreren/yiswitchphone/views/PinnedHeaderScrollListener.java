// The app's scroll listener of PinnedHeaderRecyclerView: after every
// scroll or layout it shows the header of the section at the top of the list, and pushes it up
// while the next section's header row reaches it.
package com.dalreren.yiswitchphone.views;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import app.sections.HeaderItem;
import app.sections.PinnedHeaderAdapter;

import com.dalreren.yiswitchphone.R;

public class PinnedHeaderScrollListener {
    public final RecyclerView recyclerView;

    public PinnedHeaderScrollListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** onScrolled. */
    public void onScrolled(RecyclerView parent, int dx, int dy) {
        View header = ((PinnedHeaderRecyclerView) recyclerView).headerView;
        if (header != null && recyclerView.getAdapter() instanceof PinnedHeaderAdapter && recyclerView.getLayoutManager() != null) {
            PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) recyclerView.getAdapter();
            int first = recyclerView.getLayoutManager().O0();
            HeaderItem item = adapter.findHeader(first);
            ((TextView) header.findViewById(R.id.section_text)).setText(item == null ? "" : item.text);
            int top = 0;
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                int position = recyclerView.J(RecyclerView.M(child));
                if (position > first && adapter.headers.get(position) != null && child.getTop() < header.getHeight()) {
                    top = child.getTop() - header.getHeight();
                    break;
                }
            }
            header.offsetTopAndBottom(top - header.getTop());
        }
        recyclerView.invalidate();
    }
}
