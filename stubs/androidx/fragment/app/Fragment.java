// Stand-in for androidx.fragment.app.Fragment: a UI piece hosted by a FragmentManager.
// Letter callbacks follow the real names in alphabetical order: y onCreate, z onCreateOptionsMenu,
// A onCreateView, B onDestroy, C onDestroyView, F onOptionsItemSelected, G onPause, H onResume,
// J onStart, K onStop, L onViewCreated. FragmentManager drives them in the order onAttach, y, A, L, J, H /
// G, K, C, B.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    /** mArguments. */
    public Bundle f;
    /** mFragmentManager: the manager this fragment is added to. */
    public FragmentManager r;
    /** mParentFragment: set before y() for child fragments. */
    public Fragment u;
    /** mDetached. */
    public boolean z_3;
    /** mRetainInstance / mRetainInstanceChangedWhileDetached. */
    public boolean A;
    public boolean B;
    /** mCalled (never checked by this host). */
    public boolean E;
    /** mView: what A() returned. */
    public View G;

    // Host bookkeeping (package-private, driven by FragmentManager).
    int state = FragmentManager.INITIALIZING;
    int maxState = FragmentManager.RESUMED;
    int containerId;
    String tag;
    boolean added;
    boolean hasMenu;
    boolean menuVisible = true;
    FragmentActivity host;
    FragmentManager child;

    public Fragment() {
    }

    /** getActivity(): null while not attached. */
    public final FragmentActivity g() {
        return host;
    }

    /** getChildFragmentManager(). */
    public final FragmentManager i() {
        if (child == null) {
            if (host == null) {
                throw new IllegalStateException("Fragment " + this + " has not been attached yet.");
            }
            child = new FragmentManager(host, this);
        }
        return child;
    }

    /** getContext(). */
    public final Context j() {
        return host;
    }

    public final String q(int resId) {
        return requireContext().getString(resId);
    }

    public final String r(int resId, Object... formatArgs) {
        return requireContext().getString(resId, formatArgs);
    }

    /** isAdded(). */
    public final boolean t() {
        return host != null && added;
    }

    /** setArguments(Bundle). */
    public void V(Bundle args) {
        f = args;
    }

    /** setHasOptionsMenu(boolean). */
    public void W(boolean hasMenu) {
        if (this.hasMenu != hasMenu) {
            this.hasMenu = hasMenu;
            invalidateMenu();
        }
    }

    public void setMenuVisibility(boolean visible) {
        if (menuVisible != visible) {
            menuVisible = visible;
            if (hasMenu) {
                invalidateMenu();
            }
        }
    }

    /** isMenuVisible(): also false while a parent fragment's menu is hidden. */
    public final boolean isMenuVisible() {
        return menuVisible && (u == null || u.isMenuVisible());
    }

    /** startActivity(Intent). */
    public void Y(Intent intent) {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        host.startActivity(intent);
    }

    public void onAttach(Context context) {
    }

    public void y(Bundle savedInstanceState) {
    }

    public void z(Menu menu, MenuInflater inflater) {
    }

    public View A(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void B() {
    }

    public void C() {
    }

    public boolean F(MenuItem item) {
        return false;
    }

    public void G() {
    }

    public void H() {
    }

    public void J() {
    }

    public void K() {
    }

    public void L(Bundle savedInstanceState) {
    }

    private Context requireContext() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return host;
    }

    private void invalidateMenu() {
        if (t()) {
            host.invalidateOptionsMenu();
        }
    }
}
