/*
 * One click handler for three ContactsFragment buttons, chosen by the action code. Code 0 exports
 * the selected contacts to a new vCard file in the cache's vcf folder and shares it. Code 1 clears
 * the selection, and any other code requests READ_CONTACTS. Before writing, the export empties
 * that folder, so normally only the newest export remains. Any exception during export ends in an
 * error Toast instead of a crash.
 */
package app.transfer;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.files.App;
import files.LogUtils;

import com.dalreren.yiswitchphone.R;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;

public final class ContactsClickListener implements View.OnClickListener {

    public final int action;
    public final ContactsFragment fragment;

    public ContactsClickListener(ContactsFragment contactsFragment, int i) {
        this.action = i;
        this.fragment = contactsFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        ContactsFragment contactsFragment = this.fragment;
        switch (i) {
            case 0: {
                int code = ContactsFragment.MODE_CONTACTS;
                try {
                    // Nothing is exported unless at least one contact is selected.
                    if (contactsFragment.countSelected() >= 1) {
                        ArrayList arrayList = new ArrayList();
                        ArrayList providerUris = new ArrayList();
                        StringBuilder builder = new StringBuilder();
                        File cacheDir = App.getApp().getCacheDir();
                        // With a cache directory such as /x/cache, the path is "/x/cache/vcf/".
                        // When getCacheDir returns null, the prefix is empty and the path is
                        // "/vcf/".
                        String dirPath = builder.append(cacheDir == null ? "" : cacheDir.getAbsolutePath())
                                .append("/vcf/").toString();
                        File dir = com.blankj.utilcode.util.c_2.b(dirPath);
                        if (dir != null) {
                            if (dir.exists()) {
                                dir.isDirectory();
                            } else {
                                dir.mkdirs();
                            }
                        }
                        // Remove previously exported files
                        File exportDir = com.blankj.utilcode.util.c_2.b(dirPath);
                        // Deletes each plain file and subfolder in the export folder. The loop
                        // stops at the first entry that cannot be removed, so the later entries
                        // stay.
                        if (exportDir != null && exportDir.exists() && exportDir.isDirectory()) {
                            File[] listFiles = exportDir.listFiles();
                            if (listFiles != null && listFiles.length != 0) {
                                for (File file : listFiles) {
                                    if (file.isFile()) {
                                        if (!file.delete()) {
                                            break;
                                        }
                                    } else if (file.isDirectory() && !com.blankj.utilcode.util.c_2.a(file)) {
                                        break;
                                    }
                                }
                            }
                        }
                        // The name holds the selected count and the current time in milliseconds.
                        // For example, three contacts at time 1234 give "Contacts(3)_1234.vcf".
                        String fileName = "Contacts(" + contactsFragment.countSelected() + ")_"
                                + System.currentTimeMillis() + ".vcf";
                        File vcfFile = new File(dirPath, fileName);
                        if (util.AppHelpers.l(vcfFile, contactsFragment.contacts)) {
                            arrayList.add(Uri.fromFile(vcfFile));
                            Context context = contactsFragment.context;
                            String str = contactsFragment.context.getPackageName() + ".fileprovider";
                            providerUris.add(FileProvider.c(context, vcfFile, str));
                            contactsFragment.shareFiles(arrayList, "text/x-vcard");
                        } else {
                            Log.e("Super Share", LogUtils.format("Contacts: 导出错误"));
                            Toast.makeText(contactsFragment.context, R.string.error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contactsFragment.context, R.string.error, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1: {
                int code = ContactsFragment.MODE_CONTACTS;
                contactsFragment.clearSelection();
                return;
            }
            default: {
                int code = ContactsFragment.MODE_CONTACTS;
                // When the stored read_contacts_do_not_ask_again flag is true (false if unset),
                // the user goes straight to the permission settings page, and
                // ContactPermissionCallback handles the return. Otherwise a normal permission
                // request is made, and ContactSearchHandler receives its result.
                if (util.PrefHelpers.w("read_contacts_do_not_ask_again", false)) {
                    XXPermissions.startPermissionActivity(contactsFragment, "android.permission.READ_CONTACTS", new ContactPermissionCallback(contactsFragment));
                } else {
                    XXPermissions.with(contactsFragment)
                            .permission("android.permission.READ_CONTACTS")
                            .request(new ContactSearchHandler(contactsFragment));
                }
                return;
            }
        }
    }
}
