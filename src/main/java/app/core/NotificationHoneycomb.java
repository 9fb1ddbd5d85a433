/*
 * Routes Honeycomb notifications through the Ice Cream Sandwich builder so that both share one
 * field mapping.
 */
package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

/**
 * Notifications on Honeycomb, built like the Ice Cream Sandwich ones without a progress bar
 * (the app's minimum API level is 14, so this path does not run).
 */
class NotificationHoneycomb {
    static Notification buildNotification(Context context, Notification n, CharSequence contentTitle,
            CharSequence contentText, CharSequence contentInfo, RemoteViews tickerView, int number,
            PendingIntent contentIntent, PendingIntent fullScreenIntent, Bitmap largeIcon) {
        // Progress max 0, progress 0 and not indeterminate, so no progress bar is shown. The
        // remaining fields pass through unchanged.
        return new NotificationIceCreamSandwich.Builder(context, n, contentTitle, contentText, contentInfo, tickerView,
                number, contentIntent, fullScreenIntent, largeIcon, 0, 0, false).build();
    }
}
