/*
 * Builds six centred, hidden ring views, each with its own scaleX, scaleY and alpha animators.
 * Over 3000 ms each ring grows from 1 to 6 times its size while fading from opaque to clear, then
 * repeats without end. All the animators play together in one AnimatorSet, and staggered start
 * delays keep the rings apart. The shared paint holds the fill colour; setRippleColor changes it
 * and then asks each ring to redraw.
 */
package com.dalreren.yiswitchphone.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import ripple.RippleView;

/**
 * Circles that grow from the centre and fade out, one after another, forever. The owner starts it
 * (children VISIBLE, animatorSet.start(), animationRunning = true) and stops it (animatorSet.end()).
 */
public class RippleBackground extends RelativeLayout {
    private static final int RIPPLE_AMOUNT = 6;
    private static final int DURATION_MS = 3000;
    private static final float SCALE = 6.0f;
    private static final float RADIUS_DP = 64f;
    private static final float STROKE_DP = 2f;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float rippleRadius;
    public final float rippleStrokeWidth;
    public boolean animationRunning;
    public final ArrayList<RippleView> rippleViewList = new ArrayList<>();
    public final AnimatorSet animatorSet = new AnimatorSet();

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rippleStrokeWidth = STROKE_DP * density;
        rippleRadius = RADIUS_DP * density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#0099CC"));

        // Sized to the ring's full diameter including stroke: at density 2, a radius of 128 px and
        // a stroke of 4 px give 2 × 132 = 264 px square.
        int size = (int) (2 * (rippleRadius + rippleStrokeWidth));
        // 3000 / 6 = 500 ms, so ring i starts i × 500 ms in (0 to 2500), and the six rings are
        // spread evenly across one cycle.
        int delay = DURATION_MS / RIPPLE_AMOUNT;
        ArrayList<Animator> animators = new ArrayList<>();
        for (int i = 0; i < RIPPLE_AMOUNT; i++) {
            RippleView rippleView = new RippleView(context, this);
            LayoutParams params = new LayoutParams(size, size);
            params.addRule(CENTER_IN_PARENT, TRUE);
            // Behind the views the layout adds later
            addView(rippleView, params);
            rippleView.setVisibility(View.INVISIBLE);
            rippleViewList.add(rippleView);
            animators.add(repeating(ObjectAnimator.ofFloat(rippleView, "scaleX", 1.0f, SCALE), i * delay));
            animators.add(repeating(ObjectAnimator.ofFloat(rippleView, "scaleY", 1.0f, SCALE), i * delay));
            animators.add(repeating(ObjectAnimator.ofFloat(rippleView, "alpha", 1.0f, 0f), i * delay));
        }
        // The set hands this interpolator to every child animator, so each ring's growth and fade
        // ease in and out.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animators);
    }

    private static ObjectAnimator repeating(ObjectAnimator animator, long startDelay) {
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // RESTART jumps each ring back to small and opaque at every repeat rather than shrinking
        // it back.
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(startDelay);
        animator.setDuration(DURATION_MS);
        return animator;
    }

    public void setRippleColor(int color) {
        paint.setColor(color);
        for (RippleView rippleView : rippleViewList) {
            rippleView.invalidate();
        }
    }
}
