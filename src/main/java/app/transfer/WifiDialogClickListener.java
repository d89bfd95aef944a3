/*
 * Dialog button handler for WifiTransferFragment, whose behaviour is chosen by the action code and
 * not by the pressed button index. Codes 0, 1 and 3 finish the host activity, and code 2 calls
 * startSetup. Any other code opens the system location settings or asks WifiTransferActivity for
 * the location permission.
 */
package app.transfer;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalreren.yiswitchphone.activity.WifiTransferActivity;
import com.dalreren.yiswitchphone.fragment.WifiTransferFragment;

public final class WifiDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final WifiTransferFragment fragment;

    public WifiDialogClickListener(WifiTransferFragment wifiTransferFragment, int i) {
        this.action = i;
        this.fragment = wifiTransferFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        WifiTransferFragment wifiTransferFragment = this.fragment;
        switch (action) {
            case 0: {
                wifiTransferFragment.g().finish();
                return;
            }
            case 1: {
                wifiTransferFragment.g().finish();
                return;
            }
            case 2: {
                wifiTransferFragment.startSetup();
                return;
            }
            case 3: {
                wifiTransferFragment.g().finish();
                return;
            }
            default: {
                // When isLocationEnabled returns true, the location settings screen opens.
                // Otherwise the host is cast to WifiTransferActivity, which throws if the host is
                // another activity, and asked to request the permission.
                if (wifiTransferFragment.isLocationEnabled()) {
                    wifiTransferFragment.Y(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                    return;
                } else {
                    ((WifiTransferActivity) wifiTransferFragment.g()).requestLocationPermission();
                    return;
                }
            }
        }
    }
}
