/*
 * Stand-in for the FreeHEP 3D plot library (org.freehep.j3d.plot), which no package registry serves.
 * Written from its callers in sie/j3d/plot, MDT/GUI/JMDTPlotter3D and the two FreeHEP files of the tree.
 */
package org.freehep.j3d.plot;

import java.awt.Color;

import javax.vecmath.Color3b;

/**
 * Colours by height: blue at z = 0 through green and yellow to red at z = 1.
 */
public class RainbowColorFunction implements ColorFunction {

    public RainbowColorFunction() {
    }

    @Override
    public Color3b colorAt(double x, double y, double z) {
        float t = (float) Math.max(0, Math.min(1, z));
        return new Color3b(Color.getHSBColor((1 - t) * 2f / 3f, 1f, 1f));
    }
}
