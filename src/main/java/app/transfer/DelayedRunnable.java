package app.transfer;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.appcompat.app.AlertDialog;

import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.fragment.WifiTransferFragment;

/**
 * The app's delayed runnables, merged by kind: 13 scrolls the folder breadcrumb to its last
 * crumb, 15 is the connect timeout of the Wi-Fi transfer screen.
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13 -> {
                DeviceFragment fragment = (DeviceFragment) target;
                ((HorizontalScrollView) fragment.binding.e).fullScroll(View.FOCUS_RIGHT);
            }
            case 15 -> {
                WifiTransferFragment fragment = (WifiTransferFragment) target;
                WifiTransferFragment.WifiP2pState state = fragment.wifiTransferState;
                // 15 s after a connect request no connection came up: drop the attempt and offer
                // to retry (setup again) or leave.
                if (fragment.g() == null || fragment.g().isFinishing()
                        || (state != WifiTransferFragment.WifiP2pState.Connecting
                        && state != WifiTransferFragment.WifiP2pState.WaitingForConnect)) {
                    return;
                }
                fragment.cancelConnections();
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.g());
                builder.i(R.string.transfer_failed);
                builder.c(R.string.transfer_timeout);
                builder.g(R.string.retry, new WifiDialogClickListener(fragment, 2));
                builder.e(R.string.exit, new WifiDialogClickListener(fragment, 1));
                builder.b.l = new WifiCancelListener(fragment, 0);
                builder.a().show();
            }
            default -> {
            }
        }
    }
}
