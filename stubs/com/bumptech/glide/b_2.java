// Stand-in for Glide's com.bumptech.glide.Glide (R8 name b_2): the process-wide image loader.
// Holds the registry and runs the app's GMGlideModule once, as Glide's generated module would.
package com.bumptech.glide;

import android.content.Context;

import androidx.fragment.app.s_2;

import com.dalreren.yiswitchphone.glide.GMGlideModule;

public final class b_2 {
    private static volatile b_2 instance;

    public final Context context;
    public final i_2 registry = new i_2();

    private b_2(Context context) {
        this.context = context;
    }

    /** Glide.get(Context): builds the singleton and registers the app's components once. */
    public static b_2 get(Context context) {
        if (instance == null) {
            synchronized (b_2.class) {
                if (instance == null) {
                    Context appContext = context != null ? context.getApplicationContext() : null;
                    if (appContext == null) {
                        appContext = context != null ? context : app.files.App.getApp();
                    }
                    b_2 glide = new b_2(appContext);
                    new GMGlideModule().registerComponents(appContext, glide, glide.registry);
                    instance = glide;
                }
            }
        }
        return instance;
    }

    /** Glide.with(Fragment). */
    public static RequestManager f(s_2 fragment) {
        Context context = fragment.j();
        return new RequestManager(get(context));
    }

    /** Glide.getRetriever(Context). */
    public static RequestManagerRetriever c(Context context) {
        return new RequestManagerRetriever(get(context));
    }
}
