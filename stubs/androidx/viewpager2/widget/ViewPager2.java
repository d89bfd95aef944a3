// Stand-in for androidx.viewpager2.widget.ViewPager2: a FrameLayout showing one page fragment at a
// time. Pages are made on first selection through FragmentStateAdapter.createFragment(i) and added to the host's
// fragment manager with this view as container; the others are hidden, paused (kept STARTED) and
// not menu-visible. No swiping: pages change through setCurrentItem.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public class ViewPager2 extends FrameLayout {
    public abstract static class OnPageChangeCallback {
        public void onPageSelected(int position) {
        }
    }

    private FragmentStateAdapter adapter;
    private int current;
    private final SparseArray<Fragment> pages = new SparseArray<>();
    private final ArrayList<OnPageChangeCallback> callbacks = new ArrayList<>();

    public ViewPager2(Context context) {
        super(context);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentStateAdapter adapter) {
        this.adapter = adapter;
        pages.clear();
        current = 0;
        if (getId() == View.NO_ID) setId(View.generateViewId());
        if (adapter != null && adapter.a() > 0) {
            showPage(0);
            // As the real pager does after its first layout, tell the callbacks about page 0.
            post(() -> {
                if (this.adapter == adapter && current == 0) dispatchSelected(0);
            });
        }
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.a() <= 0) return;
        item = Math.max(0, Math.min(item, adapter.a() - 1));
        if (item == current && pages.get(item) != null) return;
        current = item;
        showPage(item);
        dispatchSelected(item);
    }

    public int getCurrentItem() {
        return current;
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    private void showPage(int position) {
        FragmentManager fm = adapter.getFragmentManager();
        Fragment page = pages.get(position);
        if (page == null) {
            page = adapter.createFragment(position);
            pages.put(position, page);
            fm.beginTransaction().add(getId(), page, "f" + position).d(false);
        }
        for (int k = 0; k < pages.size(); k++) {
            Fragment f = pages.valueAt(k);
            boolean primary = pages.keyAt(k) == position;
            if (f.G != null) f.G.setVisibility(primary ? View.VISIBLE : View.GONE);
            f.setMenuVisibility(primary);
            fm.setMaxLifecycle(f, primary ? FragmentManager.RESUMED : FragmentManager.STARTED);
        }
    }

    private void dispatchSelected(int position) {
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) callback.onPageSelected(position);
    }
}
