/*
 * Passes each click on to the wrapped PrivacyConfirmListener after a null check on the dialog.
 * Both mode branches do the same thing, so the action depends only on the wrapped listener's own
 * mode.
 */
package privacy;

import android.view.View;

public final class SwitchingClickListener implements View.OnClickListener {
    public final int mode;


    public final PrivacyDialog dialog;

    public final View.OnClickListener listener;

    public SwitchingClickListener(PrivacyDialog dialog, PrivacyConfirmListener listener, int mode) {
        this.mode = mode;

        this.dialog = dialog;
        this.listener = listener;
    }


    @Override
    public final void onClick(View view) {
        switch (mode) {


            case 0 -> {
                {
                    PrivacyDialog privacyDialog = dialog;
                    privacyDialog.getClass();

                    listener.onClick(view);
                }
            }


            default -> {
                {
                    PrivacyDialog privacyDialog = dialog;
                    privacyDialog.getClass();

                    listener.onClick(view);
                }
            }
        }
    }
}
