/*
 * Checks, under Robolectric, that an offset set on a ViewOffsetBehavior before the first layout is
 * added to the place CoordinatorLayout gives the child. It also checks that the offset is kept
 * when the parent lays the child out again.
 */
package app.offset;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewOffsetBehaviorTest {
    /**
     * Measures the parent at exactly 200 by 100 and places it at the origin. Calling requestLayout
     * first marks the parent dirty, so the second call runs a full pass again.
     */
    private static void layout(CoordinatorLayout parent) {
        parent.requestLayout();
        parent.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        parent.layout(0, 0, 200, 100);
    }

    @Test
    public void childKeepsPendingOffsetAcrossLayouts() {
        Context ctx = RuntimeEnvironment.getApplication();
        CoordinatorLayout parent = new CoordinatorLayout(ctx);
        parent.setPadding(5, 7, 0, 0);
        View child = new View(ctx);
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(40, 30);
        lp.leftMargin = 3;
        lp.topMargin = 4;
        ViewOffsetBehavior behavior = new ViewOffsetBehavior() {};
        behavior.pendingOffset = 12;
        lp.behavior = behavior;
        parent.addView(child, lp);

        layout(parent);
        // 8 is the parent's left padding 5 plus the left margin 3.
        assertEquals(8, child.getLeft());
        // 11 is the top padding 7 plus the top margin 4; the 12 is the pending offset, which moves
        // into getOffset and leaves pendingOffset at 0.
        assertEquals(11 + 12, child.getTop());
        assertEquals(12, behavior.getOffset());
        assertEquals(0, behavior.pendingOffset);

        layout(parent); // laid out again at 11 by the parent, then moved back by the kept offset
        assertEquals(23, child.getTop());
        assertEquals(8, child.getLeft());
    }
}
