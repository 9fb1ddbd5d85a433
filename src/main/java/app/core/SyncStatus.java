/*
 * Reports whether the held settings object's state equals 1, and passes fire() on to the listener
 * when one is set.
 */
package app.core;

public class SyncStatus {
	public boolean enabled;
	private FileActionCallback settings;
	private StatusListener callback;
	
	public boolean isEnabledFlag() {
		return settings.state == 1;
	}
	
	public void fire() {		
		if (callback != null) callback.onStatus();
	}
}
