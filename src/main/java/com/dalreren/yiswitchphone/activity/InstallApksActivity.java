/*
 * Registers a receiver for ACTION_INSTALL_COMMIT before starting InstallApkTask, so a result
 * broadcast cannot arrive before something listens for it. Each broadcast goes to onCommitResult,
 * which either launches the installer's confirmation screen and keeps waiting or ends the screen
 * with a toast. The receiver lives from onCreate to onDestroy.
 */
package com.dalreren.yiswitchphone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.InstallApkTask;
import app.ui.PermissionActivity;

import com.dalreren.yiswitchphone.R;

/**
 * Installs a received .apks bundle: InstallApkTask streams it into a PackageInstaller session,
 * and the session's result comes back as the ACTION_INSTALL_COMMIT broadcast.
 */
public class InstallApksActivity extends PermissionActivity {
    public static final String ACTION_INSTALL_COMMIT = "com.android.packageinstaller.ACTION_INSTALL_COMMIT";

    public Uri apkUri;
    public BroadcastReceiver commitReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_apks);
        setTitle(R.string.title_install_apks);
        // A missing name extra shows an empty label instead of failing.
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.name)).setText(name == null ? "" : name);
        commitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onCommitResult(intent);
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_INSTALL_COMMIT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The installer sends the result through the PendingIntent from outside the app.
            registerReceiver(commitReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(commitReceiver, filter);
        }
        apkUri = getIntent().getData();
        // The receiver is already registered here; finish leads to onDestroy, which unregisters
        // it.
        if (apkUri == null) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        new InstallApkTask(this).executeInPool();
    }

    /**
     * The installer first asks for the user's confirmation (its own screen is started), then
     * reports success or failure, which closes this screen.
     */
    public void onCommitResult(Intent intent) {
        // A broadcast without a status is treated as a failure and ends up in the last branch.
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (confirm != null) {
                confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(confirm);
                    // Returning without finish keeps this screen open, since the installer sends
                    // another broadcast with the final status after the user answers.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // No confirmation intent, or starting it failed: the install cannot continue, so the
            // screen shows an error and closes.
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        } else if (status == PackageInstaller.STATUS_SUCCESS) {
            Toast.makeText(this, R.string.install_success, Toast.LENGTH_SHORT).show();
        } else {
            // Failure codes show the installer's message when it gives one, else the generic
            // error.
            String message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
            Toast.makeText(this, message != null ? message : getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    public void onDestroy() {
        if (commitReceiver != null) {
            unregisterReceiver(commitReceiver);
            // Cleared so a repeated onDestroy does not unregister the same receiver twice, which
            // would throw IllegalArgumentException.
            commitReceiver = null;
        }
        super.onDestroy();
    }
}
