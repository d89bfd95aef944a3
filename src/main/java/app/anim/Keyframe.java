/*
 * Holds one animation keyframe: a start and end value, the frames they span, the interpolators
 * that shape the change, and progress bounds that are worked out lazily. Progress places the
 * keyframe's frames against the composition's k and l fields. getStartProgress fills startProgress
 * on its first call, and getEndProgress builds on that result; both cache into fields that begin
 * at Float.MIN_VALUE. With no composition, the keyframe spans the whole range from 0 to 1.
 * Keyframes built without any interpolator report isStatic as true.
 */
package app.anim;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

import value.KeyframeValue;

public class Keyframe {
    public final LottieComposition composition;
    /**
     * Every constructor starts the cached start and end float and int fields at the same fixed
     * values, and this class never changes them afterwards.
     */
    public float cachedEndFloat;
    public int cachedEndInt;
    /**
     * cpStartValue and cpEndValue start null in every constructor, and this class never sets them.
     */
    public PointF cpEndValue;
    public PointF cpStartValue;
    public float endProgress;
    public final Object startValue;
    /**
     * Unlike startValue, endValue is not final, so it can be replaced after construction.
     */
    public Object endValue;
    /**
     * The second constructor sets only interpolator, the third sets only the x and y pair, and the
     * first sets all three; isStatic checks all three.
     */
    public final Interpolator interpolator;
    public final Interpolator xInterpolator;
    public final Interpolator yInterpolator;
    public float cachedStartFloat = -3987645.8f;
    public int cachedStartInt = 784923401;
    public final float startFrame;
    /**
     * endFrame is a boxed Float so it can be null, which getEndProgress treats as an end progress
     * of 1.0.
     */
    public Float endFrame;
    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative one, and it marks the
     * value as not yet computed. A real progress equal to it would be recomputed on each call.
     */
    public float startProgress = Float.MIN_VALUE;

    /**
     * Keeps all three interpolators, the general form used when one keyframe carries both a shared
     * and per-axis interpolation.
     */
    public Keyframe(LottieComposition composition, PointF startValue, PointF endValue, Interpolator interpolator, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.cachedEndFloat = -3987645.8f;
        this.cachedEndInt = 784923401;
        this.endProgress = Float.MIN_VALUE;
        this.cpStartValue = null;
        this.cpEndValue = null;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe(LottieComposition composition, Object startValue, Object endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.cachedEndFloat = -3987645.8f;
        this.cachedEndInt = 784923401;
        this.endProgress = Float.MIN_VALUE;
        this.cpStartValue = null;
        this.cpEndValue = null;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Takes no end frame, so endFrame stays null and getEndProgress returns 1.0 once a composition
     * is set.
     */
    public Keyframe(LottieComposition composition, Object startValue, Object endValue, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame) {
        this.cachedEndFloat = -3987645.8f;
        this.cachedEndInt = 784923401;
        this.endProgress = Float.MIN_VALUE;
        this.cpStartValue = null;
        this.cpEndValue = null;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = null;
    }

    /**
     * Returns 1.0 when there is no composition, without caching it. With a composition but no
     * endFrame, it caches 1.0. Otherwise it adds the frame span, scaled by l - k, to the start
     * progress. Example: with k = 0, l = 100, startFrame 25 and endFrame 50, the result is 0.25 +
     * 25 / 100 = 0.5.
     */
    public final float getEndProgress() {
        if (this.composition == null) {
            return 1.0f;
        }
        if (this.endProgress == Float.MIN_VALUE) {
            if (this.endFrame == null) {
                this.endProgress = 1.0f;
            } else {
                float startProgress = getStartProgress();
                float frameRange = this.endFrame.floatValue() - this.startFrame;
                LottieComposition composition = this.composition;
                this.endProgress = (frameRange / (composition.l - composition.k)) + startProgress;
            }
        }
        return this.endProgress;
    }

    /**
     * Computes (startFrame - k) / (l - k) and caches it after the first call. With k = 0, l = 100
     * and startFrame 25, it gives 0.25. Without a composition it returns 0 and caches nothing.
     */
    public final float getStartProgress() {
        if (this.composition == null) {
            return 0.0f;
        }
        if (this.startProgress == Float.MIN_VALUE) {
            this.startProgress = (this.startFrame - this.composition.k) / (this.composition.l - this.composition.k);
        }
        return this.startProgress;
    }

    /**
     * True only when all three interpolators are null, as in the single-value and KeyframeValue
     * constructors.
     */
    public final boolean isStatic() {
        return this.interpolator == null && this.xInterpolator == null && this.yInterpolator == null;
    }

    /**
     * The x and y interpolators are left out of the text.
     */
    public final String toString() {
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + "}";
    }

    /**
     * Uses the same value at both ends, with no composition and no interpolator, so isStatic is
     * true and progress runs from 0 to 1. The frames span Float.MIN_VALUE to Float.MAX_VALUE.
     */
    public Keyframe(Object value) {
        this.cachedEndFloat = -3987645.8f;
        this.cachedEndInt = 784923401;
        this.endProgress = Float.MIN_VALUE;
        this.cpStartValue = null;
        this.cpEndValue = null;
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.valueOf(Float.MAX_VALUE);
    }

    /**
     * Like the single-value constructor, but the two ends may differ; the keyframe is still static
     * and has no composition.
     */
    public Keyframe(KeyframeValue startValue, KeyframeValue endValue) {
        this.cachedEndFloat = -3987645.8f;
        this.cachedEndInt = 784923401;
        this.endProgress = Float.MIN_VALUE;
        this.cpStartValue = null;
        this.cpEndValue = null;
        this.composition = null;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.valueOf(Float.MAX_VALUE);
    }
}
