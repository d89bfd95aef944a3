/*
 * Deferred step for WifiTransferFragment, chosen by the action code. Action 0 connects to the
 * first discovered peer, but only while the fragment is in the WaitingForConnect state and has at
 * least one peer. Any other action passes saveDir to AppHelpers.w and then sets the field to null.
 */
package app.transfer;

import android.net.wifi.p2p.WifiP2pDevice;

import com.dalreren.yiswitchphone.fragment.WifiTransferFragment;

import java.util.ArrayList;

public final class WifiTransferTask implements Runnable {
    public final int action;
    public final WifiTransferFragment fragment;

    public WifiTransferTask(WifiTransferFragment wifiTransferFragment, int i) {
        this.action = i;
        this.fragment = wifiTransferFragment;
    }

    @Override
    public final void run() {
        int i = this.action;
        WifiTransferFragment wifiTransferFragment = this.fragment;
        switch (i) {
            case 0:
                // The state is read when the task runs. If it is no longer WaitingForConnect, or
                // no peer is known, nothing happens.
                if (wifiTransferFragment.wifiTransferState == WifiTransferFragment.WifiP2pState.WaitingForConnect) {
                    ArrayList peers = wifiTransferFragment.peerDevices;
                    if (!peers.isEmpty()) {
                        wifiTransferFragment.connectToPeer((WifiP2pDevice) peers.get(0));
                    }
                }
                return;
            default:
                util.AppHelpers.w(wifiTransferFragment.saveDir);
                wifiTransferFragment.saveDir = null;
                return;
        }
    }
}
