/*
 * Appends a short identity tag for an object: "null", or its simple class name, an opening brace
 * and its identity hash in hex.
 */
package app.core;

public class ObjectDescriber2 {
    public static void appendDescription(Object value, StringBuilder builder) {
        if (value == null) {
            builder.append("null");
            return;
        }
        String className = value.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the code falls back to the text after
        // the last dot of the full name; e.g. a.b.Outer$1 becomes Outer$1.
        if (className == null || className.length() <= 0) {
            className = value.getClass().getName();
            int index = className.lastIndexOf('.');
            if (index > 0) {
                className = className.substring(index + 1);
            }
        }
        builder.append(className);
        builder.append('{');
        builder.append(Integer.toHexString(System.identityHashCode(value)));
    }
}
