/*
 * Shows the settings title and a version line built from the app name and the package's
 * versionName, read from PackageManager when the screen is created.
 */
package com.dalreren.yiswitchphone.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalreren.yiswitchphone.R;

/**
 * The settings screen: its title and the app version.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.settings);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails the line is still shown, with an empty version.
            version = "";
        }
        ((TextView) findViewById(R.id.tv_settings_version)).setText(getString(R.string.settings_version, getString(R.string.app_name), version));
    }
}
