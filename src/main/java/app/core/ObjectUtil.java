/*
 * Helpers for null-tolerant equality, in which two nulls match, and for wrapping a value in an
 * ObjectDescriber.
 */
package app.core;

public final class ObjectUtil {
	public static boolean equal(Object left, Object right) {
		return (left == right || (left != null && left.equals(right)));
	}
	
	public static ObjectDescriber wrap(Object value) {
		return new ObjectDescriber(value);
	}
}
