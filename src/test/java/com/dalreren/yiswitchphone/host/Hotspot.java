package com.dalreren.yiswitchphone.host;

import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Host-side hotspot switch for tests (@Config(shadows = Hotspot.class)): Robolectric's
 * ShadowWifiManager has no soft-AP state, so this answers WifiManager.getWifiApState, which
 * isWifiApEnabled reads, from {@link #on} (a test sets it back).
 */
@Implements(WifiManager.class)
public class Hotspot extends ShadowWifiManager {
    public static volatile boolean on;

    @Implementation
    protected int getWifiApState() {
        return on ? 13 : 11; // WIFI_AP_STATE_ENABLED : WIFI_AP_STATE_DISABLED
    }
}
