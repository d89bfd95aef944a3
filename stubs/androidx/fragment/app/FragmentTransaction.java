// Stand-in for androidx.fragment.app.BackStackRecord / FragmentTransaction:
// add / replace operations run by d() (commit), optionally pushed on the manager's back stack.
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentTransaction {
    /** mAddToBackStack. */
    public boolean g;
    /** mAllowAddToBackStack. */
    public boolean h = true;
    /** mName. */
    public String i;

    final FragmentManager fm;
    final ArrayList<Op> ops = new ArrayList<>();
    /** What the commit added and took away; a back stack pop reverses them. */
    final ArrayList<Fragment> added = new ArrayList<>();
    final ArrayList<Fragment> removed = new ArrayList<>();
    private boolean committed;

    public FragmentTransaction(FragmentManager fm) {
        this.fm = fm;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        ops.add(new Op(false, containerViewId, fragment, tag));
        return this;
    }

    /** replace(containerViewId, fragment). */
    public FragmentTransaction j(int containerViewId, Fragment fragment) {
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
        final Fragment fragment;
        final String tag;

        Op(boolean replace, int containerId, Fragment fragment, String tag) {
            this.replace = replace;
            this.containerId = containerId;
            this.fragment = fragment;
            this.tag = tag;
        }
    }
}
