package app.core;

/**
 * Tells a chart whether its view is at rest (no scroll running).
 */
public interface SizeValidator {
    boolean isIdle();
}
