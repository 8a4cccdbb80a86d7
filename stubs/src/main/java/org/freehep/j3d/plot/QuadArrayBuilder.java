/*
 * Stand-in for the FreeHEP 3D plot library (org.freehep.j3d.plot), which no package registry serves.
 * Written from its callers in sie/j3d/plot, MDT/GUI/JMDTPlotter3D and the two FreeHEP files of the tree.
 */
package org.freehep.j3d.plot;

import javax.media.j3d.QuadArray;
import javax.vecmath.Color3b;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

/**
 * Fills a QuadArray (coordinates, normals and colours) with axis-parallel rectangles, each given by
 * two opposite corners. The corners are ordered counter-clockwise around the given normal.
 */
public class QuadArrayBuilder {

    private QuadArray quadArray;
    private int vertex;

    public QuadArrayBuilder() {
    }

    public void createNewQuadArray(int quads) {
        quadArray = new QuadArray(4 * quads, QuadArray.COORDINATES | QuadArray.NORMALS | QuadArray.COLOR_3);
        vertex = 0;
    }

    /** A rectangle in the plane z = z1, from (x1, y1) to (x2, y2). */
    public void drawXYrect(double x1, double y1, double z1, double x2, double y2, double z2,
            Color3b color, Vector3f normal) {
        boolean ccw = (x2 - x1) * (y2 - y1) * normal.z >= 0;
        addQuad(new Point3d(x1, y1, z1), new Point3d(x2, y1, z1), new Point3d(x2, y2, z1),
                new Point3d(x1, y2, z1), ccw, color, normal);
    }

    /** A rectangle in the plane x = x1, from (y1, z1) to (y2, z2). */
    public void drawYZrect(double x1, double y1, double z1, double x2, double y2, double z2,
            Color3b color, Vector3f normal) {
        boolean ccw = (y2 - y1) * (z2 - z1) * normal.x >= 0;
        addQuad(new Point3d(x1, y1, z1), new Point3d(x1, y2, z1), new Point3d(x1, y2, z2),
                new Point3d(x1, y1, z2), ccw, color, normal);
    }

    /** A rectangle in the plane y = y1, from (x1, z1) to (x2, z2). */
    public void drawXZrect(double x1, double y1, double z1, double x2, double y2, double z2,
            Color3b color, Vector3f normal) {
        boolean ccw = (x2 - x1) * (z2 - z1) * normal.y <= 0;
        addQuad(new Point3d(x1, y1, z1), new Point3d(x2, y1, z1), new Point3d(x2, y1, z2),
                new Point3d(x1, y1, z2), ccw, color, normal);
    }

    private void addQuad(Point3d p1, Point3d p2, Point3d p3, Point3d p4, boolean ccw,
            Color3b color, Vector3f normal) {
        Point3d[] points = ccw ? new Point3d[] {p1, p2, p3, p4} : new Point3d[] {p4, p3, p2, p1};
        for (Point3d p : points) {
            quadArray.setCoordinate(vertex, p);
            quadArray.setNormal(vertex, normal);
            quadArray.setColor(vertex, color);
            vertex++;
        }
    }

    public QuadArray getQuadArray() {
        return quadArray;
    }
}
