/*
 * Declares an empty public final class marked with ApiMarker.
 */
package app.core;

@ApiMarker
public final class Sentinel {
}
