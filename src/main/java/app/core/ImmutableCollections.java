/*
 * Builds small read-only maps and sets wrapped with Collections.unmodifiable*. The backing
 * collection is picked by size: up to 256 entries use the compact ArrayMap or MapBackedSet, and
 * larger ones use a HashMap or HashSet.
 */
package app.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ImmutableCollections {
   /**
    * Entries are put in order, so a repeated key keeps the later value: mapOfTwo(k, a, k, b) holds
    * one entry, k to b.
    */
   public static <K, V> Map<K, V> mapOfTwo(K key1, V value1, K key2, V value2) {
      Map map = createMap(2, false);
      map.put(key1, value1);
      map.put(key2, value2);
      return Collections.<K, V>unmodifiableMap(map);
   }

   public static <K, V> Map<K, V> mapOfSix(K key1, V value1, K key2, V value2, K key3, V value3, K key4, V value4, K key5, V value5, K key6, V value6) {
      Map map = createMap(6, false);
      map.put(key1, value1);
      map.put(key2, value2);
      map.put(key3, value3);
      map.put(key4, value4);
      map.put(key5, value5);
      map.put(key6, value6);
      return Collections.<K, V>unmodifiableMap(map);
   }

   /**
    * A load factor of 1.0 lets a HashSet built for n items hold all n without rehashing.
    */
   private static <T> Set<T> createSet(int capacity, boolean flag) {
      return (Set<T>)(capacity <= 256?new MapBackedSet<T>(capacity):new HashSet<T>(capacity, 1.0F));
   }

   public static <T> Set<T> setOfThree(T first, T second, T third) {
      Set set = createSet(3, false);
      set.add(first);
      set.add(second);
      set.add(third);
      return Collections.unmodifiableSet(set);
   }

   /**
    * Counts 0 and 1 reuse Collections.emptySet and singleton and allocate no backing set. Counts 2
    * to 4 add items one by one, and larger counts use addAll. Duplicate items collapse, so
    * setOf(a, a, b) has two members.
    */
   public static <T> Set<T> setOf(T... items) {
      int count = items.length;
      Set result;
      switch(count) {
      case 0:
         result = Collections.emptySet();
         break;
      case 1:
         result = Collections.singleton(items[0]);
         break;
      case 2:
         Object first = items[0];
         Object second = items[1];
         result = createSet(2, false);
         result.add(first);
         result.add(second);
         result = Collections.unmodifiableSet(result);
         break;
      case 3:
         result = setOfThree(items[0], items[1], items[2]);
         break;
      case 4:
         Object item1 = items[0];
         Object item2 = items[1];
         Object item3 = items[2];
         Object item4 = items[3];
         result = createSet(4, false);
         result.add(item1);
         result.add(item2);
         result.add(item3);
         result.add(item4);
         result = Collections.unmodifiableSet(result);
         break;
      default:
         result = createSet(items.length, false);
         Collections.addAll(result, items);
         result = Collections.unmodifiableSet(result);
      }

      return result;
   }

   /**
    * Same size rule as createSet: capacities up to 256 get an ArrayMap, larger ones a HashMap
    * sized to avoid rehashing.
    */
   private static <K, V> Map<K, V> createMap(int capacity, boolean flag) {
      return (Map<K, V>)(capacity <= 256?new ArrayMap(capacity):new HashMap(capacity, 1.0F));
   }
}
