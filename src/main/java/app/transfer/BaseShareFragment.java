/*
 * Base class for the share-list fragments. Subclasses pass the URIs of the picked items to
 * shareFiles. Background loaders call isFragmentReady before they post any UI update, so they can
 * tell whether the screen can still be changed. shareFiles either asks the user to turn off a VPN,
 * or stores the URI list on the application object and starts WifiTransferActivity with the MIME
 * type as the "type" extra.
 */
package app.transfer;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.files.FileUtils;
import app.ui.DialogClickListener;

import com.dalreren.yiswitchphone.MainApplication;
import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.activity.WifiTransferActivity;

import java.util.ArrayList;

public class BaseShareFragment extends Fragment {
    public static final int DEFAULT_CODE = 0;

    @Override
    public void B() {
        this.E = true;
    }

    @Override
    public void H() {
        this.E = true;
    }

    @Override
    public void J() {
        this.E = true;
    }

    /**
     * Returns true only when a host activity exists that is neither finishing nor destroyed, t()
     * is true and z_3 is false. When the activity is null, both checks short-circuit to true, so
     * the result is false and g() is not called again.
     */
    public final boolean isFragmentReady() {
        FragmentActivity activity = g();
        boolean finishing = activity == null || g().isFinishing();
        boolean destroyed = activity == null || g().isDestroyed();
        boolean added = t();
        boolean stateFlag = this.z_3;
        
        if (finishing || destroyed || !added || stateFlag) {
            return false;
        }
        return true;
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * An empty list, or a null j(), makes this a no-op. The list itself becomes the application's
     * shareUris by reference, so the caller should not change it afterwards.
     */
    public final void shareFiles(ArrayList arrayList, String str) {
        if (!arrayList.isEmpty() && j() != null) {
            boolean isVpnUsed = FileUtils.isVpnUsed(false);
            if (isVpnUsed) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(j());
                builder.c(R.string.turn_off_vpn);
                builder.e(android.R.string.cancel, null);
                builder.g(R.string.settings, new DialogClickListener(4, this));
                builder.a().show();
            } else {
                Intent intent = arrayList.size() > 1
                        ? new Intent("android.intent.action.SEND_MULTIPLE")
                        : new Intent("android.intent.action.SEND");
                intent.setType(str);

                // The URIs go through the shared application instance and not through the transfer
                // intent, which carries only the MIME type under "type".
                MainApplication mainApplication = MainApplication.instance;
                mainApplication.shareUris.clear();
                mainApplication.shareUris = arrayList;
                
                Intent transferIntent = new Intent(g(), WifiTransferActivity.class);
                transferIntent.putExtra("type", str);
                Y(transferIntent);
            }
        }
    }
}
