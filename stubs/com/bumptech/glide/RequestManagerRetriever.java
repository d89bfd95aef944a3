// Stand-in for Glide's RequestManagerRetriever: hands out request managers bound to the loader.
package com.bumptech.glide;

import android.content.Context;

public final class RequestManagerRetriever {
    private final Glide glide;

    RequestManagerRetriever(Glide glide) {
        this.glide = glide;
    }

    /** RequestManagerRetriever.get(Context). */
    public RequestManager b(Context context) {
        return new RequestManager(glide);
    }
}
