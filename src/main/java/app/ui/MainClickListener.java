/*
 * Routes view clicks from MainActivity to other screens, chosen by type. Types 0 to 3 start their
 * target through the activity's startWithPermission, while settings and profile use plain
 * startActivity. Type 0 first checks FileUtils.isVpnUsed and, when a VPN is active, shows a dialog
 * pointing to the VPN settings instead of opening the transfer screen.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import app.files.FileUtils;

import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.activity.FileSelectActivity;
import com.dalreren.yiswitchphone.activity.MainActivity;
import com.dalreren.yiswitchphone.activity.ProfileActivity;
import com.dalreren.yiswitchphone.activity.ReceivedFilesActivity;
import com.dalreren.yiswitchphone.activity.SettingsActivity;
import com.dalreren.yiswitchphone.activity.WebTransferActivity;
import com.dalreren.yiswitchphone.activity.WifiTransferActivity;

public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int type;

    public MainClickListener(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                MainActivity mainActivity = this.activity;
                mainActivity.getClass();
                // When isVpnUsed(false) is true, WifiTransferActivity is not opened. The dialog's
                // settings choice uses DialogClickListener type 1, which opens VPN settings, and
                // its cancel choice has no listener.
                if (FileUtils.isVpnUsed(false)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.c(R.string.turn_off_vpn);
                    builder.e(android.R.string.cancel, null);
                    builder.g(R.string.settings, new DialogClickListener(1, mainActivity));
                    builder.a().show();
                    return;
                }
                // The isReceiveFile extra is set to true only on this path into
                // WifiTransferActivity.
                mainActivity.startWithPermission(new Intent(mainActivity, WifiTransferActivity.class).putExtra("isReceiveFile", true));
                return;
            case 1:
                activity.getClass();
                activity.startWithPermission(new Intent(activity, FileSelectActivity.class).putExtra("index", "i"));
                return;
            case 2:
                activity.getClass();
                activity.startWithPermission(new Intent(activity, WebTransferActivity.class));
                return;
            case 3:
                activity.getClass();
                activity.startWithPermission(new Intent(activity, ReceivedFilesActivity.class));
                return;
            case 4:
                activity.getClass();
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                return;
            // Type 5 and any other unmatched value land here and open the profile screen.
            default:
                activity.getClass();
                activity.startActivity(new Intent(activity, ProfileActivity.class));
                return;
        }
    }
}
