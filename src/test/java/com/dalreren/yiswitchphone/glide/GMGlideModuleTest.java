/*
 * Checks that GMGlideModule.registerComponents empties the model-loader cache of the registry it
 * is given. A factory is put in that cache for ApkIconModel before the call, and the cache must be
 * empty afterwards.
 */
package com.dalreren.yiswitchphone.glide;

import static org.junit.Assert.*;

import com.bumptech.glide.Registry;

import app.icon.ApkIconModel;
import loaders.LoaderFactory;
import com.bumptech.glide.load.model.ModelLoaderRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GMGlideModuleTest {
    @Test
    @SuppressWarnings("unchecked")
    public void registeringClearsTheLoaderCache() {
        Registry registry = new Registry();
        ModelLoaderRegistry loaders = registry.a;
        loaders.loaderCache.a.put(ApkIconModel.class, new LoaderFactory(0));

        // The Glide argument is null, so the test passes only if registering needs nothing but the
        // context and the registry.
        new GMGlideModule().registerComponents(RuntimeEnvironment.getApplication(), null, registry);
        assertTrue(loaders.loaderCache.a.isEmpty());
    }
}
