// Stand-in for Glide's Registry (R8 name i_2): field a = the model loader registry.
package com.bumptech.glide;

import shared.LoaderRegistry;

public final class i_2 {
    public final LoaderRegistry a = new LoaderRegistry();
}
