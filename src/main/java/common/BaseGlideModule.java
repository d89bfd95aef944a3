package common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import com.dalreren.yiswitchphone.R;

/**
 * Base of the app's image-loader module (registers nothing itself); it also holds the app's
 * notification channel setup, which R8 merged here.
 */
public abstract class BaseGlideModule {
    public static final String CHANNEL_ID = "channel2";

    public void registerComponents(Context context, Glide glide, Registry registry) {
    }

    /** Creates the web-server notification channel "channel2" (API 26+; nothing below). */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.http_server), NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }
}
