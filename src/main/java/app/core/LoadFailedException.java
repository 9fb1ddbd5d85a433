package app.core;

/**
 * Load failure that may carry ErrorInfo.
 */
public final class LoadFailedException extends LoadException {
	public LoadFailedException() {
		super();
	}

	public LoadFailedException(ErrorInfo errorInfo) {
		super(errorInfo);
	}
	
}
