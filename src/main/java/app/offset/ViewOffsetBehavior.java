/*
 * Positions a CoordinatorLayout child through a ViewOffsetHelper. Each layout pass lays the child
 * out, records its new top and left, re-applies the stored vertical offset, then applies and
 * clears pendingOffset if it is non-zero. getOffset reports the current shift, or 0 before the
 * first layout.
 */
package app.offset;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.HeaderBehavior;

public abstract class ViewOffsetBehavior extends HeaderBehavior {
    public ViewOffsetHelper offsetHelper;
    public int pendingOffset = 0;

    public ViewOffsetBehavior() {}

    @Override
    public boolean onLayoutChild(CoordinatorLayout dy, View child, int layoutDirection) {
        layoutChild(dy, child, layoutDirection);

        if (offsetHelper == null) {//新建类 保存控件view child
            offsetHelper = new ViewOffsetHelper(child);
        }
        // 保存 布局的 顶部距离和 左边距离
        offsetHelper.layoutTop = offsetHelper.view.getTop();
        offsetHelper.layoutLeft = offsetHelper.view.getLeft();
        offsetHelper.applyOffsets();

        if (pendingOffset != 0) {
            // 设置top和bottom的偏移值，值为正时，往下偏移，值为负时，往上偏移
            if (offsetHelper.offset != pendingOffset) {
                offsetHelper.offset = pendingOffset;
                offsetHelper.applyOffsets();
            }
            //重置pendingOffset 偏移值为0
            pendingOffset = 0;
        }
        return true;
    }

    public void layoutChild(CoordinatorLayout dy, View child, int layoutDirection) {
        dy.q(child, layoutDirection);
    }

    public final int getOffset() {
        return offsetHelper != null ? offsetHelper.offset : 0;
    }

    // 参数未被使用
    public ViewOffsetBehavior(int ignored) {
        super(0);
    }
}
