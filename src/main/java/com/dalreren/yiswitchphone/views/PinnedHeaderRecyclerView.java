/*
 * RecyclerView that draws a pinned section header over its rows. Supplying a header listener
 * inflates the section layout, labels it from the adapter's header for a layout-manager position,
 * and requests layout and redraw. onMeasure sizes the header, onLayout keeps it at its current
 * top, and dispatchDraw paints it after the rows so it stays on top. Clearing the listener drops
 * the header, and all three overrides then skip it.
 */
package com.dalreren.yiswitchphone.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.dalreren.yiswitchphone.R;

import app.sections.HeaderItem;
import adapters.HeaderUpdateCallback;
import app.sections.PinnedHeaderAdapter;

import callbacks.HeaderUpdateListener;

import app.transfer.PhotoFragment;

public class PinnedHeaderRecyclerView extends RecyclerView {
    public static final int NO_POSITION = 0;

    public View headerView;
    private int headerHeight;
    private int headerWidth;
    private HeaderUpdateCallback headerUpdateListener;

    public PinnedHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
        // j is called on construction with an PinnedHeaderScrollListener bound to this view.
        j(new PinnedHeaderScrollListener(this));
    }

    /**
     * The listener must be a HeaderUpdateListener whose fragment is a PhotoFragment, and the
     * adapter and layout manager must already be a PinnedHeaderAdapter and a GridLayoutManager, or
     * the casts throw.
     */
    public void setHeaderUpdateListener(HeaderUpdateCallback listener) {
        headerUpdateListener = listener;
        if (listener == null) {
            headerView = null;
            headerWidth = 0;
            headerHeight = 0;
        } else {
            PhotoFragment fragment = (PhotoFragment) ((HeaderUpdateListener) listener).fragment;
            // The fragment's recycler view is passed only so the inflated root gets proper layout
            // params; attachToRoot is false, so the header is not added to that view.
            headerView = LayoutInflater.from(fragment.context)
                    .inflate(R.layout.list_iten_photo_section,
                            fragment.binding.recyclerView,
                            false);
            PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) getAdapter();
            GridLayoutManager gridLayoutManager = (GridLayoutManager) getLayoutManager();
            int firstVisibleChildPos = gridLayoutManager.O0();
            HeaderItem headerItem = adapter.findHeader(firstVisibleChildPos);
            // When the adapter finds no header, the label keeps whatever text the layout defines.
            if (headerItem != null) {
                ((TextView) headerView.findViewById(R.id.section_text)).setText(headerItem.text);
            }
            // requestLayout makes onMeasure size the new header; postInvalidate schedules the
            // redraw that paints it.
            requestLayout();
            postInvalidate();
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (headerView != null) {
            // Drawn after super.dispatchDraw, so the header lands above all rows.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView == null) {
            return;
        }

        // Keep the header at its current top on every layout pass.
        int headerTop = headerView.getTop();
        // Width and height come from the last onMeasure, so the header spans the measured width at
        // its own measured height.
        headerView.layout(0, headerTop, headerWidth, headerTop + headerHeight);
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        if (headerView == null) {
            return;
        }

        // Measured with the list's own specs, so it can take up to the list's width.
        measureChild(headerView, widthSpec, heightSpec);
        headerWidth = headerView.getMeasuredWidth();
        headerHeight = headerView.getMeasuredHeight();
    }
}
