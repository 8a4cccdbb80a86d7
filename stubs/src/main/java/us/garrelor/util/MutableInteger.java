/*
 * Stand-in for us.garrelor.util.MutableInteger of the garrelor utility library, which no package
 * registry serves. Written from its callers (MDT.GUI.SlimTable.SlimTableModel): an int holder
 * whose value may be changed in place.
 */
package us.garrelor.util;

public class MutableInteger {
    // the held value
    public int value;

    // constructor with the initial value
    public MutableInteger(int value) {
        this.value = value;
    }
}
