package com.dalreren.yiswitchphone.glide;

import android.content.Context;

import androidx.lifecycle.v_2;

import com.bumptech.glide.b_2;
import com.bumptech.glide.i_2;

import common.BaseGlideModule;

import loaders.LoaderFactory;

import shared.LoaderRegistry;

import support.MultiLoaderFactory;

/**
 * Glide module that registers this app's model loader factory with the registry at component
 * registration time.
 */
public class GMGlideModule extends BaseGlideModule {
    @Override
    public final void registerComponents(Context context, b_2 builder, i_2 registry) {
        LoaderFactory factory = new LoaderFactory(18);
        // The registry's own lock guards both the factory list and the loader cache, so they
        // change together.
        LoaderRegistry lock = registry.a;
        // Add the app's loader factory and drop the cached loaders
        synchronized (lock) {
            ((MultiLoaderFactory) lock.loaderFactory).add(factory);
            ((v_2) lock.loaderCache).a.clear();
        }
    }
}
