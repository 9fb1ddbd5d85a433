/*
 * Checked exception with no members of its own; AdLoadException extends it.
 */
package app.core;

public class AdException extends Exception {
}
