// Stand-in for androidx.fragment.app.BackStackRecord / FragmentTransaction (R8 name a_2):
// add / replace operations run by d() (commit), optionally pushed on the manager's back stack.
package androidx.fragment.app;

import java.util.ArrayList;

public class a_2 {
    /** mAddToBackStack. */
    public boolean g;
    /** mAllowAddToBackStack. */
    public boolean h = true;
    /** mName. */
    public String i;

    final m0_2 fm;
    final ArrayList<Op> ops = new ArrayList<>();
    /** What the commit added and took away; a back stack pop reverses them. */
    final ArrayList<s_2> added = new ArrayList<>();
    final ArrayList<s_2> removed = new ArrayList<>();
    private boolean committed;

    public a_2(m0_2 fm) {
        this.fm = fm;
    }

    public a_2 add(int containerViewId, s_2 fragment, String tag) {
        ops.add(new Op(false, containerViewId, fragment, tag));
        return this;
    }

    /** replace(containerViewId, fragment). */
    public a_2 j(int containerViewId, s_2 fragment) {
        ops.add(new Op(true, containerViewId, fragment, null));
        return this;
    }

    /** commitInternal(allowStateLoss): runs now; returns the back stack index or -1. */
    public int d(boolean allowStateLoss) {
        if (committed) throw new IllegalStateException("commit already called");
        committed = true;
        return fm.execute(this);
    }

    static final class Op {
        final boolean replace;
        final int containerId;
        final s_2 fragment;
        final String tag;

        Op(boolean replace, int containerId, s_2 fragment, String tag) {
            this.replace = replace;
            this.containerId = containerId;
            this.fragment = fragment;
            this.tag = tag;
        }
    }
}
