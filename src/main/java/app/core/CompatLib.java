/*
 * Builds an Android Notification from a fluent builder, deciding once per process how much of the
 * builder's state reaches the platform. The static block picks one NotificationImpl by API level.
 * NotificationCompatBuilder collects fields through its setters, and build() hands them, together
 * with a BuilderExtender, to that implementation. Implementations for API 16 and up copy the
 * fields into a version-specific builder, add actions, apply the style, then let the extender call
 * build(). Older ones fill the Notification directly and ignore actions, style and extender.
 */
package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Iterator;

public class CompatLib {

    /**
     * Set once when the class loads and shared by every builder; every build() call goes through
     * it.
     */
    private static NotificationImpl IMPL;
    // pick the notification builder implementation for the running API level
    static {
        // The checks run newest first, so the first threshold the device meets wins: API 20 gets
        // KitKatWatchImpl, and API 8 and below get BaseImpl.
        if (Build.VERSION.SDK_INT >= 21) {
            IMPL = new LollipopImpl();
        } else if (Build.VERSION.SDK_INT >= 20) {
            IMPL = new KitKatWatchImpl();
        } else if (Build.VERSION.SDK_INT >= 19) {
            IMPL = new KitKatImpl();
        } else if (Build.VERSION.SDK_INT >= 16) {
            IMPL = new JellyBeanImpl();
        } else if (Build.VERSION.SDK_INT >= 14) {
            IMPL = new IceCreamSandwichImpl();
        } else if (Build.VERSION.SDK_INT >= 11) {
            IMPL = new HoneycombImpl();
        } else if (Build.VERSION.SDK_INT >= 9) {
            IMPL = new GingerbreadImpl();
        } else {
            IMPL = new BaseImpl();
        }
    }

    public static class NotificationCompatBuilder {

        /**
         * Created in the constructor and edited in place by setWhen, setSmallIcon, setTicker and
         * setOngoing; the implementations receive this same object.
         */
        public Notification notification;
        public Context context;
        public CharSequence contentTitle, contentText, subText, contentInfo;
        public ArrayList<String> people;
        public Bitmap largeIcon;
        /**
         * Actions are kept in the order addAction was called and passed on in that order; only the
         * API 16 and later paths read them.
         */
        public ArrayList<Action> actions = new ArrayList<Action>();
        public Style style;
        public boolean useChronometer;
        public int number;
        /**
         * These package-private fields have no setter in this class. Unless code in the package
         * assigns them, they reach the implementations with their defaults of null, 0 or false,
         * except showWhen, which starts true.
         */
        Notification fullScreenIntent;
        PendingIntent contentIntent, deleteIntent;
        Bundle extras;
        String groupKey, sortKey, category;
        int visibility, priority, color, progressMax, progress2;
        boolean localOnly, showWhen = true, groupSummary = false;
        RemoteViews contentView;
        boolean progressIndeterminate ;

        /**
         * Truncates to the first 5120 characters, while shorter text and null pass through
         * unchanged; a 6000-character title keeps characters 0 to 5119.
         */
        protected static CharSequence limitLength(CharSequence charSequence) {
            if (charSequence != null && charSequence.length() > 5120) {
                return charSequence.subSequence(0, 5120);
            }
            return charSequence;
        }

        public NotificationCompatBuilder(Context context) {
            // The when field defaults to the current time and audioStreamType to -1, and people
            // starts as an empty list rather than null.
            this.visibility = 0;
            this.color = 0;
            this.notification = new Notification();
            this.context = context;
            this.notification.when = System.currentTimeMillis();
            this.notification.audioStreamType = -1;
            this.priority = 0;
            this.people = new ArrayList<String>();
        }

        public NotificationCompatBuilder setWhen(long when) {
            this.notification.when = when;
            return this;
        }

        public NotificationCompatBuilder setSmallIcon(int icon) {
            this.notification.icon = icon;
            return this;
        }

        public NotificationCompatBuilder setContentTitle(CharSequence title) {
            this.contentTitle = limitLength(title);
            return this;
        }

        public NotificationCompatBuilder setContentText(CharSequence text) {
            this.contentText = limitLength(text);
            return this;
        }

        public NotificationCompatBuilder setContentIntent(PendingIntent intent) {
            this.contentIntent = intent;
            return this;
        }

        public NotificationCompatBuilder setTicker(CharSequence tickerText) {
            this.notification.tickerText = limitLength(tickerText);
            return this;
        }

        public NotificationCompatBuilder setOngoing(boolean ongoing) {
            setFlag(Notification.FLAG_ONGOING_EVENT, ongoing);
            return this;
        }

        private void setFlag(int mask, boolean value) {
            if (value) {
                this.notification.flags |= mask;
            } else {
                // mask ^ -1 is the bitwise complement of mask, so only that bit is cleared: flags
                // 6 with mask 2 becomes 4.
                this.notification.flags &= mask ^ -1;
            }
        }

        /**
         * The value is only stored here. Base and Gingerbread turn a positive value into bit 128
         * of flags, API 16 and later pass it to their builder, and Honeycomb and IceCreamSandwich
         * drop it.
         */
        public NotificationCompatBuilder setPriority(int pri) {
            this.priority = pri;
            return this;
        }

        public NotificationCompatBuilder addAction(int icon, CharSequence title, PendingIntent intent) {
            this.actions.add(new Action(icon, title, intent));
            return this;
        }

        /**
         * Delegates to the API-level implementation, passing a fresh extender from createExtender
         * so a subclass can take over the final build step.
         */
        public Notification build() {
            return IMPL.buildNotification(this, createExtender());
        }

        /**
         * Subclasses override this to supply a BuilderExtender whose buildWith wraps or replaces
         * the last builder.build() call; only IceCreamSandwichImpl and later levels use the
         * extender.
         */
        protected BuilderExtender createExtender() {
            return new BuilderExtender();
        }
    }

    public static class InboxStyle extends Style {
        ArrayList<CharSequence> lines = new ArrayList<CharSequence>();
    }

    public static class BigTextStyle extends Style {
        CharSequence bigText;
    }

    public static class BigPictureStyle extends Style {
        Bitmap bigLargeIcon;
        Bitmap bigPicture;
        boolean hasLargeIcon;
    }

    interface NotificationImpl {
        public Notification buildNotification(NotificationCompatBuilder b, BuilderExtender extender);
    }

    static class HoneycombImpl extends BaseImpl {
        HoneycombImpl() {
        }

        @Override
        public Notification buildNotification(NotificationCompatBuilder b, BuilderExtender extender) {
            // Passes the content fields, number and large icon, but not priority, actions, style
            // or progress, and returns without using the extender.
            return NotificationHoneycomb.buildNotification(b.context, b.notification, b.contentTitle, b.contentText, b.subText, b.contentView, b.number, b.contentIntent, b.deleteIntent, b.largeIcon);
        }
    }

    static class GingerbreadImpl extends BaseImpl {
        GingerbreadImpl() {
        }

        @Override
        public Notification buildNotification(NotificationCompatBuilder b, BuilderExtender extender) {
            // Adds the delete intent over BaseImpl but otherwise matches it, including the
            // priority bit.
            Notification n = NotificationGingerbread.buildNotification(b.notification, b.context, b.contentTitle, b.contentText, b.contentIntent, b.deleteIntent);
            if (b.priority > 0) {
                n.flags |= 128;
            }
            return n;
        }
    }

    static class BaseImpl implements NotificationImpl {
        BaseImpl() {
        }

        @Override
        public Notification buildNotification(NotificationCompatBuilder b, BuilderExtender extender) {
            // Only title, text and content intent are set here, so anything else on the builder
            // has no effect at this level.
            Notification n = NotificationCompatBase.setEventInfo(b.notification, b.context, b.contentTitle, b.contentText, b.contentIntent);
            if (b.priority > 0) {
                n.flags |= 128;
            }
            return n;
        }
    }

    static class IceCreamSandwichImpl extends BaseImpl {
        IceCreamSandwichImpl() {
        }

        @Override
        public Notification buildNotification(NotificationCompatBuilder b, BuilderExtender extender) {
            // Adds subText, number, large icon and the progress values; actions and style are not
            // applied.
            return extender.buildWith(b, new NotificationIceCreamSandwich.Builder(b.context, b.notification, b.contentTitle, b.contentText, b.subText, b.contentView, b.number, b.contentIntent, b.deleteIntent, b.largeIcon, b.progressMax, b.progress2, b.progressIndeterminate));
        }
    }

    static class JellyBeanImpl extends BaseImpl {
        JellyBeanImpl() {
        }

        @Override
        public Notification buildNotification(NotificationCompatBuilder b, BuilderExtender extender) {
            NotificationJellyBean.Builder builder = new NotificationJellyBean.Builder(b.context, b.notification, b.contentTitle, b.contentText, b.subText, b.contentView, b.number, b.contentIntent, b.deleteIntent, b.largeIcon, b.progressMax, b.progress2, b.progressIndeterminate, b.useChronometer, b.priority, b.contentInfo, b.groupSummary, b.extras, b.category, b.localOnly, b.sortKey);
            // Actions are added before the style, and both before the extender builds, so a custom
            // extender receives a fully populated builder.
            addActions(builder, b.actions);
            applyStyle(builder, b.style);
            return extender.buildWith(b, builder);
        }
    }

    static class KitKatImpl extends JellyBeanImpl {
        KitKatImpl() {
        }

        @Override
        public Notification buildNotification(NotificationCompatBuilder b, BuilderExtender extender) {
            // Extends the JellyBean argument list with showWhen and people.
            NotificationKitKat.Builder builder = new NotificationKitKat.Builder(b.context, b.notification, b.contentTitle, b.contentText, b.subText, b.contentView, b.number, b.contentIntent, b.deleteIntent, b.largeIcon, b.progressMax, b.progress2, b.progressIndeterminate, b.showWhen, b.useChronometer, b.priority, b.contentInfo, b.groupSummary, b.people, b.extras, b.category, b.localOnly, b.sortKey);
            addActions(builder, b.actions);
            applyStyle(builder, b.style);
            return extender.buildWith(b, builder);
        }
    }

    static class KitKatWatchImpl extends KitKatImpl {
        KitKatWatchImpl() {
        }

        @Override
        public Notification buildNotification(NotificationCompatBuilder b, BuilderExtender extender) {
            // Passes the same arguments as KitKatImpl, handed to the KitKatWatch builder instead.
            NotificationKitKatWatch.Builder builder = new NotificationKitKatWatch.Builder(b.context, b.notification, b.contentTitle, b.contentText, b.subText, b.contentView, b.number, b.contentIntent, b.deleteIntent, b.largeIcon, b.progressMax, b.progress2, b.progressIndeterminate, b.showWhen, b.useChronometer, b.priority, b.contentInfo, b.groupSummary, b.people, b.extras, b.category, b.localOnly, b.sortKey);
            addActions(builder, b.actions);
            applyStyle(builder, b.style);
            return extender.buildWith(b, builder);
        }
    }

    static class LollipopImpl extends KitKatWatchImpl {
        LollipopImpl() {
        }

        @Override
        public Notification buildNotification(NotificationCompatBuilder b, BuilderExtender extender) {
            // Adds groupKey, color, visibility and fullScreenIntent; this is the only path that
            // reads them.
            NotificationLollipop.Builder builder = new NotificationLollipop.Builder(b.context, b.notification, b.contentTitle, b.contentText, b.subText, b.contentView, b.number, b.contentIntent, b.deleteIntent, b.largeIcon, b.progressMax, b.progress2, b.progressIndeterminate, b.showWhen, b.useChronometer, b.priority, b.contentInfo, b.groupSummary, b.groupKey, b.people, b.extras, b.color, b.visibility, b.fullScreenIntent, b.category, b.localOnly, b.sortKey);
            addActions(builder, b.actions);
            applyStyle(builder, b.style);
            return extender.buildWith(b, builder);
        }
    }

    /**
     * Accepts any builder that takes actions; an empty list adds nothing.
     */
    private static void addActions(NotificationBuilderWithActions builder, ArrayList<Action> actions) {
        Iterator<Action> it = actions.iterator();
        while (it.hasNext()) {
            builder.addAction(it.next());
        }
    }

    /**
     * A null style, or a Style subclass other than the three below, adds nothing. All three go
     * through NotificationJellyBean helpers on every level from 16 up.
     */
    private static void applyStyle(NotificationBuilder builder, Style style) {
        if (style != null) {
            if (style instanceof BigTextStyle) {
                BigTextStyle bigTextStyle = (BigTextStyle) style;
                NotificationJellyBean.addBigTextStyle(builder, bigTextStyle.title, bigTextStyle.summaryVisible, bigTextStyle.summaryText, bigTextStyle.bigText);
            } else if (style instanceof InboxStyle) {
                InboxStyle inboxStyle = (InboxStyle) style;
                NotificationJellyBean.addInboxStyle(builder, inboxStyle.title, inboxStyle.summaryVisible, inboxStyle.summaryText, inboxStyle.lines);
            } else if (style instanceof BigPictureStyle) {
                BigPictureStyle bigPictureStyle = (BigPictureStyle) style;
                NotificationJellyBean.addBigPictureStyle(builder, bigPictureStyle.title, bigPictureStyle.summaryVisible, bigPictureStyle.summaryText, bigPictureStyle.bigPicture, bigPictureStyle.bigLargeIcon, bigPictureStyle.hasLargeIcon);
            }
        }
    }

    /**
     * Holds the heading fields that applyStyle reads; summaryVisible starts false.
     */
    public static abstract class Style {
        CharSequence summaryText;
        boolean summaryVisible = false;
        CharSequence title;
    }

    public static class BuilderExtender {
        protected BuilderExtender() {
        }

        public Notification buildWith(NotificationCompatBuilder b, NotificationBuilder builder) {
            // The default final step just builds the version-specific builder and ignores b.
            return builder.build();
        }
    }

    public static class Action extends NotificationCompatBase.ActionBase
    {
        /**
         * An anonymous Factory with no overrides.
         */
        public static final NotificationCompatBase.ActionBase.Factory ACTION_FACTORY = new NotificationCompatBase.ActionBase.Factory() {
        };
        public PendingIntent actionIntent;
        public int icon;
        public CharSequence title;
        private final Bundle extras;
        private final ReplyInput[] remoteInputs;

        /**
         * Starts with an empty Bundle and no reply inputs, so getRemoteInputArray and getInputs
         * return null for actions made here.
         */
        public Action(int icon, CharSequence title, PendingIntent intent) {
            this(icon, title, intent, new Bundle(), null);
        }

        private Action(int icon, CharSequence title, PendingIntent intent, Bundle extras, ReplyInput[] remoteInputs) {
            this.icon = icon;
            this.title = NotificationCompatBuilder.limitLength(title);
            this.actionIntent = intent;
            // A null extras becomes an empty Bundle, so getExtras never returns null.
            this.extras = extras != null ? extras : new Bundle();
            this.remoteInputs = remoteInputs;
        }

        @Override
        public int getIcon() {
            return this.icon;
        }

        @Override
        public CharSequence getTitle() {
            return this.title;
        }

        @Override
        public PendingIntent getActionIntent() {
            return this.actionIntent;
        }

        @Override
        public Bundle getExtras() {
            return this.extras;
        }

        @Override
        public InputCompat.InputData[] getInputs() {
            // The ReplyInput array is returned as the base input type through array covariance, so
            // both getters see the same array, possibly null.
            return getRemoteInputArray();
        }

        public ReplyInput[] getRemoteInputArray()
        {
            return this.remoteInputs;
        }
    }

}
