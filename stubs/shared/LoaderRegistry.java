// Stand-in for Glide's ModelLoaderRegistry: the factory list plus a per-model-class cache; the
// object itself is the lock both are changed under.
package shared;

import androidx.lifecycle.v_2;

import support.MultiLoaderFactory;

public final class LoaderRegistry {
    public final MultiLoaderFactory loaderFactory = new MultiLoaderFactory();
    public final v_2 loaderCache = new v_2();

    /** The factory that handles this model, or null. */
    @SuppressWarnings("unchecked")
    public synchronized MultiLoaderFactory.Factory find(Object model) {
        MultiLoaderFactory.Factory factory = (MultiLoaderFactory.Factory) loaderCache.a.get(model.getClass());
        if (factory == null || !factory.handles(model)) {
            factory = loaderFactory.find(model);
            if (factory != null) {
                loaderCache.a.put(model.getClass(), factory);
            }
        }
        return factory;
    }
}
