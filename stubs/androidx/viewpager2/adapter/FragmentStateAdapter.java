// Stand-in for androidx.viewpager2.adapter.FragmentStateAdapter: supplies the page
// fragments of a ViewPager2; pages live in the host activity's fragment manager.
package androidx.viewpager2.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class FragmentStateAdapter {
    private final FragmentManager fragmentManager;

    public FragmentStateAdapter(FragmentActivity activity) {
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    /** getItemCount(). */
    public abstract int a();

    public abstract Fragment createFragment(int position);

    public final FragmentManager getFragmentManager() {
        return fragmentManager;
    }
}
