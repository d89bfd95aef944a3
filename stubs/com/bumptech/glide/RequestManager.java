// Stand-in for Glide's RequestManager: starts a request builder for a model.
package com.bumptech.glide;

public final class RequestManager {
    private final b_2 glide;

    RequestManager(b_2 glide) {
        this.glide = glide;
    }

    /** load(Integer): a drawable resource id. */
    public l_2 p(int resId) {
        return new l_2(glide, Integer.valueOf(resId));
    }

    /** load(String): a file path or a content/file/android.resource URI; may be null. */
    public l_2 q(String path) {
        return new l_2(glide, path);
    }

    /** load(Object): any model a registered loader factory handles. */
    public l_2 r(Object model) {
        return new l_2(glide, model);
    }
}
