/*
 * Looks the class up with Class.forName, which also initializes it; an unknown name throws
 * ClassNotFoundException.
 */
package app.core;

/** Finds a class by name for ReflectionBridge. */
final class ReflectiveLoader {
    static Class<?> findClass(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }
}
