// Stand-in for androidx.fragment.app.FragmentManager: keeps the added fragments of an
// activity (FragmentActivity) or of a parent fragment (child manager), moves them through their lifecycle with
// the host, puts their views into containers, keeps a back stack (d) and dispatches options menus.
package androidx.fragment.app;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    public static final int INITIALIZING = 0;
    public static final int CREATED = 1;
    public static final int VIEW_CREATED = 2;
    public static final int STARTED = 3;
    public static final int RESUMED = 4;

    /** mBackStack: committed transactions that asked for the back stack (null until the first). */
    public ArrayList<FragmentTransaction> d;
    /** mNonConfig: retained-fragment registry. */
    public final NonConfig H = new NonConfig();

    final FragmentActivity host;
    final Fragment parent;
    int state;
    private final ArrayList<Fragment> added = new ArrayList<>();
    /** Added fragments plus those kept (view destroyed) by back stack entries. */
    private final ArrayList<Fragment> active = new ArrayList<>();

    FragmentManager(FragmentActivity host, Fragment parent) {
        this.host = host;
        this.parent = parent;
        this.state = parent == null ? INITIALIZING : parent.state;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        for (int k = added.size() - 1; k >= 0; k--) {
            if (tag != null && tag.equals(added.get(k).tag)) return added.get(k);
        }
        for (Fragment f : active) {
            if (tag != null && tag.equals(f.tag)) return f;
        }
        return null;
    }

    /** getFragments(): the added fragments. */
    public List<Fragment> G() {
        return new ArrayList<>(added);
    }

    /** enqueueAction(op, allowStateLoss); runs the action at once. */
    public void v(PopBackStackState op, boolean allowStateLoss) {
        // Runs synchronously and ignores allowStateLoss; the real manager queues the action for
        // the main thread and, without allowStateLoss, throws once state has been saved.
        op.run();
    }

    /** setMaxLifecycle: caps a fragment's state (the pager keeps hidden pages at STARTED). */
    public void setMaxLifecycle(Fragment f, int maxState) {
        // Takes effect at once; the real setMaxLifecycle is a FragmentTransaction operation taking
        // a Lifecycle.State, applied when the transaction runs.
        f.maxState = maxState;
        if (f.r == this) moveToState(f, target(f));
    }

    /**
     * Called straight from commit, so the transaction runs before commit returns; the real manager
     * runs commits later on the main thread.
     */
    int execute(FragmentTransaction t) {
        ArrayList<Fragment> gone = new ArrayList<>();
        for (FragmentTransaction.Op op : t.ops) {
            if (op.replace) {
                for (Fragment old : new ArrayList<>(added)) {
                    if (old.containerId == op.containerId && old != op.fragment) {
                        removeFragment(old);
                        if (!t.g) active.remove(old);
                        t.removed.add(old);
                        gone.add(old);
                    }
                }
            }
            op.fragment.containerId = op.containerId;
            if (op.tag != null) op.fragment.tag = op.tag;
            addFragment(op.fragment);
            t.added.add(op.fragment);
        }
        for (Fragment f : gone) moveToState(f, target(f));
        for (Fragment f : t.added) moveToState(f, target(f));
        if (!t.g) return -1;
        if (d == null) d = new ArrayList<>();
        d.add(t);
        // The id is the entry's position in d, so it is reused after a pop; the real manager hands
        // out ever-increasing indices and finds entries by that index when popping.
        return d.size() - 1;
    }

    /** Pops back stack entries: id < 0 pops the top one, else those above id (flag 1: id too). */
    boolean popBackStackState(int id, int flags) {
        if (d == null || d.isEmpty()) return false;
        int stop = id < 0 ? d.size() - 1 : id + ((flags & 1) != 0 ? 0 : 1);
        if (stop < 0 || stop >= d.size()) return false;
        while (d.size() > stop) {
            FragmentTransaction t = d.remove(d.size() - 1);
            for (Fragment f : t.added) {
                removeFragment(f);
                active.remove(f);
                moveToState(f, INITIALIZING);
            }
            for (Fragment f : t.removed) {
                addFragment(f);
                moveToState(f, target(f));
            }
        }
        return true;
    }

    void dispatch(int newState) {
        state = newState;
        for (Fragment f : new ArrayList<>(active)) moveToState(f, target(f));
    }

    boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean show = false;
        for (Fragment f : new ArrayList<>(added)) {
            if (f.state < CREATED) continue;
            if (f.hasMenu && f.isMenuVisible()) {
                show = true;
                f.z(menu, inflater);
            }
            if (f.child != null) show |= f.child.dispatchCreateOptionsMenu(menu, inflater);
        }
        return show;
    }

    boolean dispatchOptionsItemSelected(MenuItem item) {
        for (Fragment f : new ArrayList<>(added)) {
            if (f.state < CREATED) continue;
            if (f.hasMenu && f.isMenuVisible() && f.F(item)) return true;
            if (f.child != null && f.child.dispatchOptionsItemSelected(item)) return true;
        }
        return false;
    }

    private void addFragment(Fragment f) {
        if (f.added) throw new IllegalStateException("Fragment already added: " + f);
        f.host = host;
        f.r = this;
        f.u = parent;
        f.added = true;
        added.add(f);
        if (!active.contains(f)) active.add(f);
    }

    private void removeFragment(Fragment f) {
        added.remove(f);
        f.added = false;
    }

    private int target(Fragment f) {
        if (f.added) return Math.min(state, f.maxState);
        return active.contains(f) ? Math.min(state, CREATED) : INITIALIZING;
    }

    private ViewGroup findContainer(int id) {
        View root = parent != null ? parent.G : host.getWindow().peekDecorView();
        return root == null ? null : (ViewGroup) root.findViewById(id);
    }

    void moveToState(Fragment f, int target) {
        if (f.state < CREATED && target >= CREATED) {
            f.state = CREATED;
            f.onAttach(host);
            // Saved state is always null here, also for A() and L(); the real manager passes
            // restored state to these callbacks.
            f.y(null);
            if (f.child != null) f.child.dispatch(CREATED);
        }
        if (f.state < VIEW_CREATED && target >= VIEW_CREATED) {
            ViewGroup container = null;
            if (f.containerId != 0) {
                container = findContainer(f.containerId);
                if (container == null) {
                    // The content view may not be set yet; it must exist by the time the host starts.
                    if (state < STARTED) return;
                    throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.containerId) + " for fragment " + f);
                }
            }
            f.G = f.A(host.getLayoutInflater(), container, null);
            if (f.G != null) {
                if (container != null) container.addView(f.G);
                f.L(null);
            }
            f.state = VIEW_CREATED;
            if (f.child != null) f.child.dispatch(VIEW_CREATED);
        }
        if (f.state < STARTED && target >= STARTED) {
            f.state = STARTED;
            f.J();
            if (f.child != null) f.child.dispatch(STARTED);
        }
        if (f.state < RESUMED && target >= RESUMED) {
            f.state = RESUMED;
            f.H();
            if (f.child != null) f.child.dispatch(RESUMED);
        }
        if (f.state > STARTED && target < RESUMED) {
            if (f.child != null) f.child.dispatch(STARTED);
            f.G();
            f.state = STARTED;
        }
        if (f.state > VIEW_CREATED && target < STARTED) {
            if (f.child != null) f.child.dispatch(VIEW_CREATED);
            f.K();
            f.state = VIEW_CREATED;
        }
        if (f.state > CREATED && target < VIEW_CREATED) {
            if (f.child != null) f.child.dispatch(CREATED);
            f.C();
            if (f.G != null && f.G.getParent() instanceof ViewGroup) ((ViewGroup) f.G.getParent()).removeView(f.G);
            f.G = null;
            f.state = CREATED;
        }
        if (f.state > INITIALIZING && target < CREATED) {
            if (f.child != null) f.child.dispatch(INITIALIZING);
            f.B();
            f.state = INITIALIZING;
            // Detached: g() now returns null.
            f.host = null;
            f.r = null;
            f.u = null;
            f.child = null;
        }
    }

    /** FragmentManagerViewModel: where retained fragments are registered. */
    public static final class NonConfig {
        /** addRetainedFragment. This host never recreates fragments, so there is nothing to keep. */
        public void b(Fragment f) {
        }
    }

    /**
     * Stand-in for androidx FragmentManager.PopBackStackState: a pop action for
     * FragmentManager.v(); id -1 with flags 0 pops the top back stack entry.
     */
    public static class PopBackStackState {
        final FragmentManager fm;
        final int id;
        final int flags;

        public PopBackStackState(FragmentManager fm, int id, int flags) {
            this.fm = fm;
            this.id = id;
            this.flags = flags;
        }

        boolean run() {
            return fm.popBackStackState(id, flags);
        }
    }
}
