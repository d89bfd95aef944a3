// Stand-in for androidx.recyclerview.widget.RecyclerView.ItemDecoration (R8 name t0_2): gives each
// child its offsets (getItemOffsets; the State argument is dropped).
package androidx.recyclerview.widget;

import android.graphics.Rect;
import android.view.View;

public abstract class t0_2 {
    public void a(Rect outRect, View view, RecyclerView parent) {
        outRect.set(0, 0, 0, 0);
    }
}
