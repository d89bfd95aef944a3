// Stand-in for Glide's MultiModelLoaderFactory: the registered model loader factories, in order.
package com.bumptech.glide.load.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public final class MultiModelLoaderFactory {
    /** A model loader factory: says which models it handles and loads one as a Drawable. */
    public interface Factory {
        boolean handles(Object model);

        Drawable load(Context context, Object model) throws Exception;
    }

    private final ArrayList<Factory> factories = new ArrayList<>();

    public synchronized void add(Factory factory) {
        factories.add(factory);
    }

    public synchronized Factory find(Object model) {
        for (Factory factory : factories) {
            if (factory.handles(model)) {
                return factory;
            }
        }
        return null;
    }
}
