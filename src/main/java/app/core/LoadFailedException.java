package app.core;

/**
 * Load failure that may carry NetworkResponse.
 */
public final class LoadFailedException extends LoadException {
	public LoadFailedException() {
		super();
	}

	public LoadFailedException(NetworkResponse errorInfo) {
		super(errorInfo);
	}
	
}
