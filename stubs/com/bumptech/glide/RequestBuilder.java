// Stand-in for Glide's RequestBuilder: loads one model into an ImageView. Shows the
// placeholder at once, decodes off the main thread, applies the transformations, posts the result
// to the main looper and drops it when the view was given another request meanwhile.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import threading.UiThread;

/**
 * Each into() call tags the view with a fresh token, decodes on a two-thread daemon pool and
 * applies the result on the UI thread only if that token is still the view's newest, so a rebound
 * list row never shows an older image. This stub keeps no memory or disk cache, unlike Glide, so
 * every call decodes its source again.
 */
public final class RequestBuilder extends com.bumptech.glide.request.BaseRequestOptions {
    private static final String TAG = "ImageLoader";
    /** Longest side decoded when the view has no size yet. */
    private static final int DEFAULT_SIZE = 512;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "image-loader");
        t.setDaemon(true);
        return t;
    });
    /** The newest request per view; a result for an older one is dropped. */
    private static final WeakHashMap<ImageView, Object> CURRENT = new WeakHashMap<>();

    private final Glide glide;
    private final Object model;

    RequestBuilder(Glide glide, Object model) {
        this.glide = glide;
        this.model = model;
    }

    /** apply(options): takes the options' placeholder and transformations. */
    public RequestBuilder B_2(com.bumptech.glide.request.BaseRequestOptions options) {
        if (options != null) {
            if (options.placeholderRes != 0) {
                placeholderRes = options.placeholderRes;
            }
            if (options.transformations != null) {
                transformations = options.transformations;
            }
        }
        return this;
    }

    /** into(ImageView). */
    public void E(final ImageView view) {
        final Object token = new Object();
        synchronized (CURRENT) {
            CURRENT.put(view, token);
        }
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        } else {
            view.setImageDrawable(null);
        }
        final BitmapTransformation[] transforms = transformations;
        final boolean noTransforms = transforms == null || transforms.length == 0;
        if (model == null || "".equals(model) || (model instanceof Integer && noTransforms)) {
            synchronized (CURRENT) {
                CURRENT.remove(view);
            }
            if (model instanceof Integer) {
                view.setImageResource((Integer) model);
            }
            return;
        }
        final Context context = view.getContext();
        final int width = targetSize(view.getWidth(), view.getLayoutParams() == null ? 0 : view.getLayoutParams().width,
                view.getPaddingLeft() + view.getPaddingRight());
        final int height = targetSize(view.getHeight(), view.getLayoutParams() == null ? 0 : view.getLayoutParams().height,
                view.getPaddingTop() + view.getPaddingBottom());
        EXECUTOR.execute(() -> {
            Drawable result = null;
            try {
                result = load(context, transforms, width, height);
            } catch (Throwable e) {
                Log.w(TAG, "Load failed for " + model + ": " + e);
            }
            final Drawable drawable = result;
            UiThread.post(() -> {
                synchronized (CURRENT) {
                    if (CURRENT.get(view) != token) {
                        return;
                    }
                    CURRENT.remove(view);
                }
                // On failure the placeholder, which is also the error drawable, stays.
                if (drawable != null) {
                    view.setImageDrawable(drawable);
                }
            });
        });
    }

    /**
     * Unlike Glide, which waits for the view to be laid out before loading, this stub reads the
     * size once: the laid-out size less padding, else a positive layout-params size less padding,
     * else 0. For example, width 0, layout width 300 and padding 20 give 280. With both sides 0,
     * decode samples against the 512 default.
     */
    private static int targetSize(int laidOut, int layoutParam, int padding) {
        if (laidOut > 0) {
            return Math.max(laidOut - padding, 1);
        }
        if (layoutParam > 0) {
            return Math.max(layoutParam - padding, 1);
        }
        return 0;
    }

    private Drawable load(Context context, BitmapTransformation[] transforms, int width, int height) throws Exception {
        Drawable drawable = null;
        Bitmap bitmap = null;
        if (model instanceof Integer) {
            drawable = context.getDrawable((Integer) model);
        } else if (model instanceof String) {
            bitmap = decode(context, (String) model, Math.max(width, height));
        } else {
            MultiModelLoaderFactory.Factory factory = glide.registry.a.find(model);
            if (factory == null) {
                throw new IllegalArgumentException("No loader for " + model.getClass().getName());
            }
            drawable = factory.load(context, model);
        }
        if (drawable == null && bitmap == null) {
            throw new IOException("Nothing loaded for " + model);
        }
        if (transforms == null || transforms.length == 0) {
            return drawable != null ? drawable : new BitmapDrawable(context.getResources(), bitmap);
        }
        if (bitmap == null) {
            bitmap = toBitmap(drawable, width, height);
        }
        // An unknown side takes the other side's length; with neither known, a square of the
        // shorter side of the picture.
        int w = width > 0 ? width : height;
        int h = height > 0 ? height : width;
        if (w <= 0) {
            w = h = Math.min(bitmap.getWidth(), bitmap.getHeight());
        }
        for (BitmapTransformation t : transforms) {
            bitmap = t.transform(bitmap, w, h);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** A file path or a content/file/android.resource URI; videos give a frame. */
    private static Bitmap decode(Context context, String source, int maxSide) {
        boolean isUri = source.startsWith("content:") || source.startsWith("file:") || source.startsWith("android.resource:");
        Uri uri = isUri ? Uri.parse(source) : null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        try {
            decodeInto(context, source, uri, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                int req = maxSide > 0 ? maxSide : DEFAULT_SIZE;
                int sample = 1;
                while (options.outWidth / (sample * 2) >= req && options.outHeight / (sample * 2) >= req) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                bitmap = decodeInto(context, source, uri, options);
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Decode failed for " + source + ": " + e);
        }
        return bitmap != null ? bitmap : videoFrame(context, source, uri);
    }

    private static Bitmap decodeInto(Context context, String path, Uri uri, BitmapFactory.Options options) throws IOException {
        try (InputStream in = uri == null ? new FileInputStream(path) : context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(new BufferedInputStream(in), null, options);
        }
    }

    private static Bitmap videoFrame(Context context, String path, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (uri != null) {
                retriever.setDataSource(context, uri);
            } else {
                retriever.setDataSource(path);
            }
            Bitmap frame = retriever.getFrameAtTime();
            if (frame != null) {
                return frame;
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "No video frame for " + path + ": " + e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
        if (uri == null) {
            try {
                return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    private static Bitmap toBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : (width > 0 ? width : DEFAULT_SIZE);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : (height > 0 ? height : DEFAULT_SIZE);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
