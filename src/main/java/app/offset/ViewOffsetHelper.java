/*
 * Keeps a view displaced vertically by offset from its recorded layout position, with no
 * horizontal displacement.
 */
package app.offset;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewOffsetHelper {
    public final View view;//控件

    public int layoutTop;//控件的顶部距离
    public int layoutLeft;//控件的左边距离
    public int offset;//相对布局位置的上下偏移值

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public final void applyOffsets() {
        // E.g. layoutTop 100, top 110, offset 30: the view moves 20 down to 130.
        ViewCompat.offsetTopAndBottom(this.view, this.offset - (this.view.getTop() - this.layoutTop));
        ViewCompat.offsetLeftAndRight(this.view, 0 - (this.view.getLeft() - this.layoutLeft));
    }
}
