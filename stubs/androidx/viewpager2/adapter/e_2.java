// Stand-in for androidx.viewpager2.adapter.FragmentStateAdapter (R8 name e_2): supplies the page
// fragments of a ViewPager2; pages live in the host activity's fragment manager.
package androidx.viewpager2.adapter;

import androidx.fragment.app.m0_2;
import androidx.fragment.app.s_2;
import androidx.fragment.app.w_2;

public abstract class e_2 {
    private final m0_2 fragmentManager;

    public e_2(w_2 activity) {
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    /** getItemCount(). */
    public abstract int a();

    public abstract s_2 createFragment(int position);

    public final m0_2 getFragmentManager() {
        return fragmentManager;
    }
}
