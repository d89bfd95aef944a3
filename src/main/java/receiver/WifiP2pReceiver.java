/*
 * Passes Wi-Fi Direct and network broadcasts on to the transfer fragment, using the manager and
 * channel it was built with. P2P state broadcasts set the fragment's enabled flag and can start
 * peer discovery. Peer and connection broadcasts ask the manager for data, which comes back to the
 * fragment as the listener. Every other registered action is read as a network change:
 * networkReady keeps the last seen readiness, and only a flip re-checks permissions and may
 * restart setup.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pManager;

import com.dalreren.yiswitchphone.fragment.WifiTransferFragment;

/**
 * Passes the Wi-Fi Direct and network broadcasts to the transfer screen: the P2P state, new peers,
 * a formed connection, and the Wi-Fi or hotspot becoming usable (which restarts the setup).
 */
public class WifiP2pReceiver extends BroadcastReceiver {
    public final WifiP2pManager manager;
    public final WifiP2pManager.Channel channel;
    public final WifiTransferFragment fragment;
    /** Whether Wi-Fi or the hotspot was usable at the last network broadcast. */
    public boolean networkReady;

    public WifiP2pReceiver(WifiP2pManager manager, WifiP2pManager.Channel channel, WifiTransferFragment fragment) {
        this.manager = manager;
        this.channel = channel;
        this.fragment = fragment;
        // Seeded at construction, so the first network broadcast only acts when readiness has
        // really changed since the receiver was made.
        this.networkReady = isNetworkReady(fragment.appContext);
    }

    private static boolean isNetworkReady(Context context) {
        return WifiTransferFragment.isWifiConnected(context) || WifiTransferFragment.isWifiHotspotOn(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts that arrive after the fragment's binding is gone are dropped, so nothing
        // touches a view that no longer exists.
        if (action == null || fragment.binding == null) {
            return;
        }
        switch (action) {
            case WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION -> {
                // A missing extra reads as -1, which never equals the enabled state, so the flag
                // becomes false.
                int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
                fragment.wifiP2pEnabled = state == WifiP2pManager.WIFI_P2P_STATE_ENABLED;
                // startSetup ran before this receiver was registered, so discovery starts here
                if (fragment.wifiP2pEnabled && fragment.wifiTransferState == WifiTransferFragment.WifiP2pState.InitState) {
                    fragment.startPeerDiscovery();
                }
            }
            case WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION -> {
                if (manager != null) {
                    // The fragment is passed as the listener, so the peer list is delivered to it
                    // later; with no manager the broadcast is ignored.
                    manager.requestPeers(channel, fragment);
                }
            }
            case WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION -> {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
                // Only a formed connection asks for connection info; a disconnect or a missing
                // NetworkInfo extra does nothing here.
                if (manager != null && networkInfo != null && networkInfo.isConnected()) {
                    manager.requestConnectionInfo(channel, fragment);
                }
            }
            case WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION -> {
            }
            default -> {
                // android.net.wifi.WIFI_AP_STATE_CHANGED or CONNECTIVITY_ACTION
                boolean ready = isNetworkReady(context);
                // Repeated broadcasts with unchanged readiness are ignored. Example: Wi-Fi drops
                // (true to false) re-checks permissions only; it comes back (false to true) while
                // the fragment is still in InitState, so setup runs again.
                if (ready != networkReady) {
                    networkReady = ready;
                    fragment.checkPermissionsAndStart();
                    if (ready && fragment.wifiTransferState == WifiTransferFragment.WifiP2pState.InitState) {
                        fragment.startSetup();
                    }
                }
            }
        }
    }
}
