package app.core;

/**
 * Marker
 */
public interface Marker2 {
}
