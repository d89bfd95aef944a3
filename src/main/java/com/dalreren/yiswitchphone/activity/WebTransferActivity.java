/*
 * Keeps the web transfer server running for as long as this screen lives. The first creation
 * clears the shared status and starts HttpService with the start command. Every creation
 * subscribes to StatusBus, and onChanged turns each posted status into running or failed text.
 * Each resume redraws the browser address. When the activity really finishes, onDestroy sends the
 * stop command; a recreation only unsubscribes.
 */
package com.dalreren.yiswitchphone.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import app.ui.DialogClickListener;
import app.ui.PermissionActivity;

import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.http.HttpService;

import http.NanoHTTPD;

import java.net.InetAddress;

import shared.StatusBus;

/**
 * Web transfer: runs HttpService while the screen is open, shows the address a browser opens and
 * whether the server is listening; leaving asks first and stops the service.
 */
public class WebTransferActivity extends PermissionActivity implements StatusBus.Observer {
    public static final int CLASS_ID = 0;

    public TextView addressView;
    public TextView statusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_transfer);
        setTitle(R.string.http_server);
        addressView = (TextView) findViewById(R.id.tv_web_address);
        statusView = (TextView) findViewById(R.id.tv_web_status);
        // Only a fresh start launches the server; after a rotation the bundle is non-null and the
        // service already running is left alone.
        if (savedInstanceState == null) {
            // A state from an earlier run must not show before this start answers
            StatusBus.getInstance().clear();
            Intent intent = new Intent(this, HttpService.class);
            intent.putExtra("command", HttpService.COMMAND_START);
            // From API 26 a started service must come up through startForegroundService, and the
            // service then has to call startForeground soon after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
        // This runs on every creation, because onDestroy always unsubscribes, including before a
        // recreation.
        StatusBus.getInstance().subscribe(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawn on each resume, so a network change made while the screen was away shows on
        // return.
        showAddress();
    }

    /** http://<ip>:<port>, or the no-network text when no address counts as connected. */
    public void showAddress() {
        InetAddress address = HttpService.getLocalIpAddress();
        addressView.setText(address == null ? getString(R.string.web_no_network)
                : "http://" + address.getHostAddress() + ":" + NanoHTTPD.PORT);
    }

    @Override
    public void onChanged(Object value) {
        // Only Boolean.TRUE counts as running; false, null or any other value shows the failure
        // text.
        statusView.setText(Boolean.TRUE.equals(value) ? R.string.web_server_running : R.string.web_server_failed);
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .i(R.string.http_server)
                .c(R.string.web_exit_message)
                .g(android.R.string.ok, new DialogClickListener(2, this))
                .e(android.R.string.cancel, null)
                .j();
    }

    @Override
    public void onDestroy() {
        StatusBus.getInstance().unsubscribe(this);
        // isFinishing is false for a configuration change, so rotating keeps the server up and
        // only a real exit stops it.
        if (isFinishing()) {
            Intent intent = new Intent(this, HttpService.class);
            intent.putExtra("command", HttpService.COMMAND_STOP);
            startService(intent);
        }
        super.onDestroy();
    }
}
