/*
 * Stand-in for the FreeHEP 3D plot library (org.freehep.j3d.plot), which no package registry serves.
 * Written from its callers in sie/j3d/plot, MDT/GUI/JMDTPlotter3D and the two FreeHEP files of the tree.
 */
package org.freehep.j3d.plot;

/**
 * Creates the marker a plot shows for its Marker3DModel.
 */
public abstract class Marker3DFactory {

    public Marker3DFactory() {
    }

    public abstract Marker3D createMarker3D(Plot3D plot, Marker3DModel model);
}
