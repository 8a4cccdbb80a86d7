/*
 * Stand-in for the FreeHEP 3D plot library (org.freehep.j3d.plot), which no package registry serves.
 * Written from its callers in sie/j3d/plot, MDT/GUI/JMDTPlotter3D and the two FreeHEP files of the tree.
 */
package org.freehep.j3d.plot.gui;

import java.awt.GraphicsConfiguration;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.View;

/**
 * A Canvas3D that can magnify its view: with zoom on, the field of view is narrowed so that the
 * scene appears zoomFactor times larger (factors of 0 or less leave it as it is).
 */
public class JZoomableCanvas3D extends Canvas3D {

    private static final long serialVersionUID = 1L;

    private double zoomFactor;
    private boolean useZoom;
    private double fieldOfView = -1;

    public JZoomableCanvas3D(GraphicsConfiguration config) {
        super(config);
    }

    public void setZoomFactor(double zoomFactor) {
        this.zoomFactor = zoomFactor;
        applyZoom();
    }

    public void setUseZoom(boolean useZoom) {
        this.useZoom = useZoom;
        applyZoom();
    }

    private void applyZoom() {
        View view = getView();
        if (view == null) {
            return;
        }
        if (fieldOfView < 0) {
            fieldOfView = view.getFieldOfView();
        }
        double magnification = useZoom && zoomFactor > 0 ? zoomFactor : 1;
        view.setFieldOfView(2 * Math.atan(Math.tan(fieldOfView / 2) / magnification));
    }
}
