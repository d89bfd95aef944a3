package com.dalreren.yiswitchphone.ads;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.activity.MainActivity;
import com.dalreren.yiswitchphone.activity.ProfileActivity;

import privacy.PrivacyConfirmListener;
import privacy.PrivacyDialog;
import privacy.PrivacyLinkListener;
import privacy.SwitchingClickListener;

/**
 * The launcher. Until the privacy terms are agreed it shows the privacy dialog; after that it
 * goes on to the profile screen (first start) or the main screen.
 */
public class WelcomeActivity extends AppCompatActivity {
    public static int state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        if (util.PrefHelpers.w("privacy_dialog_ok", false)) {
            onPrivacyAgreed();
            return;
        }
        PrivacyDialog dialog = new PrivacyDialog(this);
        // The two links of the text open the user agreement and the privacy policy.
        dialog.agreeListener = new PrivacyLinkListener(this, 0);
        dialog.refuseListener = new PrivacyLinkListener(this, 1);
        dialog.show();
        // The buttons exist once the dialog has been created by show().
        dialog.okButton.setOnClickListener(new SwitchingClickListener(dialog, new PrivacyConfirmListener(this, dialog, 1), 0));
        dialog.closeButton.setOnClickListener(new SwitchingClickListener(dialog, new PrivacyConfirmListener(this, dialog, 0), 1));
    }

    /**
     * Called once the privacy terms are agreed: the profile screen on first start, else the main
     * screen.
     */
    public void onPrivacyAgreed() {
        if (util.PrefHelpers.w("is_first_start_app", true)) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
