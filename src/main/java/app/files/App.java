package app.files;

import android.app.Application;
import android.content.Context;

import com.dalreren.yiswitchphone.MainApplication;

/**
 * Access to the application object from code that has no context of its own.
 */
public final class App {
    private App() {
    }

    public static Application getApp() {
        return MainApplication.instance;
    }

    public static Context getContext() {
        return MainApplication.instance;
    }
}
