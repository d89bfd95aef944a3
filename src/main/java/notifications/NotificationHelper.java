package notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Posts the web server's notification.
 */
public final class NotificationHelper {
    /** The same id HttpService gives startForeground, so the notification is replaced, not duplicated. */
    public static final int NOTIFICATION_ID = 8854;

    public final NotificationManager manager;

    public NotificationHelper(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void show(Notification notification) {
        manager.notify(NOTIFICATION_ID, notification);
    }
}
