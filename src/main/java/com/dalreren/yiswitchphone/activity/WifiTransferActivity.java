package com.dalreren.yiswitchphone.activity;

import android.Manifest;
import android.os.Bundle;

import com.dalreren.yiswitchphone.MainApplication;
import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.fragment.WifiTransferFragment;

import java.util.ArrayList;

import app.ui.PermissionActivity;

/**
 * Hosts the retained WifiTransferFragment: it hands over the intent's extras and the URIs chosen
 * for sending, passes back presses to it and continues its setup once a permission is granted.
 */
public class WifiTransferActivity extends PermissionActivity {
    public static final String FRAGMENT_TAG = "WifiTransferFragment";
    public WifiTransferFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_transfer);
        boolean receive = getIntent().getBooleanExtra("isReceiveFile", false);
        setTitle(receive ? R.string.receive : R.string.send);
        fragment = (WifiTransferFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new WifiTransferFragment();
            Bundle args = new Bundle();
            args.putBoolean("isReceiveFile", receive);
            args.putString("type", getIntent().getStringExtra("type"));
            args.putParcelableArrayList("sendFileUriList", new ArrayList<>(MainApplication.instance.shareUris));
            fragment.V(args);
            getSupportFragmentManager().beginTransaction().add(R.id.wifi_transfer_container, fragment, FRAGMENT_TAG).d(false);
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /** A granted Wi-Fi or location permission lets the fragment go on with its checks and discovery. */
    @Override
    public void onPermissionGranted(String permission) {
        if (fragment == null || fragment.binding == null) {
            return;
        }
        if (Manifest.permission.NEARBY_WIFI_DEVICES.equals(permission)
                || Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            fragment.checkPermissionsAndStart();
            if (fragment.wifiTransferState == WifiTransferFragment.WifiP2pState.InitState && fragment.wifiP2pEnabled) {
                fragment.startPeerDiscovery();
            }
        }
    }
}
