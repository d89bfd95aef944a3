// Stand-in for Glide's RequestManagerRetriever: hands out request managers bound to the loader.
package com.bumptech.glide;

import android.content.Context;

public final class RequestManagerRetriever {
    private final b_2 glide;

    RequestManagerRetriever(b_2 glide) {
        this.glide = glide;
    }

    /** RequestManagerRetriever.get(Context). */
    public RequestManager b(Context context) {
        return new RequestManager(glide);
    }
}
