/*
 * Stand-in for us.garrelor.util.collection.Bag of the garrelor utility library, which no package
 * registry serves. Written from its caller DefaultMultiMap: a collection counting the copies of each object.
 */
package us.garrelor.util.collection;

import java.util.Collection;
import java.util.Set;

public interface Bag extends Collection {
    // number of copies of the object in the bag
    int getCount(Object object);

    // adds nCopies copies of the object
    boolean add(Object object, int nCopies);

    // removes nCopies copies of the object
    boolean remove(Object object, int nCopies);

    // the distinct objects of the bag
    Set uniqueSet();
}
