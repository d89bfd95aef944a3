/*
 * Second step of the success animation chain: once text_in_anim ends on tvSuccess, it makes the
 * owner's successView visible and plays text_in_anim on it. It reaches the fragment and
 * successView through the owning SuccessAnimatorListener.
 */
package app.transfer;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalreren.yiswitchphone.R;

public final class TextInAnimationListener implements Animation.AnimationListener {

    public final SuccessAnimatorListener owner;

    public TextInAnimationListener(SuccessAnimatorListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        final SuccessAnimatorListener listener = this.owner;
        listener.successView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(listener.fragment.j(), R.anim.text_in_anim);
        listener.successView.startAnimation(anim);
    }

}
