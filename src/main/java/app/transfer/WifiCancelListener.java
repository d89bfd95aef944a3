/*
 * Calls finish() on fragment.g() when a dialog is cancelled. Both switch branches do the same, so
 * the type has no effect, and g() must be non-null at that point.
 */
package app.transfer;

import android.content.DialogInterface;

import com.dalreren.yiswitchphone.fragment.WifiTransferFragment;

public final class WifiCancelListener implements DialogInterface.OnCancelListener {
    public final WifiTransferFragment fragment;
    public final int type;

    public WifiCancelListener(WifiTransferFragment fragment, int type) {
        super();
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        switch (type) {
            case 0 -> {
                fragment.g().finish();
            }
            default -> {
                fragment.g().finish();
            }
        }
    }
}
