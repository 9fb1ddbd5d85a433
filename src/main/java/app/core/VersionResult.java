/*
 * Mutable holder for a local version, a remote version and their comparison; all three start at 0.
 */
package app.core;

public final class VersionResult {
    public int localVersion = 0;
    public int remoteVersion = 0;
    public int comparison = 0;
}
