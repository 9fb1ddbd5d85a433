package app.core;

/**
 * Load error with optional NetworkResponse and a duration set only from within this package.
 */
public class LoadException extends Exception {
	private NetworkResponse errorInfo;
	private long durationMs;

	public LoadException() {
		super();
		errorInfo = null;
	}

	public LoadException(Throwable innerException) {
		super(innerException);
		errorInfo = null;
	}
	
	public LoadException(NetworkResponse errorInfo) {
		super();
		this.errorInfo = errorInfo;
	}
	
	final void setDuration(long duration) {
		this.durationMs = duration;
	}

}
