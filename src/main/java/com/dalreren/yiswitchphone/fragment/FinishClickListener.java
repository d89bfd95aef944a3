package com.dalreren.yiswitchphone.fragment;

import android.view.View;

/**
 * The app's click listeners, merged by kind: 7 is the Finish button of the Wi-Fi transfer screen
 * (asks first while a transfer link is up, else closes the screen).
 */
public final class FinishClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public FinishClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (kind == 7) {
            WifiTransferFragment fragment = (WifiTransferFragment) target;
            if (!fragment.onBackPressed() && fragment.g() != null) {
                fragment.g().finish();
            }
        }
    }
}
