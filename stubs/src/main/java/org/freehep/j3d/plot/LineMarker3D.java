/*
 * Stand-in for the FreeHEP 3D plot library (org.freehep.j3d.plot), which no package registry serves.
 * Written from its callers in sie/j3d/plot, MDT/GUI/JMDTPlotter3D and the two FreeHEP files of the tree.
 */
package org.freehep.j3d.plot;

import javax.media.j3d.LineArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3d;

/**
 * A vertical line through the marker position, from the bottom to the top of the plot.
 */
public class LineMarker3D extends Marker3D {

    private Shape3D line = new Shape3D();

    public LineMarker3D(Plot3D plot, Marker3DModel model) {
        super(plot, model);
        line.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        addChild(line);
    }

    @Override
    public void update() {
        if (getModel() == null || !getModel().isVisible()) {
            line.setGeometry(null);
            return;
        }
        double x = getModel().getXValue() - 0.5;
        double y = getModel().getYValue() - 0.5;
        LineArray lines = new LineArray(2, LineArray.COORDINATES | LineArray.COLOR_3);
        lines.setCoordinate(0, new Point3d(x, y, 0));
        lines.setCoordinate(1, new Point3d(x, y, 1));
        lines.setColor(0, getModel().getColor());
        lines.setColor(1, getModel().getColor());
        line.setGeometry(lines);
    }
}
