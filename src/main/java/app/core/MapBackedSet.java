package app.core;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;

/**
 * Implements a {@link java.util.Set} which is backed by a map.
 * 
 * <p>
 * Currently backed by a {@link ArrayMap}.
 */
@Deprecated
public final class MapBackedSet<E> extends AbstractSet<E> {
    /**
     * Each element is stored as both key and value; only the keys are used as the set's contents.
     */
    private final ArrayMap<E, E> backingMap;

    /**
     * Constructs a MapBackedSet instance with an initial capacity of 0.
     */
    public MapBackedSet() {
        backingMap = new ArrayMap<E, E>();
    }

    /**
     * Constructs a MapBackedSet instance with the given initial capacity.
     */
    public MapBackedSet(int initialCapacity) {
        backingMap = new ArrayMap<E, E>(initialCapacity);
    }

    @Override
	final public boolean add(E object) {
        // Checks for the key first, so an existing element is left as it is and the result reports
        // that nothing was added.
        if (backingMap.containsKey(object)) {
            return false;
        }
        
        backingMap.put(object, object);
        return true;
    }

    @Override
	public final boolean addAll(Collection<? extends E> collection) {
        // Special-case versus AbstractSet for efficiency
        if (collection instanceof MapBackedSet) {
            MapBackedSet otherSet = (MapBackedSet) collection;
            int oldSize = size();
            // Adding to the map directly skips adding elements one at a time; growth in size shows
            // whether anything new was added.
            backingMap.putAll(otherSet.backingMap);
            return size() > oldSize;
        }

        // Use the superclass
        return super.addAll(collection);
    }
	@Override
	public final void clear() {
		backingMap.clear();
	}
	
	@Override
	public final boolean contains(Object object) {
		return backingMap.containsKey(object);
	}
	
	@Override
	public final Iterator<E> iterator() {
		// The iterator comes from the key set, so removals through it also affect the map.
		return backingMap.keySet().iterator();
	}
	
	@Override
	public final boolean remove(Object object) {
        if (!backingMap.containsKey(object)) {
            return false;
        } 
        backingMap.remove(object);
        return true;
	}
	@Override
	public final int size() {
		return backingMap.size();
	}
}
