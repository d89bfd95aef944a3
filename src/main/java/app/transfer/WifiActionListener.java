/*
 * Reports the outcome of WifiP2pManager requests; the type given at construction names the
 * request. Type 0 is discoverPeers, 1 connect, 2 cancelConnect, 3 stopPeerDiscovery, and any other
 * value removeGroup or disconnect. Most outcomes are only logged under the wifidirect tag, with
 * the failure reason code appended.
 */
package app.transfer;

import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;
import android.widget.Toast;

import com.dalreren.yiswitchphone.fragment.WifiTransferFragment;

public final class WifiActionListener implements WifiP2pManager.ActionListener {
    public final WifiTransferFragment fragment;
    public final int type;

    public WifiActionListener(WifiTransferFragment fragment, int type) {
        super();
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        switch (type) {
            case 0 -> {
                Log.e("wifidirect", "discoverPeers onSuccess ");
            }
            case 1 -> {
                Log.e("wifidirect", "connect onSuccess ");
                // A successful connect request posts DelayedRunnable type 15 on the fragment's
                // handler, to run 15000 ms (15 s) later.
                fragment.handler.postDelayed(new app.transfer.DelayedRunnable(15, fragment), 15000);
            }
            case 2 -> {
                Log.e("wifidirect", "cancelConnect onSuccess ");
            }
            case 3 -> {
                Log.e("wifidirect", "stopPeerDiscovery onSuccess ");
            }
            default -> {
                Log.e("wifidirect", "removeGroup onSuccess ");
            }
        }
    }

    @Override
    public void onFailure(int reason) {
        switch (type) {
            case 0 -> {
                Log.e("wifidirect", "discoverPeers onFailure " + reason);
            }
            case 1 -> {
                // A failed connect shows a toast only when fragment.g() is non-null, since the
                // toast needs it as context; the reason code is not logged.
                if (fragment.g() != null) {
                    Toast.makeText(fragment.g(), "Connect failed", Toast.LENGTH_SHORT).show();
                }
            }
            case 2 -> {
                Log.e("wifidirect", "cancelConnect faile reason: " + reason);
            }
            case 3 -> {
                Log.e("wifidirect", "stopPeerDiscovery faile reason: " + reason);
            }
            default -> {
                Log.e("wifidirect", "disconnect faile reason: " + reason);
            }
        }
    }
}
