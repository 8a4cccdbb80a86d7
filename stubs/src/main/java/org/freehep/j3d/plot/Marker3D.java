/*
 * Stand-in for the FreeHEP 3D plot library (org.freehep.j3d.plot), which no package registry serves.
 * Written from its callers in sie/j3d/plot, MDT/GUI/JMDTPlotter3D and the two FreeHEP files of the tree.
 */
package org.freehep.j3d.plot;

import javax.media.j3d.BranchGroup;

/**
 * The scene graph of a marker on a plot, drawn in plot space (x, y in [-0.5, 0.5], z in [0, 1]).
 * Subclasses build their shapes in update(), which is called whenever the model or the plot data
 * changes.
 */
public abstract class Marker3D extends BranchGroup {

    private Plot3D plot;
    private Marker3DModel model;

    protected Marker3D(Plot3D plot, Marker3DModel model) {
        this.plot = plot;
        this.model = model;
        setCapability(ALLOW_DETACH);
        if (model != null) {
            model.addMarker(this);
        }
    }

    public Plot3D getPlot() {
        return plot;
    }

    public Marker3DModel getModel() {
        return model;
    }

    public abstract void update();
}
