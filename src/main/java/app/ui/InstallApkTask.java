/*
 * Streams the APK found at the activity's apkUri into AppHelpers.x, together with a broadcast
 * PendingIntent. doInBackground reports 0 on success or -1 on any exception, and onPostExecute
 * reacts only to -1 by showing an error toast and closing the activity.
 */
package app.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.Toast;

import app.files.PoolTask;

import util.AppHelpers;
import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.activity.InstallApksActivity;

import java.io.InputStream;

public final class InstallApkTask extends PoolTask {
    public final InstallApksActivity activity;

    public InstallApkTask(InstallApksActivity activity) {
        this.activity = activity;
    }

    public final Object doInBackground(Object[] params) {
        // try-with-resources closes the stream even when x throws.
        try (InputStream inputStream = this.activity.getContentResolver().openInputStream(this.activity.apkUri)) {
            // The broadcast uses request code 1889 and the ACTION_INSTALL_COMMIT action.
            // FLAG_UPDATE_CURRENT reuses a matching PendingIntent with updated extras, and
            // FLAG_MUTABLE meets the explicit-mutability rule of API 31 and later.
            AppHelpers.x(this.activity, inputStream, PendingIntent.getBroadcast(this.activity, 1889, new Intent("com.android.packageinstaller.ACTION_INSTALL_COMMIT"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
            return Integer.valueOf(0);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a failed open, has its stack trace printed and becomes -1.
            return Integer.valueOf(-1);
        }
    }

    /**
     * The result must be the Integer returned by doInBackground; a 0 needs no further action here.
     */
    public final void onPostExecute(Object result) {
        Integer num = (Integer) result;
        super.onPostExecute(num);
        if (num.intValue() == -1) {
            Activity activity = this.activity;
            Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
