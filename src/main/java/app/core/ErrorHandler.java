package app.core;

/** Told when a BaseLoader fails. */
public interface ErrorHandler {
}
