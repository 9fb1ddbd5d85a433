/*
 * Checked subtype of AdException that adds no fields, constructors or behavior.
 */
package app.core;

public class AdLoadException extends AdException {
}
