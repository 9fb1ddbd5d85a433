/*
 * A single shared, mutable integer count that starts at 2.
 */
package app.core;

public class AdConfig2 {
    public static int typeCount = 2;
}
