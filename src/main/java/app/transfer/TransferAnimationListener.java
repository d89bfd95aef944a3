/*
 * Runs the next step of the WifiTransferFragment screen when an animation ends; the type given at
 * construction picks the step, and start, cancel and repeat do nothing. Type 0 hides the transfer
 * animation, shows llSuccess, calls d() on the finish animation view and passes a
 * SuccessAnimatorListener to anim.h.b.a. Type 1 swaps infoTv for the file list and transfer
 * animation, then starts an endless one-second linear ValueAnimator stored on the fragment. That
 * animator feeds TransferUpdateListener type 3 and carries a type 2 instance of this class.
 */
package app.transfer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.fragment.WifiTransferFragment;

public final class TransferAnimationListener implements Animator.AnimatorListener {
    /**
     * Both handled types cast target to WifiTransferFragment, so callers must pass one.
     */
    public final Object target;
    public final int type;

    public TransferAnimationListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

        switch (type) {
            case 0 -> {
                final WifiTransferFragment fragment = (WifiTransferFragment) target;
                fragment.binding.llTransferAnim.setVisibility(View.GONE);
                LinearLayout llSuccess = fragment.G.findViewById(R.id.llSuccess);
                llSuccess.setVisibility(View.VISIBLE);
                TextView tv = fragment.G.findViewById(R.id.tvTotalInfo);
                LottieAnimationView anim = fragment.G.findViewById(R.id.anim_transfer_finish);
                anim.d();
                anim.h.b.a(new SuccessAnimatorListener(fragment, tv));
            }
            case 1 -> {
                final WifiTransferFragment fragment = (WifiTransferFragment) target;
                // Width is read before infoTv is set to GONE, and the animator spans four sixths
                // of it. For a 600 px width the value runs 0 to 400 when sending and 400 to 0 when
                // receiving.
                final int animationWidth = fragment.binding.infoTv.getMeasuredWidth();
                fragment.binding.infoTv.setVisibility(View.GONE);
                fragment.binding.llFiles.setVisibility(View.VISIBLE);
                fragment.binding.llTransferAnim.setVisibility(View.VISIBLE);
                if (fragment.isReceiving) {
                    ((TextView) fragment.binding.llTransferInfo.findViewById(R.id.tvTransferInfo)).setText(R.string.receive);
                }
                fragment.binding.tvTips.setVisibility(View.GONE);
                fragment.animator = fragment.isReceiving ? ValueAnimator.ofFloat(4f * animationWidth / 6f, 0) : ValueAnimator.ofFloat(0, 4 * animationWidth / 6f);
                fragment.animator.setInterpolator(new LinearInterpolator());
                fragment.animator.setRepeatCount(ValueAnimator.INFINITE);
                fragment.animator.setRepeatMode(ValueAnimator.RESTART);
                fragment.animator.addUpdateListener(new app.transfer.TransferUpdateListener(3, fragment));
                // The type 2 listener added here matches no case in onAnimationEnd, so the end of
                // this animator triggers nothing further.
                fragment.animator.addListener(new TransferAnimationListener(2, fragment));
                fragment.animator.setDuration(1000);
                fragment.animator.start();
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
