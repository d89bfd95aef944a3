// Stand-in for Lottie's LottieAnimationView: an ImageView that plays a finite (1 s) "done"
// animation, a circle drawn round and a tick, driven by a real ValueAnimator (h.b) whose listeners
// get onAnimationEnd. It plays once and does not loop.
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    /** Lottie's LottieDrawable: b is its animator. */
    public static final class LottieDrawable {
        public final LottieValueAnimator b = new LottieValueAnimator();
    }

    /** Lottie's LottieValueAnimator: progress 0..1 over one second. */
    public static final class LottieValueAnimator extends ValueAnimator {
        LottieValueAnimator() {
            setFloatValues(0f, 1f);
            setDuration(1000L);
        }

        /** addAnimatorListener. */
        public void a(Animator.AnimatorListener listener) {
            addListener(listener);
        }
    }

    public final LottieDrawable h = new LottieDrawable();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private final Path tickPart = new Path();
    private final RectF oval = new RectF();
    private float progress;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#66bb6a"));
        h.b.addUpdateListener(animation -> {
            progress = (Float) animation.getAnimatedValue();
            invalidate();
        });
    }

    /** playAnimation(). */
    public void d() {
        h.b.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0 || progress <= 0f) {
            return;
        }
        float stroke = size / 16f;
        paint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        // First half: the circle; second half: the tick.
        canvas.drawArc(oval, -90f, 360f * Math.min(progress * 2f, 1f), false, paint);
        if (progress > 0.5f) {
            tick.reset();
            tick.moveTo(oval.left + oval.width() * 0.28f, oval.top + oval.height() * 0.52f);
            tick.lineTo(oval.left + oval.width() * 0.44f, oval.top + oval.height() * 0.68f);
            tick.lineTo(oval.left + oval.width() * 0.74f, oval.top + oval.height() * 0.36f);
            PathMeasure measure = new PathMeasure(tick, false);
            tickPart.reset();
            measure.getSegment(0f, measure.getLength() * (progress - 0.5f) * 2f, tickPart, true);
            canvas.drawPath(tickPart, paint);
        }
    }
}
