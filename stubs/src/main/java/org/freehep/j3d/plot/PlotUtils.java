/*
 * Stand-in for the FreeHEP 3D plot library (org.freehep.j3d.plot), which no package registry serves.
 * Written from its callers in sie/j3d/plot, MDT/GUI/JMDTPlotter3D and the two FreeHEP files of the tree.
 */
package org.freehep.j3d.plot;

/**
 * Searches of grid indices in plot data.
 */
public class PlotUtils {

    private PlotUtils() {
    }

    /**
     * Returns the index of the last x value at or below x (0 if there is none).
     */
    public static int searchXIndex(double x, PlotData3D data) {
        int index = 0;
        while (index + 1 < data.getXValuesCount() && data.xAt(index + 1) <= x + 1e-9) {
            index++;
        }
        return index;
    }

    /**
     * Returns the index of the last y value at or below y (0 if there is none).
     */
    public static int searchYIndex(double y, PlotData3D data) {
        int index = 0;
        while (index + 1 < data.getYValuesCount() && data.yAt(index + 1) <= y + 1e-9) {
            index++;
        }
        return index;
    }
}
