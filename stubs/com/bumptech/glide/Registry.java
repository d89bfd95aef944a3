// Stand-in for Glide's Registry: field a = the model loader registry.
package com.bumptech.glide;

import com.bumptech.glide.load.model.ModelLoaderRegistry;

public final class Registry {
    public final ModelLoaderRegistry a = new ModelLoaderRegistry();
}
