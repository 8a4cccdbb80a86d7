/*
 * Stand-in for us.garrelor.util.collection.SortedBag of the garrelor utility library, which no package
 * registry serves. Written from its caller DefaultMultiMap: a Bag kept in order, with ranged views.
 */
package us.garrelor.util.collection;

import java.util.Comparator;

public interface SortedBag extends Bag {
    // the comparator of the order, or null for the natural order
    Comparator comparator();

    Object first();

    Object last();

    // view of the objects from fromElement (inclusive) to toElement (exclusive)
    SortedBag subBag(Object fromElement, Object toElement);

    // view of the objects below toElement
    SortedBag headBag(Object toElement);

    // view of the objects from fromElement on
    SortedBag tailBag(Object fromElement);
}
