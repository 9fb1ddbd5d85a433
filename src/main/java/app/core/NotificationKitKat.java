/*
 * Adds only the KitKat setting for showing the time, on top of the Jelly Bean builder. The
 * remaining arguments go straight to the parent constructor, which gives the full chain of common
 * and Jelly Bean fields before this step runs.
 */
package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;
import java.util.ArrayList;

/** Notifications from KitKat on: adds whether the time is shown. */
class NotificationKitKat {
    static class Builder extends NotificationJellyBean.Builder {
        Builder(Context context, Notification n, CharSequence contentTitle, CharSequence contentText,
                CharSequence contentInfo, RemoteViews tickerView, int number, PendingIntent contentIntent,
                PendingIntent fullScreenIntent, Bitmap largeIcon, int progressMax, int progress,
                boolean progressIndeterminate, boolean showWhen, boolean useChronometer, int priority,
                CharSequence subText, boolean localOnly, ArrayList<String> people, Bundle extras, String groupKey,
                boolean groupSummary, String sortKey) {
            // Passes the Jelly Bean arguments in that constructor's order. showWhen and people are
            // the two parameters that parent does not take.
            super(context, n, contentTitle, contentText, contentInfo, tickerView, number, contentIntent,
                    fullScreenIntent, largeIcon, progressMax, progress, progressIndeterminate, useChronometer,
                    priority, subText, localOnly, extras, groupKey, groupSummary, sortKey);
            // Applied last, after all inherited settings are already on b.
            b.setShowWhen(showWhen);
        }
    }
}
