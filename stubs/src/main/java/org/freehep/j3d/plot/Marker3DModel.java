/*
 * Stand-in for the FreeHEP 3D plot library (org.freehep.j3d.plot), which no package registry serves.
 * Written from its callers in sie/j3d/plot, MDT/GUI/JMDTPlotter3D and the two FreeHEP files of the tree.
 */
package org.freehep.j3d.plot;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.vecmath.Color3b;

/**
 * Position (normalized x and y in [0, 1]), colour and visibility of a marker. One model may be shown
 * by several markers; each change updates all of them.
 */
public class Marker3DModel {

    private double xValue;
    private double yValue;
    private Color3b color;
    private boolean visible;
    private List<Marker3D> markers = new CopyOnWriteArrayList<Marker3D>();

    public Marker3DModel(Color3b color, boolean visible) {
        this.color = color;
        this.visible = visible;
    }

    public double getXValue() {
        return xValue;
    }

    public void setXValue(double xValue) {
        this.xValue = xValue;
        updateMarkers();
    }

    public double getYValue() {
        return yValue;
    }

    public void setYValue(double yValue) {
        this.yValue = yValue;
        updateMarkers();
    }

    public Color3b getColor() {
        return color;
    }

    public void setColor(Color3b color) {
        this.color = color;
        updateMarkers();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        updateMarkers();
    }

    void addMarker(Marker3D marker) {
        markers.add(marker);
    }

    void removeMarker(Marker3D marker) {
        markers.remove(marker);
    }

    private void updateMarkers() {
        for (Marker3D marker : markers) {
            marker.update();
        }
    }
}
