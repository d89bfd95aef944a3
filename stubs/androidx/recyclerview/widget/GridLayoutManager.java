// Stand-in for androidx.recyclerview.widget.GridLayoutManager: a vertical grid of spanCount
// columns; a SpanSizeLookup lets an item (e.g. a section header) take several columns.
package androidx.recyclerview.widget;

public class GridLayoutManager extends LinearLayoutManager {
    public final int spanCount;
    public SpanSizeLookup spanSizeLookup;

    public GridLayoutManager(int spanCount) {
        super(1);
        this.spanCount = Math.max(1, spanCount);
    }

    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        this.spanSizeLookup = lookup;
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    @Override
    int spanCount() {
        return spanCount;
    }

    @Override
    int spanSize(int position) {
        return spanSizeLookup == null ? 1 : Math.max(1, Math.min(spanCount, spanSizeLookup.getSpanSize(position)));
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
