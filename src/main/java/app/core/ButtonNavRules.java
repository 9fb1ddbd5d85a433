/*
 * Holds one static flag shared across the process; it starts false.
 */
package app.core;

/**
 * Set when a settings change needs the main screen redrawn.
 */
public class ButtonNavRules {
    public static boolean needsRedraw;
}
