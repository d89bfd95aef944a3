// Stand-in for com.hjq.permissions.XXPermissions (XXPermissions library; its with() takes the real
// androidx Fragment, so it cannot be used with the fragment stand-in here). Requests go through
// the host activity's requestPermissions via a headless framework fragment that receives the result;
// all-files access and settings pages are opened for result from the same fragment.
package com.hjq.permissions;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import threading.UiThread;

public final class XXPermissions {
    static final String FRAGMENT_TAG = "com.hjq.permissions.RequestFragment";

    private final Context context;
    private final androidx.fragment.app.Fragment fragment;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context, androidx.fragment.app.Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context, null);
    }

    public static XXPermissions with(androidx.fragment.app.Fragment fragment) {
        return new XXPermissions(null, fragment);
    }

    public XXPermissions permission(String... names) {
        for (String name : names) {
            if (!permissions.contains(name)) {
                permissions.add(name);
            }
        }
        return this;
    }

    /**
     * Reports at once when everything is granted; otherwise asks through the host activity and
     * reports onGranted (some granted) and onDenied (some denied) when the user has answered.
     * May be called from any thread: the work runs on the main thread.
     */
    public void request(OnPermissionCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            UiThread.post(() -> request(callback));
            return;
        }
        List<String> asked = new ArrayList<>(permissions);
        Activity activity = fragment != null ? fragment.g() : findActivity(context);
        Context ctx = activity != null ? activity : (context != null ? context : fragment.j());
        if (isGranted(ctx, asked.toArray(new String[0]))) {
            callback.onGranted(asked, true);
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // No screen to ask from: report the current state.
            RequestFragment.report(ctx, null, asked, callback);
            return;
        }
        RequestFragment request = new RequestFragment();
        request.permissions = asked;
        request.callback = callback;
        RequestFragment.attach(activity, request);
    }

    /** Opens the settings page of the permission; on return reports whether it is granted now. */
    public static void startPermissionActivity(androidx.fragment.app.Fragment fragment, String permission, OnPermissionPageCallback callback) {
        Activity activity = fragment.g();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Context ctx = fragment.j();
            if (ctx != null) {
                startSettings(ctx, permission);
            }
            return;
        }
        RequestFragment request = new RequestFragment();
        request.permissions = new ArrayList<>(Arrays.asList(permission));
        request.pageCallback = callback;
        RequestFragment.attach(activity, request);
    }

    /** Opens the settings page of the (first) permission, without a callback. */
    public static void startPermissionActivity(Context context, String[] permissions) {
        startSettings(context, permissions.length > 0 ? permissions[0] : null);
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isGrantedOne(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** True when any of the permissions is denied and the system will not ask for it again. */
    public static boolean isDoNotAskAgainPermissions(Activity activity, String... permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        for (String permission : permissions) {
            for (String runtime : runtimeNames(activity, permission)) {
                if (activity.checkSelfPermission(runtime) != PackageManager.PERMISSION_GRANTED
                        && !activity.shouldShowRequestPermissionRationale(runtime)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A special permission is asked of its settings page; any other is granted when all its runtime names are. */
    private static boolean isGrantedOne(Context context, String permission) {
        if (isSpecial(permission)) {
            return isExternalStorageManager(context);
        }
        for (String name : runtimeNames(context, permission)) {
            if (!checkSelf(context, name)) {
                return false;
            }
        }
        return true;
    }

    /** Environment.isExternalStorageManager() for this app, asked of the app-op as the platform does. */
    private static boolean isExternalStorageManager(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.getPackageName());
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkPermission(Permission.MANAGE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    private static boolean checkSelf(Context context, String permission) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isDefined(Context context, String permission) {
        try {
            context.getPackageManager().getPermissionInfo(permission, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the permission is granted through a settings page rather than a runtime dialog. */
    static boolean isSpecial(String permission) {
        return Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= 30;
    }

    /**
     * The runtime permissions a name stands for (none for special ones or undefined ROM ones: where
     * the system does not define GET_INSTALLED_APPS, the app list is readable).
     */
    static List<String> runtimeNames(Context context, String permission) {
        List<String> names = new ArrayList<>();
        if (isSpecial(permission)) {
            return names;
        }
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            names.add("android.permission.READ_EXTERNAL_STORAGE");
            names.add("android.permission.WRITE_EXTERNAL_STORAGE");
        } else if (!Permission.GET_INSTALLED_APPS.equals(permission) || isDefined(context, permission)) {
            names.add(permission);
        }
        return names;
    }

    static Intent settingsIntent(Context context, String permission) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        if (isSpecial(permission)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
            // The app details page only where the system has no all-files page but has that one.
            PackageManager pm = context.getPackageManager();
            if (intent.resolveActivity(pm) == null && details.resolveActivity(pm) != null) {
                return details;
            }
            return intent;
        }
        return details;
    }

    private static void startSettings(Context context, String permission) {
        Intent intent = settingsIntent(context, permission);
        if (findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName())).addFlags(intent.getFlags());
            try {
                context.startActivity(details);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }

    /**
     * Headless fragment added to the host activity for one request: it asks for the runtime
     * permissions, then opens the settings page of each special one, and reports when done.
     */
    public static final class RequestFragment extends Fragment {
        private static final AtomicInteger NEXT_CODE = new AtomicInteger(0x3A0);

        List<String> permissions;
        OnPermissionCallback callback;
        OnPermissionPageCallback pageCallback;
        final int requestCode = NEXT_CODE.getAndIncrement() & 0xFFFF;
        private final List<String> pages = new ArrayList<>();
        private boolean started;

        public RequestFragment() {
        }

        static void attach(Activity activity, RequestFragment request) {
            FragmentManager manager = activity.getFragmentManager();
            manager.beginTransaction().add(request, FRAGMENT_TAG + request.requestCode).commitAllowingStateLoss();
            try {
                manager.executePendingTransactions();
            } catch (IllegalStateException ignored) {
                // Already inside a transaction: the fragment starts when it is attached.
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Recreated by the system after the request was lost: nothing left to report to.
                finish();
                return;
            }
            if (started) {
                return;
            }
            started = true;
            if (pageCallback != null) {
                pages.addAll(permissions);
                nextPage();
                return;
            }
            List<String> runtime = new ArrayList<>();
            for (String permission : permissions) {
                if (isSpecial(permission)) {
                    if (!isGrantedOne(getActivity(), permission)) {
                        pages.add(permission);
                    }
                    continue;
                }
                for (String name : runtimeNames(getActivity(), permission)) {
                    if (!checkSelf(getActivity(), name) && !runtime.contains(name)) {
                        runtime.add(name);
                    }
                }
            }
            if (!runtime.isEmpty() && Build.VERSION.SDK_INT >= 23) {
                requestPermissions(runtime.toArray(new String[0]), requestCode);
            } else {
                nextPage();
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] names, int[] results) {
            if (code != requestCode) {
                return;
            }
            nextPage();
        }

        @Override
        public void onActivityResult(int code, int resultCode, Intent data) {
            if (code != requestCode) {
                return;
            }
            nextPage();
        }

        private void nextPage() {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (!pages.isEmpty()) {
                Intent intent = settingsIntent(activity, pages.remove(0));
                try {
                    startActivityForResult(intent, requestCode);
                    return;
                } catch (ActivityNotFoundException e) {
                    nextPage();
                    return;
                }
            }
            finish();
            if (pageCallback != null) {
                if (isGranted(activity, permissions.toArray(new String[0]))) {
                    pageCallback.onGranted();
                } else {
                    pageCallback.onDenied();
                }
            } else {
                report(activity, activity, permissions, callback);
            }
        }

        private void finish() {
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        static void report(Context context, Activity activity, List<String> asked, OnPermissionCallback callback) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String permission : asked) {
                (isGrantedOne(context, permission) ? granted : denied).add(permission);
            }
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onDenied(denied, activity != null && isDoNotAskAgainPermissions(activity, denied.toArray(new String[0])));
            }
        }
    }
}
