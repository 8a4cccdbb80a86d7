/*
 * Stand-in for the FreeHEP 3D plot library (org.freehep.j3d.plot), which no package registry serves.
 * Written from its callers in sie/j3d/plot, MDT/GUI/JMDTPlotter3D and the two FreeHEP files of the tree.
 */
package org.freehep.j3d.plot;

import javax.vecmath.Color3b;

/**
 * Gives the colour of a plot at a point; x, y and z are normalized to [0, 1].
 */
public interface ColorFunction {

    public Color3b colorAt(double x, double y, double z);
}
