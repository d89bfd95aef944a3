/*
 * Ignores Wi-Fi Direct channel loss; onChannelDisconnected does nothing.
 */
package app.transfer;

import android.net.wifi.p2p.WifiP2pManager;

public final class WifiChannelListener implements WifiP2pManager.ChannelListener {
    @Override
    public void onChannelDisconnected() {
    }
}
