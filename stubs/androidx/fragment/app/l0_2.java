// Stand-in for androidx FragmentManager.PopBackStackState (R8 name l0_2): a pop action for
// m0_2.v(); id -1 with flags 0 pops the top back stack entry.
package androidx.fragment.app;

public class l0_2 {
    final m0_2 fm;
    final int id;
    final int flags;

    public l0_2(m0_2 fm, int id, int flags) {
        this.fm = fm;
        this.id = id;
        this.flags = flags;
    }

    boolean run() {
        return fm.popBackStackState(id, flags);
    }
}
