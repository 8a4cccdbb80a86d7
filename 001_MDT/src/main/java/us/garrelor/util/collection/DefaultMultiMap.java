package us.garrelor.util.collection;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;

/**
 * Default implementation of the MultiMap interface.
 * 
 * <p>You can specify the implementation class of the value Collections and the
 * backing Map as arguments to the constructor.  Value collections handed back
 * to users are wrapped according to one (or none) of the following value class
 * interfaces: SortedSet, Set, List, SortedBag, Bag; otherwise a plain
 * Collection wrapper is used.
 * 
 */
public class DefaultMultiMap implements MultiMap, Serializable {
    private static final long serialVersionUID = 1L;

    // backing map of keys to value collections
    Map map;
    
    // statistics kept for speed
    int keySize = 0;
    int valueSize = 0;
    
    // lazy-set return values for keySet() and entrySet()
    private transient volatile Set keySet = null;
    private transient volatile Set entrySet = null;
    
    // Collection implementation class for value collections
    private Class valueClass;
    
    // constructor of the wrapper class used for value collections handed back
    //   to users, so that changes made through them update the statistics
    private transient Constructor wrappedValueConstructor;
    
    // wrapper class used for value collections, kept to restore the constructor
    private Class wrappedValueClass;
    
    
    // default constructor
    public DefaultMultiMap() {
        // use LinkedList values and a HashMap as default implementation
        this(LinkedList.class, HashMap.class);
    }

    // constructor with a value class
    public DefaultMultiMap(Class valueClass) {
        // use HashMap as default implementation
        this(valueClass, HashMap.class);
    }

    // constructor with value class and map class
    public DefaultMultiMap(Class valueClass, Class mapClass) {

        if (valueClass == null) {
            throw new IllegalArgumentException("Value class cannot be null.");
        }
        if (!Collection.class.isAssignableFrom(valueClass)) {
            throw new IllegalArgumentException("Value class must implement Collection: " + valueClass);
        }
        try {
            // Only a public no-arg constructor passes getConstructor; newValue depends on it
            // later.
            valueClass.getConstructor();
        }
        catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Value class must have a no-arg constructor: " + valueClass);
        }
        this.valueClass = valueClass;

        // determine the class to be used for wrapped values (default to WrappedCollection)
        Class wrapperClass = WrappedCollection.class;
        
        // note we start with the most restrictive and work our way **up** the interface ordering...
        //   the SortedBag interface derives from the Bag interface
        if (SortedSet.class.isAssignableFrom(valueClass)) {
            // sorted sets can use WrappedSortedSet
            wrapperClass = WrappedSortedSet.class;
        }
        else if (Set.class.isAssignableFrom(valueClass)) {
            // non-sorted sets can use WrappedSet
            wrapperClass = WrappedSet.class;
        }
        else if (List.class.isAssignableFrom(valueClass)) {
            // lists can use WrappedList
            wrapperClass = WrappedList.class;
        }
        // sorted bags can use WrappedSortedBag
        else if (SortedBag.class.isAssignableFrom(valueClass)) {
            wrapperClass = WrappedSortedBag.class;
        }
        // non-sorted bags can use WrappedBag
        else if (Bag.class.isAssignableFrom(valueClass)) {
            wrapperClass = WrappedBag.class;
        }
        
        try {
            // the wrappers are inner classes, so their constructors take the enclosing instance first
            wrappedValueConstructor = wrapperClass.getDeclaredConstructor(new Class[] { DefaultMultiMap.class, Collection.class });
            wrappedValueClass = wrapperClass;
        }
        catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Wrapper class must have a Collection constructor: " + wrapperClass);
        }

        // must have a map class
        if (mapClass == null) {
            throw new IllegalArgumentException("Map class cannot be null.");
        }

        if (!Map.class.isAssignableFrom(mapClass)) {
            throw new IllegalArgumentException("Class must implement Map: " + mapClass);
        }
        
        try {
            // Interfaces fail here, since they have no constructors. Abstract classes pass this
            // check and fail below with InstantiationException.
            mapClass.getConstructor();
        }
        catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Map class must have a no-arg constructor: " + mapClass);
        }
        
        try {
            map = (Map) mapClass.newInstance();
        }
        catch (IllegalAccessException e) {
            throw new IllegalArgumentException("No access to mapClass's no-arg constructor.", e);
        }
        catch (InstantiationException e) {
            throw new IllegalArgumentException("Could not instantiate using mapClass's no-arg constructor.", e);
        }
    }
    
    
    // restore the wrapper constructor after deserialization
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            // The Constructor field is transient and is not restored by default reading, so it is
            // looked up again from the serialized wrappedValueClass. keySet and entrySet come back
            // null and are rebuilt on first use.
            wrappedValueConstructor = wrappedValueClass.getDeclaredConstructor(new Class[] { DefaultMultiMap.class, Collection.class });
        }
        catch (NoSuchMethodException e) {
            throw new InvalidObjectException("Wrapper class must have a Collection constructor: " + wrappedValueClass);
        }
    }
    
    // create a new value collection instance
    protected Collection newValue() {
        try {
            // Checked reflection failures are rethrown unchecked, since callers such as put
            // declare no checked exceptions.
            Collection value = (Collection) valueClass.newInstance();
            return value;
        }
        catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        }
    }

    // create a new instance of the value wrapper class
    protected Collection newWrappedValue(Collection value) {
        try {
            // this is passed first because the wrapper classes are inner classes and need their
            // enclosing DefaultMultiMap. The wrapper updates the counts of that instance.
            Collection wrapped = (Collection) wrappedValueConstructor.newInstance(new Object[] { this, value });
            return wrapped;
        }
        catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        catch (InstantiationException e) {
            throw new RuntimeException(e);
        }
        catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }
    
    // @see MultiMap
    public int keySize() {
        return keySize;
    }

    // @see MultiMap
    public int valueSize() {
        return valueSize;
    }

    // @see MultiMap
    public boolean isEmpty() {
        // valueSize is 0 exactly when keySize is 0, since every counted key holds at least one
        // value.
        if (valueSize == 0) {
            return true;
        }
        else {
            return false;
        }
    }
    
    // @see MultiMap
    public boolean containsKey(Object key) {
        Collection c = (Collection) map.get(key);
        // An empty collection left behind by removals counts as absent.
        if (c == null || c.isEmpty()) {
            return false;
        }
        else {
            return true;
        }
    }

    // @see MultiMap
    public boolean containsValue(Object value) {
        for (Iterator i = map.values().iterator(); i.hasNext();){
            Collection c = (Collection) i.next();
            if (c.contains(value)) {
                    return true;
                }
        }
        return false;
    }
    
    // @see MultiMap
    public boolean contains(Object key, Object value) {
        Collection c = (Collection) map.get(key);
        if (c == null || !c.contains(value)) {
            return false;
        }
        else {
            return true;
        }
    }

    // @see MultiMap
    public Collection get(Object key) {
        Collection c = (Collection) map.get(key);
        // Returns null only for a key that was never stored or was removed whole. A key emptied by
        // remove(key, value) yields an empty wrapper, and adding through it counts the key again:
        // keySize rises by 1.
        return (c == null) ? null : newWrappedValue(c);
    }

    // @see MultiMap
    public boolean put(Object key, Object value) {
        Collection c = (Collection) map.get(key);
        
        // flag indicates that a new Collection was created
        boolean isNew = (c == null);
        // Empty collections can stay in the map after their last value is removed, so whether the
        // key is new is judged by emptiness rather than by absence.
        if (isNew) {
            // create new value
            c = newValue();
        }
        
        // determine whether new key is being added
        boolean isNewKey = c.isEmpty();
        
        if (!c.add(value)) {
            return false;
        }
        
        // The new collection is stored only after add succeeds, so a value the collection rejects
        // leaves no empty mapping behind.
        if (isNew) {
            map.put(key, c);
        }
        
        if (isNewKey) {
            keySize++;
        }
        
        // Every successful add is counted, including a duplicate in a List or Bag value.
        valueSize++;
        
        return true;
    }

    // @see MultiMap
    public boolean remove(Object key, Object value) {
        Collection c = (Collection) map.get(key);
        if (c == null) {
            return false;
        }
        
        if (!c.remove(value)) {
            return false;
        }
        
        valueSize--;
        
        // The emptied collection stays in the map. keySize still drops, because only keys holding
        // values are counted, and containsKey and the entry iterator treat such a key as absent.
        if (c.isEmpty()) {
            keySize--;
        }
        
        return true;
    }

    // @see MultiMap
    public void putAll(MultiMap multiMap) {
        // Values go through put one at a time, so the counts stay correct and any value the target
        // collection rejects is dropped.
        for (Iterator i = multiMap.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            Object key = entry.getKey();
            for (Iterator j = ((Collection) entry.getValue()).iterator(); j.hasNext();) {
                put(key, j.next());
            }
        }
    }

    // @see MultiMap
    public Collection remove(Object key) {
        Collection c = (Collection) map.remove(key);
        // A mapping holding an empty collection contributed nothing to the counts. It is dropped
        // without changing them and reported as null, the same as a missing key.
        if (c == null || c.isEmpty()) {
            return null;
        }
        else {
            keySize--;
            // The whole collection leaves the map, so all of its elements come off valueSize at
            // once.
            valueSize -= c.size();
            return c;
        }
    }

    // @see MultiMap
    public void clear() {
        map.clear();
        // Both counts describe only the map's contents, so they reset together with it.
        keySize = 0;
        valueSize = 0;
    }

    // @see MultiMap
    public Set keySet() {
        if (keySet == null) {
            // Two threads may each build a view. Either one works, since KeySet holds no state of
            // its own.
            keySet = new KeySet();
        }
        return keySet;
    }
    
    // @see MultiMap
    public Set entrySet() {
        if (entrySet == null) {
            entrySet = new EntrySet();
        }
        return entrySet;
    }
    
    // @see MultiMap
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        
        if (!(o instanceof MultiMap)) {
            return false;
        }
        
        MultiMap m = (MultiMap) o;
        
        // The size check rules out most mismatches cheaply. After it passes, the loop only needs
        // to look up this map's keys in m.
        if (keySize() != m.keySize() || valueSize() != m.valueSize()) {
            return false;
        }
        
        // iterate through entry set comparing values
        for (Iterator i = new EntryIterator(); i.hasNext();){
            Map.Entry e = (Map.Entry) i.next();
            // The wrapper delegates equals to the stored collection, so List values must match in
            // order and Set values compare as sets. If m lacks the key, m.get gives null and the
            // comparison is false.
            if (!e.getValue().equals(m.get(e.getKey()))) {
                return false;
            }
        }
        
        return true;
    }
    
    // @see MultiMap
    public int hashCode() {
        int hashCode = 0;
        
        // iterate through entry set adding hash codes
        for (Iterator i = new EntryIterator(); i.hasNext();){
            Map.Entry e = (Map.Entry) i.next();
            // Each entry adds key hash XOR value hash. Summing makes the result independent of map
            // iteration order.
            hashCode += e.hashCode();
        }
        
        return hashCode;
    }
    
    // @see MultiMap
    public String toString() {
        return map.toString();
    }
    
    // inner iterator for entry set, skipping empty value collections
    private class EntryIterator implements Iterator {
        // underlying map iterator
        private Iterator i;
        
        // previous entry
        private Map.Entry currentEntry;
        
        // next entry
        private Map.Entry nextEntry;
        
        // constructor
        EntryIterator() {
            i = map.entrySet().iterator();
            advance();
        }
        
        // move pointers
        private void advance() {
            // This is a one-entry lookahead. next() advances first and then returns the entry that
            // was pending, so hasNext() only needs to test nextEntry.
            currentEntry = nextEntry;
            nextEntry = null;
            
            // make sure we advance
            while (nextEntry == null && i.hasNext()) {
                nextEntry = (Map.Entry) i.next();
                
                // Skips mappings whose collection has been emptied, so the iterator, keySet and
                // entrySet agree with keySize. The check runs one step ahead, at the moment the
                // previous entry is returned.
                if (((Collection) nextEntry.getValue()).isEmpty()) {
                    nextEntry = null;
                }
            }
        }
        
        // @see Iterator
        public boolean hasNext() {
            if (nextEntry != null) {
                return true;
            }
            return false;
        }
        
        // @see Iterator
        public Object next() {
            if (nextEntry == null) {
                throw new NoSuchElementException();
            }
            
            advance();
            return currentEntry;
        }
        
        // @see Iterator
        public void remove() {
            if (currentEntry == null) {
                // currentEntry is null until the first next(), so calling remove() before that
                // throws.
                throw new IllegalStateException();
            }
            
            Collection c = (Collection) currentEntry.getValue();
            
            // Clears the value collection instead of removing the mapping, which leaves the
            // underlying map iterator untouched. The emptied entry is then skipped like any other.
            // Counts change only if values remained, so a second call for the same entry does
            // nothing.
            if (!c.isEmpty()) {
                keySize--;
                valueSize -= c.size();
                
                c.clear();
            }
        }
    }

    // basic immutable entry
    private static class WrappedEntry implements Map.Entry {
        // map entry key and value
        private final Object key, value;

        // constructor
        public WrappedEntry(Object key, Object value) {
            this.key = key;
            this.value = value;
        }
        
        // @see Map.Entry
        public Object getKey() {
            return key;
        }
        
        // @see Map.Entry
        public Object getValue() {
            return value;
        }
        
        // @see Map.Entry
        public Object setValue(Object value) {
            throw new UnsupportedOperationException();
        }
        
        // @see Object
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Map.Entry)) {
                // The value is compared with equals against any Map.Entry, so an entry from
                // another map can match.
                return false;
            }
            
            Map.Entry e = (Map.Entry) o;
            // value is never null here, because entrySet only builds entries around a wrapped
            // collection.
            if ((key==null ? e.getKey()==null : key.equals(e.getKey())) && value.equals(e.getValue())) {
                return true;
            }
            return false;
        }
        
        // @see Object
        public int hashCode() {
            return (key == null ? 0 : key.hashCode()) ^ value.hashCode();
        }
    }


    // inner KeySet class
    private class KeySet extends AbstractSet {

        // @see Set
        public int size() {
            return keySize();
        }
        
        // @see Set
        public boolean isEmpty() {
            return DefaultMultiMap.this.isEmpty();
        }
        
        // @see Set
        public boolean contains(Object key) {
            return containsKey(key);
        }
        
        // @see Set
        public boolean remove(Object key) {
            if (DefaultMultiMap.this.remove(key) != null) {
                return true;
            }
            else {
                return false;
            }
        }
        
        // @see Set
        public void clear() {
            DefaultMultiMap.this.clear();
        }
        
        // @see Set
        public Iterator iterator() {
            return new EntryIterator() {
                public Object next() {
                    // Only next() is overridden, so remove() on a key iterator clears that key's
                    // whole collection through EntryIterator.remove.
                    return ((Map.Entry) super.next()).getKey();
                }
            };
        }
    }
    
    // inner EntrySet class
    private class EntrySet extends AbstractSet {

        // @see Set
        public int size() {
            // The iterator skips empty collections, so the number of entries equals keySize.
            return keySize();
        }
        
        // @see Set
        public boolean isEmpty() {
            return DefaultMultiMap.this.isEmpty();
        }
        
        // @see Set
        public void clear() {
            DefaultMultiMap.this.clear();
        }
        
        // @see Set
        public Iterator iterator() {
            return new EntryIterator() {
                public Object next() {
                    Map.Entry entry = (Map.Entry) super.next();
                    // The value is wrapped so that changes made through it update keySize and
                    // valueSize. The entry itself rejects setValue.
                    return new WrappedEntry(entry.getKey(), newWrappedValue((Collection) entry.getValue()));
                }
            };
        }
    }

    /**
     * Base class wrapping a Collection and updating the MultiMap if its value
     * collection changes.
     * 
     * @see WrappedSet
     */
    private class WrappedCollection extends AbstractCollection implements Serializable {
        private static final long serialVersionUID = 1L;
        
        /**
         * delegate collection
         */
        Collection delegate;
        
        /**
         * value collection whose size is compared before and after an operation
         */
        Collection testCollection;

        
        /**
         * protected constructor
         * 
         * @param delegate delegate collection, also used as test collection
         */
        protected WrappedCollection(Collection delegate) {
            // With no separate test collection, the delegate itself is measured.
            this(delegate, delegate);
        }

        /**
         * protected constructor
         * 
         * @param delegate delegate collection
         * @param testCollection collection used to compare before and after operation size
         */
        protected WrappedCollection(Collection delegate, Collection testCollection) {
            super();
            this.delegate = delegate;
            // Views made by subSet, headSet, tailSet, subList, subBag and uniqueSet pass the
            // parent's testCollection here. A change made through a view is then measured on the
            // full value collection, not on the view.
            this.testCollection = testCollection;
        }

        /**
         * Checks testCollection before and after state to update MultiMap.
         * 
         * @param oldSize test collection size before operation occurred
         */
        protected void updateStats(int oldSize) {
            // Sizes are read from testCollection, which is always the whole value collection and
            // never a view, so a key counts as present or absent by everything stored under it.
            // For example, going from 0 to 2 elements adds one key and two values, and going from
            // 3 to 0 removes one key and three values.
            int newSize = testCollection.size();
            if (oldSize != newSize) {
                if (oldSize == 0) {
                    // new entry was added
                    keySize++;
                }
                else if (newSize == 0) {
                    // last element in collection was removed
                    keySize--;
                }
                
                // update value count
                valueSize += (newSize - oldSize);
            }
        }
        
        /**
         * @see Collection
         */
        public int size() {
            return delegate.size();
        }

        /**
         * @see Collection
         */
        public boolean isEmpty() {
            return delegate.isEmpty();
        }

        /**
         * @see Collection
         */
        public boolean contains(Object o) {
            return delegate.contains(o);
        }

        /**
         * @see Collection
         */
        public boolean containsAll(Collection c) {
            return delegate.containsAll(c);
        }

        /**
         * @see Collection
         */
        public Object[] toArray() {
            return delegate.toArray();
        }

        /**
         * @see Collection
         */
        public Object[] toArray(Object[] a) {
            return delegate.toArray(a);
        }

        /**
         * @see Collection
         */
        public boolean equals(Object o) {
            return delegate.equals(o);
        }

        /**
         * @see Collection
         */
        public int hashCode() {
            return delegate.hashCode();
        }

        /**
         * @see Collection
         */
        public boolean add(Object o) {
            int oldSize = testCollection.size();
            boolean returnValue = delegate.add(o);
            updateStats(oldSize);
            return returnValue;
        }

        /**
         * @see Collection
         */
        public boolean remove(Object o) {
            int oldSize = testCollection.size();
            boolean returnValue = delegate.remove(o);
            updateStats(oldSize);
            return returnValue;
        }

        /**
         * @see Collection
         */
        public void clear() {
            int oldSize = testCollection.size();
            delegate.clear();
            updateStats(oldSize);
        }
        
        /**
         * @see Collection
         */
        public Iterator iterator() {
            // Removals through this iterator are counted by WrappedIterator.remove. The removeAll
            // and retainAll inherited from AbstractCollection use it, and the inherited addAll
            // goes through add, so those are counted too.
            return new WrappedIterator(delegate.iterator());
        }
        
        /**
         * Protected Iterator implementation that updates the MultiMap when
         * elements are removed through it.
         */
        protected class WrappedIterator implements Iterator {
            /**
             * delegate iterator
             */
            Iterator i;

            /**
             * constructor
             * 
             * @param i delegate iterator
             */
            public WrappedIterator(Iterator i) {
                this.i = i;
            }
            
            /**
             * @see Iterator
             */
            public boolean hasNext() {
                return i.hasNext();
            }

            /**
             * @see Iterator
             */
            public Object next() {
                return i.next();
            }

            /**
             * @see Iterator
             */
            public void remove() {
                int oldSize = testCollection.size();
                i.remove();
                updateStats(oldSize);
            }
        }
    }
    
    /**
     * Basic wrapper for Set objects.  Updates MultiMap if the wrapped Set
     * adds or removes an object.
     */
    private class WrappedSet extends WrappedCollection implements Set {
        private static final long serialVersionUID = 1L;
        
        /**
         * protected constructor
         * 
         * @param c delegate set
         */
        protected WrappedSet(Collection c) {
            super(c);
        }

        /**
         * protected constructor that accepts a different testCollection
         * 
         * @param c delegate set
         * @param testCollection test collection
         */
        protected WrappedSet(Collection c, Collection testCollection) {
            super(c, testCollection);
        }
    }
    
    /**
     * Basic wrapper for SortedSet objects.  Updates MultiMap if the wrapped Set
     * adds or removes an object.
     */
    private class WrappedSortedSet extends WrappedSet implements SortedSet {

        private static final long serialVersionUID = 1L;

        /**
         * constructor accepting only a delegate
         * 
         * @param c delegate sorted set
         */
        protected WrappedSortedSet(Collection c) {
            super(c);
        }
        
        /**
         * constructor accepting test collection
         * 
         * @param c delegate sorted set
         * @param testCollection test collection
         */
        protected WrappedSortedSet(Collection c, Collection testCollection) {
            super(c, testCollection);
        }

        /**
         * @see SortedSet
         */
        public Comparator comparator() {
            return ((SortedSet) delegate).comparator();
        }
        
        /**
         * @see SortedSet
         */
        public Object first() {
            return ((SortedSet) delegate).first();
        }
        
        /**
         * @see SortedSet
         */
        public Object last() {
            return ((SortedSet) delegate).last();
        }
        
        /**
         * @see SortedSet
         */
        public SortedSet subSet(Object fromElement, Object toElement) {
            return new WrappedSortedSet(
                    ((SortedSet) delegate).subSet(fromElement, toElement),
                    testCollection);
        }
        
        /**
         * @see SortedSet
         */
        public SortedSet headSet(Object toElement) {
            return new WrappedSortedSet(
                    ((SortedSet) delegate).headSet(toElement),
                    testCollection);
        }

        /**
         * @see SortedSet
         */
        public SortedSet tailSet(Object fromElement) {
            return new WrappedSortedSet(
                    ((SortedSet) delegate).tailSet(fromElement),
                    testCollection);
        }
    }
    
    /**
     * Basic wrapper for List objects.  Updates MultiMap if the wrapped List
     * adds or removes an object.
     * 
     * <p>Note the special case where the last List element is removed. In this
     * case, even though the List implementation may not remove the entire key,
     * the MultiMap updates its key stats to OMIT that key (basically empty
     * values are not represented).
     */
    private class WrappedList extends WrappedCollection implements List {

        private static final long serialVersionUID = 1L;

        /**
         * constructor accepting only a delegate List
         * 
         * @param l delegate list
         */
        protected WrappedList(Collection l) {
            super(l);
        }

        /**
         * constructor accepting a separate test collection
         * 
         * @param l delegate list
         * @param testCollection test collection
         */
        protected WrappedList(Collection l, Collection testCollection) {
            super(l, testCollection);
        }
        
        /**
         * @see List
         */
        public Object get(int index) {
            return ((List) delegate).get(index);
        }
        
        /**
         * @see List
         */
        public Object set(int index, Object element) {
            // set replaces an element without changing the size, so no count update is needed.
            return ((List) delegate).set(index, element);
        }
        
        /**
         * @see List
         */
        public int indexOf(Object o) {
            return ((List) delegate).indexOf(o);
        }

        /**
         * @see List
         */
        public int lastIndexOf(Object o) {
            return ((List) delegate).lastIndexOf(o);
        }

        /**
         * @see List
         */
        public boolean addAll(int index, Collection c) {
            int oldSize = testCollection.size();
            boolean returnValue = ((List) delegate).addAll(index, c);
            updateStats(oldSize);
            return returnValue;
        }

        /**
         * @see List
         */
        public void add(int index, Object element) {
            int oldSize = testCollection.size();
            ((List) delegate).add(index, element);
            updateStats(oldSize);
        }
        
        /**
         * @see List
         */
        public Object remove(int index) {
            int oldSize = testCollection.size();
            Object returnValue = ((List) delegate).remove(index);
            updateStats(oldSize);
            return returnValue;
        }
        
        /**
         * @see List
         */
        public List subList(int fromIndex, int toIndex) {
            // The sublist shares this list's testCollection, so clearing it is measured against
            // the full value list.
            return new WrappedList(
                    ((List) delegate).subList(fromIndex, toIndex), testCollection);
        }
        
        /**
         * @see List
         */
        public ListIterator listIterator() {
            return new WrappedListIterator(((List) delegate).listIterator());
        }
        
        /**
         * @see List
         */
        public ListIterator listIterator(int index) {
            return new WrappedListIterator(((List) delegate).listIterator(index));
        }
        
        /**
         * Wrapped ListIterator class.  Updates the MultiMap when elements are
         * added or removed through it.
         */
        protected class WrappedListIterator extends WrappedIterator implements ListIterator {

            /**
             * constructor
             * 
             * @param i list iterator
             */
            public WrappedListIterator(Iterator i) {
                super(i);
            }
            
            /**
             * @see ListIterator
             */
            public boolean hasPrevious() {
                return ((ListIterator) i).hasPrevious();
            }
            
            /**
             * @see ListIterator
             */
            public Object previous() {
                return ((ListIterator) i).previous();
            }
            
            /**
             * @see ListIterator
             */
            public int nextIndex() {
                return ((ListIterator) i).nextIndex();
            }
            
            /**
             * @see ListIterator
             */
            public int previousIndex() {
                return ((ListIterator) i).previousIndex();
            }
            
            /**
             * @see ListIterator
             */
            public void set(Object o) {
                ((ListIterator) i).set(o);
            }
            
            /**
             * @see ListIterator
             */
            public void add(Object o) {
                // Adding through the iterator changes the size, so it is counted like add.
                int oldSize = testCollection.size();
                ((ListIterator) i).add(o);
                updateStats(oldSize);
            }
        }
    }
    
    /**
     * Basic wrapper for Bag objects.  Updates MultiMap if the wrapped Bag
     * adds or removes an object.
     */
    private class WrappedBag extends WrappedCollection implements Bag {

        private static final long serialVersionUID = 1L;

        /**
         * constructor accepting only a delegate
         * 
         * @param b delegate bag
         */
        protected WrappedBag(Collection b) {
            super(b);
        }

        /**
         * constructor accepting separate test collection
         * 
         * @param b delegate bag
         * @param testCollection test collection
         */
        protected WrappedBag(Collection b, Collection testCollection) {
            super(b, testCollection);
        }

        /**
         * @see Bag
         */
        public int getCount(Object object) {
            return ((Bag) delegate).getCount(object);
        }
        
        /**
         * @see Bag
         */
        public boolean add(Object object, int nCopies) {
            int oldSize = testCollection.size();
            // One call can add several values, and updateStats applies the whole size change. For
            // example, 3 copies added to an empty bag raise keySize by 1 and valueSize by 3.
            boolean returnValue = ((Bag) delegate).add(object, nCopies);
            updateStats(oldSize);
            return returnValue;
        }

        /**
         * @see Bag
         */
        public boolean remove(Object object, int nCopies) {
            int oldSize = testCollection.size();
            boolean returnValue = ((Bag) delegate).remove(object, nCopies);
            updateStats(oldSize);
            return returnValue;
        }

        /**
         * @see Bag
         */
        public Set uniqueSet() {
            // The unique set shares the bag as its test collection. Removing one element through
            // it drops every copy, so if the bag held "x" three times, valueSize falls by 3.
            return new WrappedSet(((Bag) delegate).uniqueSet(), testCollection);
        }
    }
    
    /**
     * Basic wrapper for SortedBag objects.  Updates MultiMap if the wrapped SortedBag
     * adds or removes an object.
     */
    private class WrappedSortedBag extends WrappedBag implements SortedBag {

        private static final long serialVersionUID = 1L;

        /**
         * constructor accepting a delegate sorted bag
         * 
         * @param b delegate sorted bag
         */
        protected WrappedSortedBag(Collection b) {
            super(b);
        }

        /**
         * constructor accepting a delegate sorted bag and a separate test collection
         * 
         * @param b delegate sorted bag
         * @param testCollection test collection
         */
        protected WrappedSortedBag(Collection b, Collection testCollection) {
            super(b, testCollection);
        }

        /**
         * @see SortedBag
         */
        public Comparator comparator() {
            return ((SortedBag) delegate).comparator();
        }
        
        /**
         * @see SortedBag
         */
        public Object first() {
            return ((SortedBag) delegate).first();
        }

        /**
         * @see SortedBag
         */
        public Object last() {
            return ((SortedBag) delegate).last();
        }
        
        /**
         * @see SortedBag
         */
        public SortedBag subBag(Object fromElement, Object toElement) {
            return new WrappedSortedBag(
                    ((SortedBag) delegate).subBag(fromElement, toElement), testCollection);
        }

        /**
         * @see SortedBag
         */
        public SortedBag headBag(Object toElement) {
            return new WrappedSortedBag(((SortedBag) delegate).headBag(toElement), testCollection);
        }
        
        /**
         * @see SortedBag
         */
        public SortedBag tailBag(Object fromElement) {
            return new WrappedSortedBag(((SortedBag) delegate).tailBag(fromElement), testCollection);
        }
    }
}
