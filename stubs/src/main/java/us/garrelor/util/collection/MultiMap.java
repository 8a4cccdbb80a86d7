/*
 * Stand-in for us.garrelor.util.collection.MultiMap of the garrelor utility library, which no package
 * registry serves. Written from its caller DefaultMultiMap: a map from a key to a collection of values.
 */
package us.garrelor.util.collection;

import java.util.Collection;
import java.util.Set;

public interface MultiMap {
    // number of keys that have at least one value
    int keySize();

    // number of values over all keys
    int valueSize();

    boolean isEmpty();

    boolean containsKey(Object key);

    boolean containsValue(Object value);

    // true if the value is among the values of the key
    boolean contains(Object key, Object value);

    // the values of the key, or null
    Collection get(Object key);

    // adds a value to the key; false if the value collection refused it
    boolean put(Object key, Object value);

    // removes one value of the key; false if it was not there
    boolean remove(Object key, Object value);

    void putAll(MultiMap multiMap);

    // removes the key, returns its values or null
    Collection remove(Object key);

    void clear();

    Set keySet();

    // entries of key and value collection (Map.Entry)
    Set entrySet();
}
