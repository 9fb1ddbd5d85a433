package app.core;

/**
 * Task with an "enabled" flag.
 */
public class FlaggedBase extends Task {
    public boolean enabled;
}
