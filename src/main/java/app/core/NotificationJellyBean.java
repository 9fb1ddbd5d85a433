/*
 * Extends the Ice Cream Sandwich builder with the Jelly Bean setters, and adds static helpers that
 * attach a big text, inbox or big picture style to such a builder. A style wraps the builder's b,
 * so it must be added before build is called. The helpers take the NotificationBuilder interface
 * but cast it to this Builder, so they only accept this class or its subclasses.
 */
package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;
import java.util.ArrayList;

/** Notifications from Jelly Bean on: adds sub text, chronometer, priority, action buttons and the big styles. */
class NotificationJellyBean {
    static class Builder extends NotificationIceCreamSandwich.Builder implements NotificationBuilderWithActions {
        Builder(Context context, Notification n, CharSequence contentTitle, CharSequence contentText,
                CharSequence contentInfo, RemoteViews tickerView, int number, PendingIntent contentIntent,
                PendingIntent fullScreenIntent, Bitmap largeIcon, int progressMax, int progress,
                boolean progressIndeterminate, boolean useChronometer, int priority, CharSequence subText,
                boolean localOnly, Bundle extras, String groupKey, boolean groupSummary, String sortKey) {
            super(context, n, contentTitle, contentText, contentInfo, tickerView, number, contentIntent,
                    fullScreenIntent, largeIcon, progressMax, progress, progressIndeterminate);
            // Runs after the super constructor has filled b with the common fields, and adds sub
            // text, chronometer use and priority on top.
            b.setSubText(subText).setUsesChronometer(useChronometer).setPriority(priority);
        }

        @Override
        public void addAction(CompatLib.Action action) {
            // Each action becomes a platform button made from its icon, title and intent, in the
            // order addAction is called.
            b.addAction(action.getIcon(), action.getTitle(), action.getActionIntent());
        }

        @Override
        public Notification build() {
            // On this API level the platform's build call is used instead of the getNotification
            // used by the parent.
            return b.build();
        }
    }

    /**
     * The style is constructed on b, so the platform attaches it to that builder and it shows in
     * the next build. Any other NotificationBuilder type makes the cast throw ClassCastException.
     */
    static void addBigTextStyle(NotificationBuilder builder, CharSequence bigContentTitle, boolean useSummary,
            CharSequence summaryText, CharSequence bigText) {
        Notification.BigTextStyle style = new Notification.BigTextStyle(((Builder) builder).b)
                .setBigContentTitle(bigContentTitle).bigText(bigText);
        // Summary text is set only when asked for, so a null summary can still be passed
        // deliberately.
        if (useSummary) {
            style.setSummaryText(summaryText);
        }
    }

    static void addInboxStyle(NotificationBuilder builder, CharSequence bigContentTitle, boolean useSummary,
            CharSequence summaryText, ArrayList<CharSequence> lines) {
        Notification.InboxStyle style = new Notification.InboxStyle(((Builder) builder).b)
                .setBigContentTitle(bigContentTitle);
        if (useSummary) {
            style.setSummaryText(summaryText);
        }
        // Lines are added in list order and shown in that order in the expanded view.
        for (CharSequence line : lines) {
            style.addLine(line);
        }
    }

    static void addBigPictureStyle(NotificationBuilder builder, CharSequence bigContentTitle, boolean useSummary,
            CharSequence summaryText, Bitmap bigPicture, Bitmap bigLargeIcon, boolean bigLargeIconSet) {
        Notification.BigPictureStyle style = new Notification.BigPictureStyle(((Builder) builder).b)
                .setBigContentTitle(bigContentTitle).bigPicture(bigPicture);
        // The flag separates "not set" from an explicit null icon, so passing null with the flag
        // set still reaches bigLargeIcon.
        if (bigLargeIconSet) {
            style.bigLargeIcon(bigLargeIcon);
        }
        if (useSummary) {
            style.setSummaryText(summaryText);
        }
    }
}
