/*
 * Lists the installed apps so the user can select them and send them, and holds off loading until
 * the installed-apps permission is granted. L wires the bottom-bar buttons, creates a
 * TransferItemAdapter in app mode 0 and registers a package-change receiver, which C unregisters.
 * L then either leaves the permission panel showing or calls loadApps, which runs an AppListLoader
 * on a single background thread. The isChecked flags of the AppInfo rows in the shared apps list
 * drive countSelected, updateSendButton, the select-all menu item and clearSelection. The menu
 * built in z sends search text to AppSearchCallback, and F sends sort requests to a dialog.
 */
package app.transfer;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.hjq.permissions.XXPermissions;
import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.models.AppInfo;

import app.files.ProfilePrefs;
import app.ui.DialogClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppListFragment extends BaseShareFragment {

    public ProfilePrefs  prefs;
    public PackageManager packageManager;
    /**
     * Raw list of AppInfo rows. When the query is empty, AppSearchCallback hands this same list
     * object to the adapter instead of a copy.
     */
    public final ArrayList apps;

    /**
     * Equals the 0 used as the fallback when app_sort_type is read from prefs.
     */
    public static final int DEFAULT_SORT_TYPE=0;
    /**
     * Kept from z so that clearSelection can reset the select-all item. It is null until the menu
     * is created.
     */
    public Menu menu;

    public SearchView searchView;
    public String searchQuery;

    public app.databinding.FragmentShareListBinding binding;

    public Context context;

    public TransferItemAdapter adapter;

    public app.transfer.PackageChangeReceiver receiver;

    public AppListFragment(){
        apps=new ArrayList<>();
    }

    @Override
    public final View A(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        binding= app.databinding.FragmentShareListBinding.a(layoutInflater,viewGroup);
        return binding.a;
    }
    /**
     * Sets E and drops the adapter reference, so adapter calls made after this point would find
     * null.
     */
    @Override
    public final void B() {
        this.E = true;
        this.adapter = null;
        Log.e("onDestroy", "onDestroy");
    }
    /**
     * Unregisters the receiver that L registers; the two calls must stay paired, one for one.
     */
    @Override
    public final void C() {
        this.E = true;
        g().unregisterReceiver(this.receiver);
        Log.e("onDestroyView", "onDestroyView");
    }
    /**
     * Once apps is empty, every item is consumed with no effect. The select item toggles: if it
     * was checked, every row becomes unchecked and the icon switches to ic_menu_unselected.
     * Otherwise every row becomes checked.
     */
    @Override
    public final boolean F(MenuItem menuItem) {
        if (this.apps.isEmpty()) {
            return true;
        }
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_select) {
            boolean isChecked = menuItem.isChecked();
            boolean selectAll = !isChecked;
            Iterator it =this.apps.iterator();
            while (it.hasNext()) {
                ((AppInfo) it.next()).isChecked =selectAll;
            }
            menuItem.setChecked(selectAll);
            menuItem.setIcon(isChecked ? R.drawable.ic_menu_unselected : R.drawable.ic_menu_selected);
            // Updates the bar count from the new flags before the adapter's d is called.
            updateSendButton();
            adapter.d();
            return true;
        } else if (itemId == R.id.action_sort) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(g());
            builder.i(R.string.menu_sort);
            // Preselects the stored app_sort_type (0 when absent) and passes the choice to
            // DialogClickListener mode 3.
            builder.h(prefs.prefs.getInt("app_sort_type", 0), new DialogClickListener(3,this));
            builder.j();
        }
        return true;
    }
    /**
     * Uses AppListClickListener modes 0 for button c, 1 for button b and 2 for the permission
     * panel's button.
     */
    @Override
    public final void L(Bundle bundle) {
        binding.c.setOnClickListener(new AppListClickListener(this,0));
        binding.b.setOnClickListener(new AppListClickListener(this,1));
        adapter = new TransferItemAdapter(this,0);
        this.receiver = new app.transfer.PackageChangeReceiver(3,this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        // Package broadcasts carry package: URIs, so without this data scheme the filter would
        // match none of the three actions.
        intentFilter.addDataScheme("package");
        g().registerReceiver(this.receiver, intentFilter);

        ((ScrollView) binding.f.a).setVisibility(View.VISIBLE);
        ((TextView) binding.f.g).setText(R.string.app_list_permission_des);
        ((TextView) binding.f.f).setText(R.string.app_list_tips_3);
        ((ImageView) binding.f.b).setImageResource(R.drawable.ic_applist_permission);
        ((TextView) binding.f.c).setOnClickListener(new AppListClickListener(this,2));

        // The panel stays visible until loadApps hides it, so it remains on screen only while the
        // permission is missing.
        if (!XXPermissions.isGranted(context,"com.android.permission.GET_INSTALLED_APPS")) {
            ((ScrollView) binding.f.a).setVisibility(View.VISIBLE);
        } else {
            loadApps();
        }
    }

    @Override
    public final boolean onBackPressed() {
        // binding.e is the bar that updateSendButton shows while rows are selected, and 0 equals
        // View.VISIBLE. So back first clears the selection and is consumed; otherwise it is left
        // to the caller.
        if (binding.e.getVisibility() != 0) {
            return false;
        }
        clearSelection();
        return true;
    }

    /**
     * Counts the rows whose isChecked is set, giving 0 for an empty list.
     */
    public final int countSelected() {
        Iterator it =this.apps.iterator();
        int count = 0;
        while (it.hasNext()) {
            if (((AppInfo) it.next()).isChecked) {
                count++;
            }
        }
        return count;
    }

    public final void clearSelection() {
        Iterator it =this.apps.iterator();
        while (it.hasNext()) {
            ((AppInfo) it.next()).isChecked = false;
        }
        this.adapter.d();
        binding.e.setVisibility(View.GONE);
        Menu menu =this.menu;
        // menu stays null until z runs, and the select item may be missing from it.
        if (menu != null && menu.findItem(R.id.action_select) != null) {
            this.menu.findItem(R.id.action_select).setChecked(false);
            this.menu.findItem(R.id.action_select).setIcon(R.drawable.ic_menu_unselected);
        }
    }

    /**
     * Hides the permission panel and shows binding.g before the background load starts.
     */
    public final void loadApps() {
        ((ScrollView) binding.f.a).setVisibility(View.GONE);
        binding.g.setVisibility(View.VISIBLE);
        Executor newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        // The Handler is bound to the main looper and is given to AppListLoader mode 4 together
        // with the fragment.
        Handler handler = new Handler(Looper.getMainLooper());
        newSingleThreadExecutor.execute(new app.transfer.AppListLoader(this,4,handler));
    }

    public final void updateSendButton() {
        int countSelected = countSelected();
        // With 3 rows checked, the button shows q's text for R.string.send followed by "(3)". At
        // 0, the bar is hidden and the plain label comes back.
        if (countSelected > 0) {
            binding.e.setVisibility(View.VISIBLE);
            binding.c.setText(q(R.string.send) + "("+ countSelected + ")");
        } else {
            binding.e.setVisibility(View.GONE);
            binding.c.setText(R.string.send);
        }
    }
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // prefs must be set here because F reads the sort type from it.
        this.prefs =  ProfilePrefs.getInstance(context);
    }
    @Override
    public final void y(Bundle bundle) {
        super.y(bundle);
        W(true);
        // Takes packageManager from g() after calling W(true).
        this.packageManager = g().getPackageManager();
    }
    @Override
    public final void z(Menu menu, MenuInflater menuInflater) {
        // Clearing first keeps repeated calls from stacking up copies of the menu_main items.
        menu.clear();
        menuInflater.inflate(R.menu.menu_main, menu);
        this.menu = menu;
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        this.searchView = searchView;
        // The search item may have no action view, so the listeners are attached only when one
        // exists.
        if (searchView != null) {
            searchView.setOnQueryTextListener(new AppSearchCallback(this));
            this.searchView.setOnCloseListener(new app.transfer.AppSearchCloseListener());
        }
    }

}
