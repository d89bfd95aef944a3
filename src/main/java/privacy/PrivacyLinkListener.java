/*
 * Opens PrivacyActivity from WelcomeActivity with an int extra "type". The extra is 0 when mode is
 * 0 and 1 for any other mode, so one class serves two targets that differ only in that extra.
 */
package privacy;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalreren.yiswitchphone.ads.PrivacyActivity;
import com.dalreren.yiswitchphone.ads.WelcomeActivity;

public final class PrivacyLinkListener implements View.OnClickListener {
    public final int mode;

    public final WelcomeActivity activity;

    public PrivacyLinkListener(WelcomeActivity welcomeActivity, int mode) {
        this.mode = mode;

        this.activity = welcomeActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {



            case 0 -> {
                {
                    Context context = activity;
                    // Null check on activity before the intent is built.
                    context.getClass();
                    Intent intent = new Intent(context, PrivacyActivity.class);
                    intent.putExtra("type", 0);
                    // The activity itself starts the intent, so no new-task flag is needed.
                    context.startActivity(intent);
                }
            }



            // Any mode other than 0, not only 1, sends type 1.
            default -> {
                {
                    Context context = activity;
                    context.getClass();
                    Intent intent = new Intent(context, PrivacyActivity.class);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
            }
        }
    }
}
