package com.dalreren.yiswitchphone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalreren.yiswitchphone.R;
import com.hjq.permissions.XXPermissions;

import app.ui.DialogButtonListener;
import app.ui.MainClickListener;
import app.ui.PermissionActivity;
import app.ui.PermissionRequestListener;

/**
 * The home screen: receive, send, web transfer, received files, settings and profile.
 */
public class MainActivity extends PermissionActivity {
    public static int CLASS_ID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        int[] buttons = {R.id.btn_receive, R.id.btn_send, R.id.btn_web_transfer, R.id.btn_received_files,
                R.id.btn_settings, R.id.btn_profile};
        for (int i = 0; i < buttons.length; i++) {
            findViewById(buttons[i]).setOnClickListener(new MainClickListener(this, i));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile may have changed on the profile screen.
        ((TextView) findViewById(R.id.tv_main_name)).setText(preferences.getProfileName());
        ((ImageView) findViewById(R.id.img_main_avatar)).setImageResource(ProfileActivity.getProfileImageResId(preferences.getProfileId()));
    }

    /**
     * Opens the screen when all-files access is granted; otherwise explains it in a dialog whose
     * OK asks for it (the screen opens on grant) and whose cancel only closes the dialog.
     */
    public void startWithPermission(Intent intent) {
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            startActivity(intent);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.i(R.string.storage_permission_title);
        builder.c(R.string.storage_permission_message);
        builder.g(android.R.string.ok, null);
        builder.e(android.R.string.cancel, null);
        AlertDialog dialog = builder.a();
        dialog.show();
        dialog.findViewById(android.R.id.button1).setOnClickListener(new PermissionRequestListener(this, intent, dialog));
        dialog.findViewById(android.R.id.button2).setOnClickListener(new DialogButtonListener(dialog, 0));
    }
}
