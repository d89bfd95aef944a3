/*
 * Runs after BackupTask has finished copying files. If the host fragment is still ready, it closes
 * the progress dialog. It then shows an error toast when the list is empty, shares the files as
 * application/zip when zip is set, or otherwise shows a completion toast.
 */
package app.transfer;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.dalreren.yiswitchphone.R;

import java.util.ArrayList;

public final class BackupResultTask implements Runnable {
    public final AppListFragment host;
    public final ProgressDialog progressDialog;
    public final ArrayList uris;
    public final boolean zip;

    public BackupResultTask(AppListFragment host, ProgressDialog progressDialog, ArrayList uris, boolean zip, ArrayList shareUris) {
        this.host = host;
        this.progressDialog = progressDialog;
        this.uris = uris;
        this.zip = zip;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = AppListFragment.DEFAULT_SORT_TYPE;
        AppListFragment host = this.host;
        // If the fragment is not ready, nothing happens: the dialog stays open and no toast or
        // share is attempted.
        if (host.isFragmentReady()) {
            this.progressDialog.dismiss();
            if (this.uris.isEmpty()) {
                Toast.makeText(host.context, R.string.error, Toast.LENGTH_SHORT).show();
            } else if (this.zip) {
                host.shareFiles(this.uris, "application/zip");
            } else {
                Toast.makeText(host.context, R.string.backup_completed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
