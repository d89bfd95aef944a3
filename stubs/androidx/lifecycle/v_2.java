// Stand-in for Glide's ModelLoaderCache (placed in this package by R8 as v_2): model class -> loader.
package androidx.lifecycle;

import java.util.HashMap;

public final class v_2 {
    @SuppressWarnings("rawtypes")
    public final HashMap a = new HashMap();
}
