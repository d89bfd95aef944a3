/*
 * Connects the app list's search box and its permission request back to AppListFragment. Query
 * text is matched against the fragment's apps and the result goes to its adapter. A full grant
 * starts loadApps, and a denial records whether the installed-apps permission was permanently
 * refused.
 */
package app.transfer;

import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.dalreren.yiswitchphone.models.AppInfo;
import com.dalreren.yiswitchphone.models.BaseModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppSearchCallback implements OnPermissionCallback, SearchView.OnQueryTextListener {
    public final AppListFragment fragment;

    public AppSearchCallback(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void d() {
    }

    /**
     * Stores the query on the fragment, then keeps the apps whose lowercased title contains the
     * lowercased query, so "map" matches "Street Maps".
     */
    @Override
    public final void c(String str) {
        AppListFragment appListFragment = this.fragment;
        appListFragment.searchQuery = str;
        TransferItemAdapter transferItemAdapter = appListFragment.adapter;
        ArrayList arrayList = new ArrayList ();
        if (!TextUtils.isEmpty(appListFragment.searchQuery)) {
            String lowerCase = appListFragment.searchQuery.toLowerCase();
            Iterator it = appListFragment.apps.iterator();
            while (it.hasNext()) {
                BaseModel appInfo = (AppInfo) it.next();
                if (appInfo.title.toLowerCase().contains(lowerCase)) {
                    arrayList.add(appInfo);
                }
            }
        } else {
            // For an empty or null query, the adapter gets the fragment's apps list itself,
            // unfiltered.
            arrayList =appListFragment. apps;
        }
        transferItemAdapter.setItems(arrayList);
    }

    @Override
    public final void onDenied(List list, boolean doNotAskAgain) {
        com.hjq.permissions.b_2.a(this, list, doNotAskAgain);
        // Stores true only when all three hold: the denial was marked do-not-ask-again, the list
        // covers this permission, and XXPermissions confirms the permanent denial.
        util.PrefHelpers.N("installed_apps_do_not_ask_again", doNotAskAgain && list.contains("com.android.permission.GET_INSTALLED_APPS") && XXPermissions.isDoNotAskAgainPermissions(this.fragment.g(), "com.android.permission.GET_INSTALLED_APPS"));
    }

    @Override
    public final void onGranted(List list, boolean allGranted) {
        // A partial grant does nothing, because loading happens only when every requested
        // permission was granted.
        if (!allGranted) {
            return;
        }
        int defaultSortType = AppListFragment.DEFAULT_SORT_TYPE;
        this.fragment.loadApps();
    }
}
