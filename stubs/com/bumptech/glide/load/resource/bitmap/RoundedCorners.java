// Stand-in for the rounded-corner transformation (Glide RoundedCorners with a built-in radius).
package com.bumptech.glide.load.resource.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class RoundedCorners implements BitmapTransformation {
    /** Corner radius in dp. */
    private static final float RADIUS_DP = 4f;

    @Override
    public Bitmap transform(Bitmap src, int outWidth, int outHeight) {
        // Fixed 4 dp radius here; Glide's RoundedCorners takes its pixel radius as a constructor
        // argument.
        float radius = RADIUS_DP * Resources.getSystem().getDisplayMetrics().density;
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), radius, radius, paint);
        return out;
    }
}
