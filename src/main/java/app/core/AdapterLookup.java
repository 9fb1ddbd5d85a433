/*
 * Returns false instead of throwing whenever the lookup fails.
 */
package app.core;

/** Tells whether a class loader has a mediation adapter of the given name. */
final class AdapterLookup {
    static boolean hasAdapter(ClassLoader loader, Class<?> adapterType, String className) {
        try {
            // Passing false to forName skips static initialisers; missing classes and linkage
            // errors land in the catch.
            return adapterType.isAssignableFrom(Class.forName(className, false, loader));
        } catch (Throwable e) {
            return false;
        }
    }
}
