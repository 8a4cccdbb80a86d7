/*
 * Stand-in for us.garrelor.util.collection.FilteredList of the garrelor utility library, which no package
 * registry serves. Written from its caller MDT.GUI.SlimTable.SlimTableModel: a List view of a source list
 * that shows only the elements a predicate accepts. The positions of the accepted elements in the source
 * are kept in an index list, which is only appended to and cleared (the caller gives a file-backed list).
 */
package us.garrelor.util.collection;

import java.util.AbstractList;
import java.util.List;

import org.apache.commons.collections.Predicate;

import us.garrelor.util.MutableInteger;

public class FilteredList<E> extends AbstractList<E> {
    // all elements, accepted or not
    private final List<E> source;

    // decides which elements are visible
    private final Predicate predicate;

    // source positions of the visible elements, in source order
    private final List<MutableInteger> index;

    // constructor with the source list, the filter and the list to keep the index in
    public FilteredList(List<E> source, Predicate predicate, List<MutableInteger> index) {
        this.source = source;
        this.predicate = predicate;
        this.index = index;
        refresh();
    }

    // rebuilds the index, e.g. after the predicate changed
    public void refresh() {
        index.clear();
        int size = source.size();
        for (int i = 0; i < size; i++) {
            if (predicate.evaluate(source.get(i))) {
                index.add(new MutableInteger(i));
            }
        }
    }

    // appends the element to the source; it is visible if the predicate accepts it
    @Override
    public boolean add(E element) {
        source.add(element);
        if (predicate.evaluate(element)) {
            index.add(new MutableInteger(source.size() - 1));
        }
        return true;
    }

    // the visible element at the position
    @Override
    public E get(int position) {
        return source.get(index.get(position).value);
    }

    // number of visible elements
    @Override
    public int size() {
        return index.size();
    }

    // empties the source and the index
    @Override
    public void clear() {
        source.clear();
        index.clear();
    }
}
