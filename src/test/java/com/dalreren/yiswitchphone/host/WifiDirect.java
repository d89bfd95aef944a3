package com.dalreren.yiswitchphone.host;

import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiP2pManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Host-side Wi-Fi Direct for tests (@Config(shadows = WifiDirect.class)): Robolectric's
 * ShadowWifiP2pManager hands out an empty Channel and leaves discovery, the peer list and
 * cancelling to the real code, which fails on it. This answers them: every call succeeds on the
 * main looper, requestPeers reports {@link #peers}, connect records {@link #configs} (a test clears both).
 */
@Implements(WifiP2pManager.class)
public class WifiDirect extends ShadowWifiP2pManager {
    public static final List<WifiP2pDevice> peers = new ArrayList<>();
    public static final List<WifiP2pConfig> configs = new ArrayList<>();

    private static void succeed(WifiP2pManager.ActionListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }

    @Implementation
    protected void discoverPeers(WifiP2pManager.Channel c, WifiP2pManager.ActionListener listener) {
        succeed(listener);
    }

    @Implementation
    protected void stopPeerDiscovery(WifiP2pManager.Channel c, WifiP2pManager.ActionListener listener) {
        succeed(listener);
    }

    @Implementation
    protected void cancelConnect(WifiP2pManager.Channel c, WifiP2pManager.ActionListener listener) {
        succeed(listener);
    }

    @Implementation
    @Override
    protected void connect(WifiP2pManager.Channel c, WifiP2pConfig config, WifiP2pManager.ActionListener listener) {
        configs.add(config);
        succeed(listener);
    }

    @Implementation
    protected void requestPeers(WifiP2pManager.Channel c, WifiP2pManager.PeerListListener listener) {
        WifiP2pDeviceList list = new WifiP2pDeviceList();
        for (WifiP2pDevice d : peers) list.update(d);
        new Handler(Looper.getMainLooper()).post(() -> listener.onPeersAvailable(list));
    }
}
