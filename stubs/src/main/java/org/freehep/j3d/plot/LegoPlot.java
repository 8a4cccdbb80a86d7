/*
 * Stand-in for the FreeHEP 3D plot library (org.freehep.j3d.plot), which no package registry serves.
 * Written from its callers in sie/j3d/plot, MDT/GUI/JMDTPlotter3D and the two FreeHEP files of the tree.
 */
package org.freehep.j3d.plot;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3b;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

/**
 * A lego plot: one box per data point. The bin of point (i, j) covers [x(i) f, x(i+1) f) in x with
 * f = (n - 1) / n (the last bin reaches 1), the same in y, and rises to z(i, j); all normalized.
 */
public class LegoPlot extends Plot3D {

    private static final Vector3f XNORMAL = new Vector3f(1, 0, 0);
    private static final Vector3f YNORMAL = new Vector3f(0, 1, 0);
    private static final Vector3f ZNORMAL = new Vector3f(0, 0, 1);
    private static final Vector3f XNORMAL_NEG = new Vector3f(-1, 0, 0);
    private static final Vector3f YNORMAL_NEG = new Vector3f(0, -1, 0);

    private Shape3D shape;

    public LegoPlot(PlotData3D data, ColorFunction colorFunction) {
        super(data, colorFunction);
    }

    @Override
    public Node doCreatePlot() {
        Appearance appearance = new Appearance();
        appearance.setPolygonAttributes(
                new PolygonAttributes(PolygonAttributes.POLYGON_FILL, PolygonAttributes.CULL_NONE, 0, true));
        Material material = new Material();
        material.setSpecularColor(new Color3f(0.1f, 0.1f, 0.1f));
        appearance.setMaterial(material);
        shape = new Shape3D();
        shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        shape.setAppearance(appearance);
        updatePlot();
        return shape;
    }

    @Override
    public void updatePlot() {
        if (shape == null) {
            return;
        }
        PlotData3D data = getNormalizedData();
        int nX = data.getXValuesCount();
        int nY = data.getYValuesCount();
        if (nX == 0 || nY == 0) {
            shape.setGeometry(null);
            return;
        }
        double[] xBins = bins(data.getX());
        double[] yBins = bins(data.getY());

        QuadArrayBuilder qb = new QuadArrayBuilder();
        qb.createNewQuadArray(5 * nX * nY);
        for (int i = 0; i < nX; i++) {
            double x1 = xBins[i] - 0.5;
            double x2 = xBins[i + 1] - 0.5;
            for (int j = 0; j < nY; j++) {
                double y1 = yBins[j] - 0.5;
                double y2 = yBins[j + 1] - 0.5;
                double z = data.zAt(i, j);
                Color3b color = getColorFunction().colorAt(
                        (xBins[i] + xBins[i + 1]) / 2, (yBins[j] + yBins[j + 1]) / 2, z);
                qb.drawXYrect(x1, y1, z, x2, y2, z, color, ZNORMAL);
                qb.drawYZrect(x1, y1, 0, x1, y2, z, color, XNORMAL_NEG);
                qb.drawYZrect(x2, y1, 0, x2, y2, z, color, XNORMAL);
                qb.drawXZrect(x1, y1, 0, x2, y1, z, color, YNORMAL_NEG);
                qb.drawXZrect(x1, y2, 0, x2, y2, z, color, YNORMAL);
            }
        }
        shape.setGeometry(qb.getQuadArray());
    }

    /** bin borders: value(i) f for i < n, then 1 */
    private static double[] bins(double[] values) {
        int n = values.length;
        double f = (n - 1.0) / n;
        double[] bins = new double[n + 1];
        for (int i = 0; i < n; i++) {
            bins[i] = values[i] * f;
        }
        bins[n] = 1;
        return bins;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new LegoPlot(getData(), getColorFunction());
    }
}
