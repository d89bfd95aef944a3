// Stand-in for Glide's BitmapTransformation: the common type of h_2, j_2 and v_2.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

public interface BitmapTransformation {
    /** Returns the transformed bitmap for a target of outWidth x outHeight pixels. */
    Bitmap transform(Bitmap src, int outWidth, int outHeight);
}
