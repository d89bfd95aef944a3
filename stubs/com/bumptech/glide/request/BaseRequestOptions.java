// Stand-in for Glide's BaseRequestOptions: placeholder and transformations.
package com.bumptech.glide.request;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BaseRequestOptions {
    /** Placeholder and error drawable resource; 0 = none. */
    public int placeholderRes;
    /** Bitmap transformations, applied in order; null = none set. */
    public BitmapTransformation[] transformations;

    /** placeholder(int) + error(int): shown at once and kept when the load fails. */
    public BaseRequestOptions o(int drawableRes) {
        placeholderRes = drawableRes;
        return this;
    }

    /** dontAnimate(): results are set without a cross-fade anyway. */
    public BaseRequestOptions g() {
        return this;
    }

    /** transform(BitmapTransformation...). */
    public BaseRequestOptions y(BitmapTransformation... t) {
        transformations = t.clone();
        return this;
    }

    /** transform(BitmapTransformation). */
    public BaseRequestOptions u(BitmapTransformation t) {
        transformations = new BitmapTransformation[]{t};
        return this;
    }

    /** autoClone(): options here are never shared mutably by the callers. */
    public BaseRequestOptions b() {
        return this;
    }
}
