// Stand-in for Glide's BitmapTransformation: the common type of CenterCrop, CircleCrop and RoundedCorners.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

public interface BitmapTransformation {
    /** Returns the transformed bitmap for a target of outWidth x outHeight pixels. */
    Bitmap transform(Bitmap src, int outWidth, int outHeight);
}
