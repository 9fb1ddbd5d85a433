/*
 * Extends the KitKat watch builder: the superclass first applies the shared content, progress,
 * priority, grouping and extras settings to the builder b, then this constructor sets the
 * Lollipop-only fields on that same builder. Everything arrives in one constructor call, and no
 * setters run afterwards.
 */
package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;
import java.util.ArrayList;

/** Notifications from Lollipop on: adds category, colour, visibility, public version and people. */
class NotificationLollipop {
    static class Builder extends NotificationKitKatWatch.Builder {
        Builder(Context context, Notification n, CharSequence contentTitle, CharSequence contentText,
                CharSequence contentInfo, RemoteViews tickerView, int number, PendingIntent contentIntent,
                PendingIntent fullScreenIntent, Bitmap largeIcon, int progressMax, int progress,
                boolean progressIndeterminate, boolean showWhen, boolean useChronometer, int priority,
                CharSequence subText, boolean localOnly, String category, ArrayList<String> people, Bundle extras,
                int color, int visibility, Notification publicVersion, String groupKey, boolean groupSummary,
                String sortKey) {
            // The superclass sets up b, which the lines below keep configuring.
            super(context, n, contentTitle, contentText, contentInfo, tickerView, number, contentIntent,
                    fullScreenIntent, largeIcon, progressMax, progress, progressIndeterminate, showWhen,
                    useChronometer, priority, subText, localOnly, people, extras, groupKey, groupSummary, sortKey);
            b.setCategory(category).setColor(color).setVisibility(visibility).setPublicVersion(publicVersion);
            // people must not be null here, or the loop throws NullPointerException; each entry,
            // duplicates included, is added as given.
            for (String person : people) {
                b.addPerson(person);
            }
        }
    }
}
