/*
 * Relays a completion event to the wrapped target by calling its notifyDone method.
 */
package app.core;

final class CallbackForwarder implements CompletionListener {
	private CompletionTarget callback;
	
	CallbackForwarder(CompletionTarget callback) {
		this.callback = callback;
	}
	
	@Override
	public final void onComplete() {
		callback.notifyDone();
	}
}
