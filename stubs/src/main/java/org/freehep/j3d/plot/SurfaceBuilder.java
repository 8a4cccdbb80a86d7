/*
 * Stand-in for the FreeHEP 3D plot library (org.freehep.j3d.plot), which no package registry serves.
 * Written from its callers in sie/j3d/plot, MDT/GUI/JMDTPlotter3D and the two FreeHEP files of the tree.
 */
package org.freehep.j3d.plot;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.QuadArray;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

/**
 * Builds the scene graph of a SurfacePlot: a lit surface of quads over the normalized data grid,
 * coloured by the plot's colour function, and the grid lines on top of it.
 */
class SurfaceBuilder {

    private SurfacePlot plot;
    private Shape3D surface;
    private Shape3D grid;
    private RenderingAttributes gridAttributes = new RenderingAttributes();

    SurfaceBuilder(SurfacePlot plot) {
        this.plot = plot;
        gridAttributes.setCapability(RenderingAttributes.ALLOW_VISIBLE_READ);
        gridAttributes.setCapability(RenderingAttributes.ALLOW_VISIBLE_WRITE);
    }

    Node buildContent() {
        Appearance surfaceAppearance = new Appearance();
        surfaceAppearance.setPolygonAttributes(
                new PolygonAttributes(PolygonAttributes.POLYGON_FILL, PolygonAttributes.CULL_NONE, 0, true));
        Material material = new Material();
        material.setSpecularColor(new Color3f(0.2f, 0.2f, 0.2f));
        surfaceAppearance.setMaterial(material);
        surface = new Shape3D();
        surface.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        surface.setAppearance(surfaceAppearance);

        Appearance gridAppearance = new Appearance();
        gridAppearance.setColoringAttributes(new ColoringAttributes(0.2f, 0.2f, 0.2f, ColoringAttributes.FASTEST));
        gridAppearance.setRenderingAttributes(gridAttributes);
        grid = new Shape3D();
        grid.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        grid.setAppearance(gridAppearance);

        BranchGroup content = new BranchGroup();
        content.addChild(surface);
        content.addChild(grid);
        updatePlot();
        return content;
    }

    void updatePlot() {
        if (surface == null) {
            return;
        }
        PlotData3D data = plot.getNormalizedData();
        int nX = data.getXValuesCount();
        int nY = data.getYValuesCount();
        if (nX < 2 || nY < 2) {
            surface.setGeometry(null);
            grid.setGeometry(null);
            return;
        }

        // vertex normals from the slopes of the grid
        Vector3f[][] normals = new Vector3f[nX][nY];
        for (int i = 0; i < nX; i++) {
            for (int j = 0; j < nY; j++) {
                int i1 = Math.max(i - 1, 0), i2 = Math.min(i + 1, nX - 1);
                int j1 = Math.max(j - 1, 0), j2 = Math.min(j + 1, nY - 1);
                double dx = data.xAt(i2) - data.xAt(i1);
                double dy = data.yAt(j2) - data.yAt(j1);
                double sx = dx == 0 ? 0 : (data.zAt(i2, j) - data.zAt(i1, j)) / dx;
                double sy = dy == 0 ? 0 : (data.zAt(i, j2) - data.zAt(i, j1)) / dy;
                normals[i][j] = new Vector3f((float) -sx, (float) -sy, 1f);
                normals[i][j].normalize();
            }
        }

        QuadArray quads = new QuadArray(4 * (nX - 1) * (nY - 1),
                QuadArray.COORDINATES | QuadArray.NORMALS | QuadArray.COLOR_3);
        int[][] corners = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        int vertex = 0;
        for (int i = 0; i < nX - 1; i++) {
            for (int j = 0; j < nY - 1; j++) {
                for (int[] c : corners) {
                    int k = i + c[0];
                    int l = j + c[1];
                    double x = data.xAt(k);
                    double y = data.yAt(l);
                    double z = data.zAt(k, l);
                    quads.setCoordinate(vertex, new Point3d(x - 0.5, y - 0.5, z));
                    quads.setNormal(vertex, normals[k][l]);
                    quads.setColor(vertex, plot.getColorFunction().colorAt(x, y, z));
                    vertex++;
                }
            }
        }
        surface.setGeometry(quads);

        // one strip per x value and per y value, lifted a little above the surface
        int[] stripCounts = new int[nX + nY];
        for (int i = 0; i < nX; i++) {
            stripCounts[i] = nY;
        }
        for (int j = 0; j < nY; j++) {
            stripCounts[nX + j] = nX;
        }
        LineStripArray lines = new LineStripArray(2 * nX * nY, LineStripArray.COORDINATES, stripCounts);
        double offset = 0.002;
        vertex = 0;
        for (int i = 0; i < nX; i++) {
            for (int j = 0; j < nY; j++) {
                lines.setCoordinate(vertex++, new Point3d(data.xAt(i) - 0.5, data.yAt(j) - 0.5, data.zAt(i, j) + offset));
            }
        }
        for (int j = 0; j < nY; j++) {
            for (int i = 0; i < nX; i++) {
                lines.setCoordinate(vertex++, new Point3d(data.xAt(i) - 0.5, data.yAt(j) - 0.5, data.zAt(i, j) + offset));
            }
        }
        grid.setGeometry(lines);
    }

    boolean isGridVisible() {
        return gridAttributes.getVisible();
    }

    void setGridVisible(boolean gridVisible) {
        gridAttributes.setVisible(gridVisible);
    }
}
