package com.dalreren.yiswitchphone.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.activity.ProfileActivity;
import com.dalreren.yiswitchphone.models.BaseModel;

import app.files.FileUtils;
import app.transfer.TransferAnimationListener;
import app.transfer.WifiCancelListener;
import app.transfer.WifiDialogClickListener;

/**
 * Turns the messages of WifiTransferFragment and the socket tasks into what the transfer screen
 * shows: 0 status dots, 1 bytes done of the current file, 2 task finished (arg1 succeeded,
 * arg2 timed out), 3 a file starts (arg1 index, arg2 count, obj the row), 4 the peer's profile
 * arrived, 5 connected, 6 the gateway attempt failed.
 */
public final class TransferHandler extends Handler {
    public final WifiTransferFragment fragment;
    /** Dots shown after the newest status text (message 0). */
    public int dots;
    /** Bytes of the files finished before the current one, and of the current one. */
    public long doneBytes;
    public long currentBytes;
    public int fileCount;
    /** Set by message 6: the next failure report comes from the gateway attempt. */
    public boolean gatewayFailed;

    public TransferHandler(WifiTransferFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        WifiTransferFragment fr = fragment;
        if (fr.binding == null) {
            return;
        }
        switch (msg.what) {
            case 0 -> {
                if (fr.statusView != null) {
                    dots = (dots + 1) % 4;
                    TextView text = fr.statusView.findViewById(R.id.text);
                    text.setText(fr.statusView.getTag() + ".".repeat(dots));
                    sendEmptyMessageDelayed(0, 400);
                }
            }
            case 1 -> {
                currentBytes = (Long) msg.obj;
                if (!fr.displayItems.isEmpty()) {
                    BaseModel item = (BaseModel) fr.displayItems.get(fr.displayItems.size() - 1);
                    item.size = currentBytes;
                }
                if (fr.adapter != null) {
                    fr.adapter.d();
                }
                fr.lastTime = SystemClock.elapsedRealtime();
                fr.binding.tvSize.setText(util.AppHelpers.o(doneBytes + currentBytes));
            }
            case 2 -> {
                if (msg.arg1 == 1) {
                    onSuccess(fr);
                } else {
                    onFailure(fr, msg.arg2 == 1);
                }
            }
            case 3 -> {
                doneBytes += currentBytes;
                currentBytes = 0;
                fileCount = msg.arg2;
                fr.displayItems.add(msg.obj);
                if (fr.adapter != null) {
                    fr.adapter.d();
                }
                fr.binding.tvCount.setText((msg.arg1 + 1) + "/" + msg.arg2);
            }
            case 4 -> {
                fr.binding.tvPeerName.setText(fr.pendingName);
                fr.binding.imgPeer.setImageResource(ProfileActivity.getProfileImageResId(fr.retryCount));
            }
            case 5 -> {
                fr.wifiTransferState = WifiTransferFragment.WifiP2pState.Transfer;
                fr.startTime = System.currentTimeMillis();
                // what 0 also covers the runnables posted on this handler: the status dots, the
                // pending WifiTransferTask(0) and the 15-second follow-up
                removeMessages(0);
                fr.statusView = null;
                doneBytes = 0;
                currentBytes = 0;
                fr.showTransferUi();
            }
            case 6 -> {
                Log.e("wifidirect", "gateway connection failed");
                gatewayFailed = true;
            }
            default -> {
            }
        }
    }

    private void onSuccess(WifiTransferFragment fr) {
        fr.cancelConnections();
        if (fr.mediaPlayer != null) {
            fr.mediaPlayer.start();
        }
        if (fr.animator != null) {
            fr.animator.cancel();
        }
        View strip = fr.binding.llTransferAnim;
        ValueAnimator fade = ValueAnimator.ofFloat(1f, 0f);
        fade.addUpdateListener(animation -> strip.setAlpha((Float) animation.getAnimatedValue()));
        fade.addListener(new TransferAnimationListener(0, fr));
        fade.setDuration(300);
        fade.start();

        long seconds = Math.max(0, (System.currentTimeMillis() - fr.startTime) / 1000);
        TextView tvTotalInfo = fr.G.findViewById(R.id.tvTotalInfo);
        tvTotalInfo.setText(fr.r(R.string.transfer_total, fileCount,
                util.AppHelpers.o(doneBytes + currentBytes), seconds));
        if (fr.isReceiving) {
            fr.binding.savePathTv.setText(fr.r(R.string.save_path, FileUtils.downloadDir));
        }
    }

    private void onFailure(WifiTransferFragment fr, boolean timedOut) {
        boolean fromGateway = gatewayFailed;
        gatewayFailed = false;
        // The gateway attempt ran beside Wi-Fi Direct: while that path is still pending and no
        // transfer started, its failure is not the screen's.
        if (fromGateway && fr.wifiP2pEnabled && fr.wifiTransferState != WifiTransferFragment.WifiP2pState.Transfer
                && fr.wifiTransferState != WifiTransferFragment.WifiP2pState.Disconnected) {
            return;
        }
        Activity activity = fr.g();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (fr.animator != null) {
            fr.animator.cancel();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.i(R.string.app_name);
        builder.c(timedOut ? R.string.transfer_timeout : R.string.transfer_failed);
        builder.g(R.string.retry, new WifiDialogClickListener(fr, 2));
        builder.e(R.string.exit, new WifiDialogClickListener(fr, timedOut ? 3 : 1));
        builder.b.l = new WifiCancelListener(fr, timedOut ? 1 : 0);
        builder.a().show();
    }
}
