/*
 * Only constructors are added, so all behaviour is HashMap's: no iteration order, and null keys
 * are allowed.
 */
package app.core;

import java.util.HashMap;

/** The map behind MapBackedSet and ImmutableCollections (support ArrayMap's role), kept on HashMap. */
public class ArrayMap<K, V> extends HashMap<K, V> {
    public ArrayMap() {
    }

    public ArrayMap(int capacity) {
        super(capacity);
    }
}
