package app.transfer;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalreren.yiswitchphone.models.AppInfo;
import com.dalreren.yiswitchphone.models.BaseModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's runnables that R8 merged into one class; kind picks the job.
 * 4: on a worker thread, reads the installed packages of target (AppListFragment) into AppInfo
 * items, sorts them by "app_sort_type" and posts kind 5 to extra (a main-looper Handler).
 * 5: on the main thread, puts the loaded list (extra) into the fragment's list and shows it.
 */
public final class AppListLoader implements Runnable {
    public final Object target;
    public final int kind;
    public final Object extra;

    public AppListLoader(Object target, int kind, Object extra) {
        this.target = target;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4: {
                AppListFragment fragment = (AppListFragment) this.target;
                ArrayList<AppInfo> loaded = new ArrayList<>();
                try {
                    PackageManager packageManager = fragment.packageManager;
                    List<PackageInfo> packages = packageManager.getInstalledPackages(0);
                    for (PackageInfo packageInfo : packages) {
                        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                        // An app without a package file can't be backed up or sent.
                        if (applicationInfo == null || applicationInfo.sourceDir == null) {
                            continue;
                        }
                        AppInfo appInfo = new AppInfo();
                        CharSequence label = applicationInfo.loadLabel(packageManager);
                        appInfo.title = label == null ? packageInfo.packageName : label.toString();
                        appInfo.packageName = packageInfo.packageName;
                        appInfo.versionName = packageInfo.versionName;
                        appInfo.isSystemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        appInfo.sourceDir = applicationInfo.sourceDir;
                        appInfo.path = applicationInfo.sourceDir;
                        long size = new File(applicationInfo.sourceDir).length();
                        String[] splits = applicationInfo.splitSourceDirs;
                        // An app made of split packages is sent as a .apks bundle of the base
                        // package and its splits (BackupTask zips these paths).
                        if (splits != null && splits.length > 0) {
                            ArrayList<String> parts = new ArrayList<>();
                            parts.add(applicationInfo.sourceDir);
                            for (String split : splits) {
                                parts.add(split);
                                size += new File(split).length();
                            }
                            appInfo.permissions = parts;
                        }
                        // dateAdded holds the size in bytes, as for the other lists; apkPath is
                        // the size text shown in the row.
                        appInfo.dateAdded = size;
                        appInfo.apkPath = util.AppHelpers.o(size);
                        appInfo.dateModified = packageInfo.lastUpdateTime;
                        loaded.add(appInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BaseModel.sortByMode(fragment.prefs.prefs.getInt("app_sort_type", 0), loaded);
                ((Handler) this.extra).post(new AppListLoader(fragment, 5, loaded));
                return;
            }
            case 5: {
                AppListFragment fragment = (AppListFragment) this.target;
                TransferItemAdapter adapter = fragment.adapter;
                if (!fragment.isFragmentReady() || adapter == null || fragment.binding == null) {
                    return;
                }
                fragment.apps.clear();
                fragment.apps.addAll((ArrayList) this.extra);
                fragment.binding.g.setVisibility(View.GONE);
                RecyclerView recyclerView = fragment.binding.h;
                recyclerView.setLayoutManager(new LinearLayoutManager(fragment.g()));
                recyclerView.setHasFixedSize(true);
                adapter.setItems(fragment.apps);
                adapter.itemLongClickListener = new PermissionCallback(fragment);
                recyclerView.setAdapter(adapter);
                // A search typed before the reload keeps filtering the new list.
                if (!TextUtils.isEmpty(fragment.searchQuery)) {
                    new AppSearchCallback(fragment).c(fragment.searchQuery);
                }
                fragment.binding.d.setVisibility(fragment.apps.isEmpty() ? View.VISIBLE : View.GONE);
                fragment.updateSendButton();
                return;
            }
            default:
                return;
        }
    }
}
