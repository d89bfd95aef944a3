// Stand-in for the RecyclerView.OnScrollListener (R8 name o_2) that PinnedHeaderRecyclerView
// registers through j(): on every scroll it redraws the list, so the pinned header is drawn again
// over the rows that moved under it.
package androidx.recyclerview.widget;

public class o_2 {
    public final RecyclerView recyclerView;

    public o_2(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** onScrolled. */
    public void onScrolled(RecyclerView parent, int dx, int dy) {
        recyclerView.invalidate();
    }
}
