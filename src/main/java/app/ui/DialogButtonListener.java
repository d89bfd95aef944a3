/*
 * Handles a button click in an AlertDialog. Action 0 only dismisses the dialog, while any other
 * action first tries to open an activity for this app's own package and then dismisses the dialog.
 */
package app.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import app.files.App;
import util.SystemUtils;

public final class DialogButtonListener implements View.OnClickListener {
    public final int action;
    public final AlertDialog dialog;

    public DialogButtonListener(AlertDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        AppCompatDialog baseDialog = this.dialog;
        switch (action) {
            case 0: {
                baseDialog.dismiss();
                return;
            }
            default: {
                // The intent is started only when PackageManager finds at least one
                // default-category activity for it, which avoids ActivityNotFoundException. The
                // dialog closes either way.
                Intent intent = SystemUtils.createPackageIntent(App.getContext().getPackageName());
                boolean resolvable = false;
                if (App.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                    resolvable = true;
                }
                if (resolvable) {
                    App.getContext().startActivity(intent);
                }
                baseDialog.dismiss();
                return;
            }
        }
    }
}
