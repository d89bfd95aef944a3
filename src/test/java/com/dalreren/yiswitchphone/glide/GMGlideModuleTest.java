package com.dalreren.yiswitchphone.glide;

import static org.junit.Assert.*;

import com.bumptech.glide.i_2;

import app.icon.ApkIconModel;
import loaders.LoaderFactory;
import shared.LoaderRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GMGlideModuleTest {
    @Test
    @SuppressWarnings("unchecked")
    public void registeringClearsTheLoaderCache() {
        i_2 registry = new i_2();
        LoaderRegistry loaders = registry.a;
        loaders.loaderCache.a.put(ApkIconModel.class, new LoaderFactory(0));

        new GMGlideModule().registerComponents(RuntimeEnvironment.getApplication(), null, registry);
        assertTrue(loaders.loaderCache.a.isEmpty());
    }
}
