package app.transfer;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.dalreren.yiswitchphone.fragment.WifiTransferFragment;

/**
 * The app's animator update listeners, merged by kind: 2 grows the status area of the transfer
 * screen, 3 moves the transfer indicator along the avatar row.
 */
public final class TransferUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public TransferUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        WifiTransferFragment fragment = (WifiTransferFragment) target;
        switch (kind) {
            case 2 -> {
                ViewGroup.LayoutParams lp = fragment.binding.infoTv.getLayoutParams();
                lp.height = (Integer) animation.getAnimatedValue();
                fragment.binding.infoTv.setLayoutParams(lp);
            }
            case 3 -> fragment.binding.viewTransferIndicator.setTranslationX((Float) animation.getAnimatedValue());
            default -> {
            }
        }
    }
}
