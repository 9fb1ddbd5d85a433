/*
 * Lets each API level's builder give its notification through one call.
 */
package app.core;

import android.app.Notification;

/** Builds the notification of one API level. */
interface NotificationBuilder {
    Notification build();
}
