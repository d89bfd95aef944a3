// Stand-in for androidx.recyclerview.widget.RecyclerView.ViewHolder (R8 name n1_2): one item view
// and where it sits in its RecyclerView.
package androidx.recyclerview.widget;

import android.view.View;

public class n1_2 {
    /** itemView. */
    public final View a;
    /** The RecyclerView the item view is attached to, or null. */
    public RecyclerView r;
    int position = -1;
    int viewType;

    public n1_2(View itemView) {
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
