/*
 * Lets a dialog be cancelled with no further action taken.
 */
package app.transfer;

import android.content.DialogInterface;

public final class WifiDialogCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
