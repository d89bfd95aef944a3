/*
 * Hooks Glide's component registration to append the app's LoaderFactory to the
 * ModelLoaderRegistry, emptying its loader cache inside the same synchronized block.
 */
package com.dalreren.yiswitchphone.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import common.BaseGlideModule;

import loaders.LoaderFactory;

import com.bumptech.glide.load.model.ModelLoaderRegistry;


public class GMGlideModule extends BaseGlideModule {
    @Override
    public final void registerComponents(Context context, Glide builder, Registry registry) {
        LoaderFactory factory = new LoaderFactory(18);
        ModelLoaderRegistry lock = registry.a;
        // Add the app's loader factory and drop the cached loaders
        synchronized (lock) {
            lock.loaderFactory.add(factory);
            lock.loaderCache.a.clear();
        }
    }
}
