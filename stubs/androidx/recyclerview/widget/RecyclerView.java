// Stand-in for androidx.recyclerview.widget.RecyclerView: a ViewGroup that asks its Adapter for one
// holder per item, binds it, and lays the item views out as a vertical list or, with a
// GridLayoutManager, as a grid; ItemDecorations (ItemDecoration) give each child its offsets. Rows are kept
// as real children (no recycling while scrolling); a drag scrolls the rows.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.HashMap;
import com.dalreren.yiswitchphone.views.PinnedHeaderScrollListener;

/**
 * Adapters reach each list showing them through AdapterObservable: a full change marks the data
 * dirty so the next measure rebuilds the holders, reusing old ones of the same view type before
 * creating new ones, while a range change rebinds the existing holders in place. measureItems
 * gives each item a rect in content coordinates, onLayout shifts those rects by the clamped
 * scrollOffset, and scrollBy moves the laid-out children and reports the delta to the
 * PinnedHeaderScrollListeners.
 */
public class RecyclerView extends ViewGroup {
    private Adapter adapter;
    private LinearLayoutManager layoutManager;
    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    private final ArrayList<PinnedHeaderScrollListener> scrollListeners = new ArrayList<>();
    /** Holders by adapter position. */
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final HashMap<View, ViewHolder> holderOfView = new HashMap<>();
    /** Each item's place in content coordinates (before scrolling). */
    private final ArrayList<Rect> itemRects = new ArrayList<>();
    private boolean dataDirty;
    private int contentHeight;
    private int scrollOffset;
    private final int touchSlop;
    private float lastY;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LinearLayoutManager manager) {
        if (layoutManager != null) {
            layoutManager.recyclerView = null;
        }
        layoutManager = manager;
        if (manager != null) {
            manager.recyclerView = this;
        }
        requestLayout();
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.notifier.observers.remove(this);
        }
        for (ViewHolder holder : holders) {
            holder.r = null;
            holder.position = -1;
        }
        holders.clear();
        holderOfView.clear();
        removeAllViews();
        adapter = newAdapter;
        if (newAdapter != null) {
            newAdapter.notifier.observers.add(this);
        }
        scrollOffset = 0;
        dataSetChanged();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * The flag is ignored in this stub; the real RecyclerView stores it and uses it to skip a full
     * relayout when adapter changes cannot alter the list's size.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** Item changes are shown at once; there are no animations to turn off. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    /** addItemDecoration. */
    public void i(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    /** addOnScrollListener. */
    public void j(PinnedHeaderScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** getChildViewHolderInt: the holder of an item view, or null if the view is not an item. */
    public static ViewHolder M(View view) {
        if (view == null) {
            return null;
        }
        ViewParent parent = view.getParent();
        return parent instanceof RecyclerView ? ((RecyclerView) parent).holderOfView.get(view) : null;
    }

    /** getAdapterPositionInRecyclerView: the holder's adapter position, or -1. */
    public int J(ViewHolder holder) {
        return holder != null && holder.r == this ? holder.position : -1;
    }

    void dataSetChanged() {
        dataDirty = true;
        requestLayout();
        invalidate();
    }

    /**
     * Rebinds the changed holders at once, inside the notify call, and only when no full rebuild
     * is pending; the real RecyclerView queues the change and rebinds during its next layout pass.
     */
    void itemRangeChanged(int start, int count) {
        if (!dataDirty && adapter != null) {
            for (int p = Math.max(0, start); p < start + count && p < holders.size(); p++) {
                adapter.bindItemHolder(holders.get(p), p);
            }
        }
        requestLayout();
        invalidate();
    }

    /** Makes the children match the adapter: one bound holder per item, in position order. */
    private void fill() {
        if (!dataDirty) {
            return;
        }
        dataDirty = false;
        ArrayList<ViewHolder> old = new ArrayList<>(holders);
        holders.clear();
        holderOfView.clear();
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int p = 0; p < count; p++) {
            int type = adapter.getItemViewType(p);
            ViewHolder holder = null;
            for (int k = 0; k < old.size(); k++) {
                if (old.get(k).viewType == type) {
                    holder = old.remove(k);
                    break;
                }
            }
            if (holder == null) {
                holder = adapter.createItemHolder(this, type);
                holder.viewType = type;
            }
            holder.r = this;
            holder.position = p;
            holders.add(holder);
            holderOfView.put(holder.a, holder);
            ViewGroup.LayoutParams lp = holder.a.getLayoutParams();
            addViewInLayout(holder.a, -1, checkLayoutParams(lp) ? lp : (lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp)), true);
            adapter.bindItemHolder(holder, p);
        }
        for (ViewHolder holder : old) {
            holder.r = null;
            holder.position = -1;
        }
    }

    /** Measures every item for this width and works out where it goes. */
    private void measureItems(int width) {
        itemRects.clear();
        int span = layoutManager == null ? 1 : layoutManager.spanCount();
        int left = getPaddingLeft();
        int available = Math.max(0, width - left - getPaddingRight());
        int column = 0;
        int rowTop = getPaddingTop();
        int rowHeight = 0;
        Rect insets = new Rect();
        Rect offsets = new Rect();
        for (int p = 0; p < holders.size(); p++) {
            View child = holders.get(p).a;
            int size = layoutManager == null ? 1 : layoutManager.spanSize(p);
            if (column > 0 && column + size > span) {
                rowTop += rowHeight;
                column = 0;
                rowHeight = 0;
            }
            insets.set(0, 0, 0, 0);
            for (ItemDecoration decoration : decorations) {
                offsets.set(0, 0, 0, 0);
                decoration.a(offsets, child, this);
                insets.left += offsets.left;
                insets.top += offsets.top;
                insets.right += offsets.right;
                insets.bottom += offsets.bottom;
            }
            int cellLeft = left + available * column / span;
            int cellRight = left + available * Math.min(span, column + size) / span;
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int ml = 0, mt = 0, mr = 0, mb = 0;
            if (lp instanceof MarginLayoutParams) {
                MarginLayoutParams m = (MarginLayoutParams) lp;
                ml = m.leftMargin;
                mt = m.topMargin;
                mr = m.rightMargin;
                mb = m.bottomMargin;
            }
            int cellWidth = Math.max(0, cellRight - cellLeft - insets.left - insets.right);
            int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), ml + mr, lp.width);
            int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), mt + mb, lp.height);
            child.measure(widthSpec, heightSpec);
            int x = cellLeft + insets.left + ml;
            int y = rowTop + insets.top + mt;
            itemRects.add(new Rect(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight()));
            rowHeight = Math.max(rowHeight, insets.top + mt + child.getMeasuredHeight() + mb + insets.bottom);
            column += size;
        }
        contentHeight = rowTop + rowHeight + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        fill();
        int widthMode = MeasureSpec.getMode(widthSpec);
        int width = widthMode == MeasureSpec.UNSPECIFIED ? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthSpec);
        measureItems(width);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : heightMode == MeasureSpec.AT_MOST ? Math.min(contentHeight, heightSize) : contentHeight;
        setMeasuredDimension(width, Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (dataDirty || itemRects.size() != holders.size()) {
            fill();
            measureItems(r - l);
        }
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll()));
        for (int p = 0; p < holders.size(); p++) {
            Rect rect = itemRects.get(p);
            holders.get(p).a.layout(rect.left, rect.top - scrollOffset, rect.right, rect.bottom - scrollOffset);
        }
        // As the real list does after a layout, the scroll listeners hear of it (onScrolled(0, 0)).
        for (PinnedHeaderScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, 0, 0);
        }
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    public void scrollBy(int x, int y) {
        int target = Math.max(0, Math.min(scrollOffset + y, maxScroll()));
        int dy = target - scrollOffset;
        if (dy == 0) {
            return;
        }
        scrollOffset = target;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(-dy);
        }
        for (PinnedHeaderScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, 0, dy);
        }
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Absolute scrolling works here through scrollBy; the real RecyclerView does not support
        // scrollTo and only logs a warning.
        scrollBy(0, y - scrollOffset);
    }

    @Override
    protected int computeVerticalScrollRange() {
        return contentHeight;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return scrollOffset;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getY() - lastY) > touchSlop && maxScroll() > 0) {
                    dragging = true;
                    lastY = ev.getY();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getY() - lastY) > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                }
                if (dragging) {
                    scrollBy(0, (int) (lastY - ev.getY()));
                    lastY = ev.getY();
                }
                return true;
            // Up and cancel only end the drag; this stub has no fling, where the real list keeps
            // scrolling with the release velocity.
            default:
                dragging = false;
                return true;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** RecyclerView.Adapter: item count, view types, and holder create/bind at the list's level. */
    public abstract static class Adapter {
        /** mObservable: the lists showing this adapter. */
        public final AdapterObservable notifier = new AdapterObservable();

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public abstract ViewHolder createItemHolder(RecyclerView parent, int viewType);

        public abstract void bindItemHolder(ViewHolder holder, int position);

        /** notifyDataSetChanged. */
        public final void d() {
            notifier.notifyChanged();
        }

        public final void notifyItemChanged(int position) {
            notifier.notifyItemChanged(position, 1, null);
        }
    }

    /** AdapterDataObservable. */
    public static class AdapterObservable {
        final ArrayList<RecyclerView> observers = new ArrayList<>();

        public void notifyChanged() {
            for (RecyclerView rv : new ArrayList<>(observers)) {
                rv.dataSetChanged();
            }
        }

        /** notifyItemRangeChanged(positionStart, itemCount, payload). */
        public void notifyItemChanged(int positionStart, int itemCount, Object payload) {
            for (RecyclerView rv : new ArrayList<>(observers)) {
                rv.itemRangeChanged(positionStart, itemCount);
            }
        }
    }

    public abstract static class ItemAnimator {
    }

    /**
     * Stand-in for androidx.recyclerview.widget.RecyclerView.ViewHolder: one item view and where
     * it sits in its RecyclerView.
     */
    public static class ViewHolder {
        /** itemView. */
        public final View a;
        /** The RecyclerView the item view is attached to, or null. */
        public RecyclerView r;
        int position = -1;
        int viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.a = itemView;
        }

        /** getAdapterPosition: the item's position in the adapter, or -1 when not attached. */
        public final int c() {
            return r == null ? -1 : r.J(this);
        }
    }

    /**
     * Stand-in for androidx.recyclerview.widget.RecyclerView.ItemDecoration: gives each child its
     * offsets (getItemOffsets; the State argument is dropped).
     */
    public abstract static class ItemDecoration {
        public void a(Rect outRect, View view, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }
    }
}
