/*
 * Chains the end of a success Animator into a text animation. When the animator ends, the
 * tvSuccess view inside the fragment's G is shown, given the receive-success text if isReceiving
 * is set, and played with text_in_anim. A TextInAnimationListener attached to that animation then
 * shows and animates successView.
 */
package app.transfer;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.fragment.WifiTransferFragment;

public final class SuccessAnimatorListener implements Animator.AnimatorListener {

    public final WifiTransferFragment fragment;
    public final TextView successView;

    public SuccessAnimatorListener(WifiTransferFragment fragment, TextView successView) {
        this.fragment = fragment;
        this.successView = successView;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        final WifiTransferFragment fragment = this.fragment;
        TextView tvSuccess = (TextView) fragment.G.findViewById(R.id.tvSuccess);
        tvSuccess.setVisibility(View.VISIBLE);
        // When isReceiving is false, tvSuccess keeps whatever text it already had.
        if (fragment.isReceiving) {
            tvSuccess.setText(R.string.receive_successfully);
        }
        Animation anim = AnimationUtils.loadAnimation(fragment.j(), R.anim.text_in_anim);
        anim.setAnimationListener(new TextInAnimationListener(this));
        tvSuccess.startAnimation(anim);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

}
