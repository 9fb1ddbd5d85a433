/*
 * Marks builders on which action buttons can be added.
 */
package app.core;

/** A notification builder that can show action buttons (API 16 on). */
interface NotificationBuilderWithActions {
    void addAction(CompatLib.Action action);
}
