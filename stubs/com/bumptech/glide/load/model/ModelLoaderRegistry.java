// Stand-in for Glide's ModelLoaderRegistry: the factory list plus a per-model-class cache; the
// object itself is the lock both are changed under.
package com.bumptech.glide.load.model;

import java.util.HashMap;

public final class ModelLoaderRegistry {
    public final MultiModelLoaderFactory loaderFactory = new MultiModelLoaderFactory();
    public final ModelLoaderCache loaderCache = new ModelLoaderCache();

    /** The factory that handles this model, or null. */
    @SuppressWarnings("unchecked")
    public synchronized MultiModelLoaderFactory.Factory find(Object model) {
        MultiModelLoaderFactory.Factory factory = (MultiModelLoaderFactory.Factory) loaderCache.a.get(model.getClass());
        if (factory == null || !factory.handles(model)) {
            factory = loaderFactory.find(model);
            if (factory != null) {
                loaderCache.a.put(model.getClass(), factory);
            }
        }
        return factory;
    }

    /** Stand-in for Glide's ModelLoaderCache (nested in ModelLoaderRegistry): model class -> loader. */
    public static final class ModelLoaderCache {
        @SuppressWarnings("rawtypes")
        public final HashMap a = new HashMap();
    }
}
