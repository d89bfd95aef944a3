// Stand-in for Glide's RequestManager: starts a request builder for a model.
package com.bumptech.glide;

public final class RequestManager {
    private final Glide glide;

    RequestManager(Glide glide) {
        this.glide = glide;
    }

    /** load(Integer): a drawable resource id. */
    public RequestBuilder p(int resId) {
        return new RequestBuilder(glide, Integer.valueOf(resId));
    }

    /** load(String): a file path or a content/file/android.resource URI; may be null. */
    public RequestBuilder q(String path) {
        return new RequestBuilder(glide, path);
    }

    /** load(Object): any model a registered loader factory handles. */
    public RequestBuilder r(Object model) {
        return new RequestBuilder(glide, model);
    }
}
