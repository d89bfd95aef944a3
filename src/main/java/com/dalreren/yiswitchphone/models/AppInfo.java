/*
 * Item describing an installed app: its package, version, whether it is a system app, its APK
 * location and its permissions.
 */
package com.dalreren.yiswitchphone.models;

import java.util.ArrayList;

public class AppInfo extends BaseModel {
    public String packageName;
    public String versionName;
    public boolean isSystemApp;
    public String sourceDir;
    public String apkPath;
    public ArrayList permissions;
}
