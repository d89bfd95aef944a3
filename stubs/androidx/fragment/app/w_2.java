// Stand-in for androidx.fragment.app.FragmentActivity (R8 name w_2): an Activity that hosts s_2
// fragments through getSupportFragmentManager(), moves them with its own lifecycle, builds the
// options menu from fragments that called W(true) and are menu-visible, routes item clicks to
// their F(), and lets back pop the manager's back stack.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

public class w_2 extends Activity {
    private final m0_2 fragments = new m0_2(this, null);

    public m0_2 getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment views are made as soon as their container exists (after setContentView).
        fragments.dispatch(m0_2.VIEW_CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.dispatch(m0_2.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragments.dispatch(m0_2.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragments.dispatch(m0_2.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragments.dispatch(m0_2.VIEW_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.dispatch(m0_2.INITIALIZING);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean show = super.onCreateOptionsMenu(menu);
        return fragments.dispatchCreateOptionsMenu(menu, getMenuInflater()) | show;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (super.onMenuItemSelected(featureId, item)) return true;
        return featureId == Window.FEATURE_OPTIONS_PANEL && fragments.dispatchOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (!fragments.popBackStackState(-1, 0)) super.onBackPressed();
    }
}
