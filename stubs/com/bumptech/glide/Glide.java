// Stand-in for Glide's com.bumptech.glide.Glide: the process-wide image loader.
// Holds the registry and runs the app's GMGlideModule once, as Glide's generated module would.
package com.bumptech.glide;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.dalreren.yiswitchphone.glide.GMGlideModule;

public final class Glide {
    private static volatile Glide instance;

    public final Context context;
    public final Registry registry = new Registry();

    private Glide(Context context) {
        this.context = context;
    }

    /** Glide.get(Context): builds the singleton and registers the app's components once. */
    public static Glide get(Context context) {
        if (instance == null) {
            synchronized (Glide.class) {
                if (instance == null) {
                    Context appContext = context != null ? context.getApplicationContext() : null;
                    if (appContext == null) {
                        appContext = context != null ? context : app.files.App.getApp();
                    }
                    Glide glide = new Glide(appContext);
                    new GMGlideModule().registerComponents(appContext, glide, glide.registry);
                    instance = glide;
                }
            }
        }
        return instance;
    }

    /** Glide.with(Fragment). */
    public static RequestManager f(Fragment fragment) {
        Context context = fragment.j();
        return new RequestManager(get(context));
    }

    /** Glide.getRetriever(Context). */
    public static RequestManagerRetriever c(Context context) {
        return new RequestManagerRetriever(get(context));
    }
}
