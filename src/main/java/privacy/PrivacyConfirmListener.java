/*
 * Handles a click for WelcomeActivity's privacy dialog, with mode choosing the action. Mode 0
 * dismisses the dialog and builds an alert saying that without agreeing to the policy the service
 * cannot be provided. That alert pairs "exit app" with PrivacyDialogListener mode 0 and "agree and
 * continue" with mode 1. Any other mode dismisses the dialog, passes "privacy_dialog_ok" and true
 * to PrefHelpers.N, and calls onPrivacyAgreed.
 */
package privacy;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.h_2;
import androidx.appcompat.app.AlertDialog;
import com.dalreren.yiswitchphone.ads.WelcomeActivity;

public final class PrivacyConfirmListener implements View.OnClickListener {

    public final int mode;

    public final WelcomeActivity activity;

    public final PrivacyDialog dialog;

    public PrivacyConfirmListener(WelcomeActivity welcomeActivity, PrivacyDialog privacyDialog, int mode) {
        this.mode = mode;
        this.activity = welcomeActivity;
        this.dialog = privacyDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {


            case 0 -> {
                {
                    WelcomeActivity welcomeActivity = activity;
                    // Works as a null check, so a null activity throws before the dialog is
                    // dismissed.
                    welcomeActivity.getClass();

                    ((Dialog) dialog).dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(welcomeActivity);
                    builder.b.d = "温馨提示";
                    builder.b.k = false;
                    builder.d("若您不同意本隐私政策，很遗憾我们将无法为您提供服务");
                    PrivacyDialogListener privacyDialogListener = new PrivacyDialogListener(welcomeActivity, 0);
                    h_2 params = builder.b;
                    params.i = "退出应用";
                    params.j = privacyDialogListener;
                    PrivacyDialogListener agreeListener = new PrivacyDialogListener(welcomeActivity, 1);
                    params.g = "同意并继续使用";
                    params.h = agreeListener;
                    builder.j();
                }
            }



            // Every mode other than 0 ends up here, so the value 1 and any other value both accept
            // the policy.
            default -> {
                {
                    WelcomeActivity welcomeActivity = activity;
                    welcomeActivity.getClass();

                    ((Dialog) dialog).dismiss();
                    util.PrefHelpers.N("privacy_dialog_ok", true);
                    welcomeActivity.onPrivacyAgreed();
                }
            }
        }
    }
}
