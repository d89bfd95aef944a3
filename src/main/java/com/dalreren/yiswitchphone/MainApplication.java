package com.dalreren.yiswitchphone;

import android.app.Application;
import android.net.Uri;

import java.util.ArrayList;

/**
 * The application object: the app-wide context and the list of URIs picked for sending.
 */
public class MainApplication extends Application {
    public static MainApplication instance;

    public ArrayList<Uri> shareUris = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
