/*
 * Fills a notification's event info through the platform setter and returns the same object for
 * chaining. It also declares the abstract shape of a notification action: icon, title, intent,
 * extras and inputs.
 */
package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

public class NotificationCompatBase {
    public static Notification setEventInfo(Notification notification, Context context, CharSequence contentTitle, CharSequence contentText, PendingIntent contentIntent) {
        // Modifies the passed notification in place rather than building a new one.
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        return notification;
    }
    public static abstract class ActionBase {
        public abstract int getIcon();

        public abstract CharSequence getTitle();

        public abstract PendingIntent getActionIntent();

        public abstract Bundle getExtras();

        public abstract InputCompat.InputData[] getInputs();

        public interface Factory {
        }
    }
}
