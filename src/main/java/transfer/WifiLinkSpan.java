package transfer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.text.style.ClickableSpan;

import com.dalreren.yiswitchphone.fragment.WifiTransferFragment;

import app.transfer.WifiDialogClickListener;

/**
 * The links in the transfer screen's texts: 0 "can't connect?" opens the Wi-Fi settings, 1 "turn
 * on the hotspot" opens the tethering settings, 2 the location note turns location on or asks for
 * the location permission.
 */
public final class WifiLinkSpan extends ClickableSpan {
    public final int type;
    public final WifiTransferFragment fragment;

    public WifiLinkSpan(int type, WifiTransferFragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        switch (type) {
            case 0 -> open(new Intent(Settings.ACTION_WIFI_SETTINGS), null);
            case 1 -> open(new Intent(Intent.ACTION_MAIN).setClassName("com.android.settings", "com.android.settings.TetherSettings"),
                    new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            default -> new WifiDialogClickListener(fragment, 4).onClick(null, 0);
        }
    }

    private void open(Intent intent, Intent fallback) {
        try {
            fragment.Y(intent);
        } catch (ActivityNotFoundException e) {
            if (fallback != null) {
                fragment.Y(fallback);
            }
        }
    }
}
