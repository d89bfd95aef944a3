/*
 * Holds a notification's fields in public members and turns them into a platform Notification in
 * build(). Icon, time and flags are read from baseNotification, whose time defaults to when the
 * builder was made.
 */
package notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Collects a notification's parts (the caller sets icon, time and flags on baseNotification) and builds
 * it on its channel.
 */
public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public final Notification baseNotification = new Notification();
    public int color;
    public int visibility;
    public int priority;
    public String category;
    public boolean showWhen = true;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        baseNotification.when = System.currentTimeMillis();
    }

    @SuppressWarnings("deprecation")
    public Notification build() {
        // Channels exist from API 26; older releases use the constructor without a channel and
        // ignore channelId.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        // Ongoing mirrors the FLAG_ONGOING_EVENT bit of the caller's flags.
        builder.setSmallIcon(baseNotification.icon)
                .setWhen(baseNotification.when)
                .setShowWhen(showWhen)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setColor(color)
                .setVisibility(visibility)
                .setCategory(category)
                .setPriority(priority)
                .setOngoing((baseNotification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        Notification notification = builder.build();
        // The builder only knows about ongoing, so OR-ing all of baseNotification's flags onto the
        // result carries over any other bits the caller set.
        notification.flags |= baseNotification.flags;
        return notification;
    }
}
