/*
 * Handles a button on the alert shown after the policy is declined, and ignores which. Mode 0
 * finishes WelcomeActivity. Any other mode passes "privacy_dialog_ok" and true to PrefHelpers.N
 * and then calls onPrivacyAgreed, the same steps PrivacyConfirmListener takes.
 */
package privacy;

import android.content.DialogInterface;

import com.dalreren.yiswitchphone.ads.WelcomeActivity;

public final class PrivacyDialogListener implements DialogInterface.OnClickListener {
    public final int mode;

    public final WelcomeActivity activity;

    public PrivacyDialogListener(WelcomeActivity welcomeActivity, int mode) {
        this.mode = mode;

        this.activity = welcomeActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {


            case 0 -> {
                {
                    activity.finish();
                }
            }



            default -> {
                {
                    WelcomeActivity welcomeActivity = activity;
                    welcomeActivity.getClass();

                    util.PrefHelpers.N("privacy_dialog_ok", true);
                    welcomeActivity.onPrivacyAgreed();
                }
            }
        }
    }
}
