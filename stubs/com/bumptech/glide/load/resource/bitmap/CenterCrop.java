// Stand-in for Glide's CenterCrop: scale to fill the target, crop the centre.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public final class CenterCrop implements BitmapTransformation {
    @Override
    public Bitmap transform(Bitmap src, int outWidth, int outHeight) {
        return centerCrop(src, outWidth, outHeight);
    }

    static Bitmap centerCrop(Bitmap src, int w, int h) {
        if (src.getWidth() == w && src.getHeight() == h) {
            return src;
        }
        float scale;
        float dx = 0;
        float dy = 0;
        if (src.getWidth() * h > w * src.getHeight()) {
            scale = (float) h / src.getHeight();
            dx = (w - src.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) w / src.getWidth();
            dy = (h - src.getHeight() * scale) * 0.5f;
        }
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        // Always a new ARGB_8888 bitmap here; Glide takes one from its bitmap pool in the source's
        // config.
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, m, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        return out;
    }
}
