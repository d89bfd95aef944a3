// Stand-in for Lottie's LottieAnimationView (a renderer, not rebuilt): an ImageView that draws no
// animation of its own. Playing runs a real finite (1 s) ValueAnimator (h.b) to its end, so its
// listeners get onAnimationEnd; it plays once and does not loop. The layout gives the placeholder.
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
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

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** playAnimation(). */
    public void d() {
        h.b.start();
    }
}
