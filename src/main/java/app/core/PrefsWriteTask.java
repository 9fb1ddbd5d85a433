/*
 * Base for preference-writing tasks; cancelling one does nothing.
 */
package app.core;

// package-private
abstract class PrefsWriteTask extends BaseAction {
	@Override
	public final void onCancelled() { }
}
