/*
 * Fills an existing Notification by hand for the oldest API path rather than using a platform
 * builder.
 */
package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/** Notifications before Honeycomb: the event info and the full-screen intent set on the notification itself. */
class NotificationGingerbread {
    static Notification buildNotification(Notification n, Context context, CharSequence contentTitle,
            CharSequence contentText, PendingIntent contentIntent, PendingIntent fullScreenIntent) {
        // Writes the event info into n itself. The same object is returned, so the caller's
        // reference sees the change.
        n.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        n.fullScreenIntent = fullScreenIntent;
        return n;
    }
}
