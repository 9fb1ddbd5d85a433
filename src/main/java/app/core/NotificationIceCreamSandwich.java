/*
 * Maps the compat notification's fields onto a platform Notification.Builder. The legacy
 * Notification supplies icon, sound, lights, flags and intents, while the explicit arguments
 * supply text, number, large icon and progress. The builder is kept in field b so that later API
 * classes can extend it with further setters before build is called.
 */
package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

/** Notifications from Ice Cream Sandwich on: a platform Notification.Builder filled from the compat fields. */
class NotificationIceCreamSandwich {
    static class Builder implements NotificationBuilder {
        /**
         * Shared with subclasses, which add their own setters to this same builder after the super
         * constructor has run.
         */
        final Notification.Builder b;

        Builder(Context context, Notification n, CharSequence contentTitle, CharSequence contentText,
                CharSequence contentInfo, RemoteViews tickerView, int number, PendingIntent contentIntent,
                PendingIntent fullScreenIntent, Bitmap largeIcon, int progressMax, int progress,
                boolean progressIndeterminate) {
            // Each flag is tested by its bit. For example, FLAG_AUTO_CANCEL set in n.flags gives
            // setAutoCancel(true), and FLAG_HIGH_PRIORITY decides whether the full-screen intent
            // is marked high priority.
            b = new Notification.Builder(context)
                    .setWhen(n.when)
                    .setSmallIcon(n.icon, n.iconLevel)
                    .setContent(n.contentView)
                    .setTicker(n.tickerText, tickerView)
                    .setSound(n.sound, n.audioStreamType)
                    .setVibrate(n.vibrate)
                    .setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                    .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                    .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                    .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                    .setDefaults(n.defaults)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentInfo(contentInfo)
                    .setContentIntent(contentIntent)
                    .setDeleteIntent(n.deleteIntent)
                    .setFullScreenIntent(fullScreenIntent, (n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                    .setLargeIcon(largeIcon)
                    .setNumber(number)
                    .setProgress(progressMax, progress, progressIndeterminate);
        }

        @Override
        public Notification build() {
            // getNotification is the builder's output call on this API level; the Jelly Bean
            // subclass overrides it with build.
            return b.getNotification();
        }
    }
}
