/*
 * Handles dialog clicks for several screens, choosing the action by type and casting target to the
 * class that action needs, so a mismatched pair throws ClassCastException. Type 0 opens app
 * settings, type 1 opens VPN settings and type 2 finishes an activity. Type 4 hands a VPN settings
 * intent to a fragment. The remaining types re-sort a fragment's list using the which value,
 * refresh its adapter, dismiss the dialog and store which under a per-screen sort key.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.fragment.app.Fragment;

import app.files.ProfilePrefs;
import app.transfer.AppListFragment;
import app.transfer.BaseShareFragment;
import app.transfer.ContactsFragment;
import app.transfer.DeviceFragment;
import app.transfer.FileSortComparator;
import app.transfer.MusicListFragment;
import app.transfer.PhotoFragment;
import app.transfer.VideoFragment;

import com.dalreren.yiswitchphone.activity.MainActivity;
import com.dalreren.yiswitchphone.activity.WebTransferActivity;
import com.dalreren.yiswitchphone.models.BaseModel;

import java.util.Collections;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public DialogClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any type outside 0 to 8 falls to the default branch, which expects a VideoFragment as
        // target.
        switch (type) {
            case 0: {
                // Opens this app's details page in system settings. Any exception while starting
                // it, such as no activity handling the action, is printed and not rethrown.
                Context context = (PermissionActivity) this.target;
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 1: {
                Context context = (MainActivity) this.target;
                // API 24 and later use the VPN_SETTINGS action, while older versions use
                // android.net.vpn.SETTINGS.
                context.startActivity(Build.VERSION.SDK_INT >= 24 ? new Intent("android.settings.VPN_SETTINGS")
                        : new Intent("android.net.vpn.SETTINGS"));
                return;
            }
            case 2: {
                Activity activity = (WebTransferActivity) this.target;
                activity.finish();
                return;
            }
            case 3: {
                AppListFragment fragment = (AppListFragment) this.target;
                // which selects the sort mode. The adapter's d() runs after the sort, and then the
                // same which is saved under app_sort_type; the contacts, music, photo and video
                // branches follow this order with their own keys.
                BaseModel.sortByMode(which, fragment.apps);
                fragment.adapter.d();
                dialog.dismiss();
                fragment.prefs.editor.putInt("app_sort_type", which).apply();
                return;
            }
            case 4: {
                Fragment fragment = (BaseShareFragment) this.target;
                // Y receives the same version-dependent VPN settings intent that type 1 starts
                // directly.
                fragment.Y(Build.VERSION.SDK_INT >= 24 ? new Intent("android.settings.VPN_SETTINGS")
                        : new Intent("android.net.vpn.SETTINGS"));
                return;
            }
            case 5: {
                ContactsFragment fragment = (ContactsFragment) this.target;
                BaseModel.sortByMode(which, fragment.contacts);
                fragment.adapter.d();
                dialog.dismiss();
                fragment.settings.editor.putInt("contacts_sort_type", which).apply();
                return;
            }
            case 6: {
                DeviceFragment.FolderFragment fragment = (DeviceFragment.FolderFragment) this.target;
                // Folder files are sorted by a FileSortComparator built from which, instead of
                // BaseModel.sortByMode. The mode is saved through ProfilePrefs.getInstance on the
                // fragment's context rather than through a prefs field.
                Collections.sort(fragment.fileModels, new FileSortComparator(which));
                fragment.adapter.d();
                dialog.dismiss();
                ProfilePrefs.getInstance(fragment.context).editor.putInt("device_sort_type", which).apply();
                return;
            }
            case 7: {
                MusicListFragment fragment = (MusicListFragment) this.target;
                BaseModel.sortByMode(which, fragment.musicList);
                fragment.musicAdapter.d();
                dialog.dismiss();
                fragment.settings.editor.putInt("music_sort_type", which).apply();
                return;
            }
            case 8: {
                PhotoFragment fragment = (PhotoFragment) this.target;
                BaseModel.sortByMode(which, fragment.photoImages);
                fragment.photoAdapter.d();
                dialog.dismiss();
                fragment.prefs.editor.putInt("pics_sort_type", which).apply();
                return;
            }
            default: {
                VideoFragment fragment = (VideoFragment) this.target;
                BaseModel.sortByMode(which, fragment.videos);
                fragment.adapter.d();
                dialog.dismiss();
                fragment.preferences.editor.putInt("video_sort_type", which).apply();
                return;
            }
        }
    }
}
