/*
 * Stand-in for the FreeHEP 3D plot library (org.freehep.j3d.plot), which no package registry serves.
 * Written from its callers in sie/j3d/plot, MDT/GUI/JMDTPlotter3D and the two FreeHEP files of the tree.
 */
package org.freehep.j3d.plot;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;

/**
 * A plot of PlotData3D in plot space: x and y in [-0.5, 0.5], z in [0, 1]. Its scene graph is built
 * when a CoordinateSystem3D first asks for it (subclasses may not be ready in this constructor) and
 * holds the plot content of doCreatePlot() and the marker made by the marker factory for the marker
 * model.
 */
public abstract class Plot3D {

    private PlotData3D data;
    private PlotData3D normalizedData;
    private ColorFunction colorFunction;
    private Marker3DFactory marker3DFactory;
    private Marker3DModel marker3DModel;
    private Marker3D marker;
    private BranchGroup group;

    public Plot3D(PlotData3D data) {
        this(data, new RainbowColorFunction());
    }

    public Plot3D(PlotData3D data, ColorFunction colorFunction) {
        this.data = data;
        this.colorFunction = colorFunction;
    }

    /**
     * Builds the plot content from the current data.
     */
    public abstract Node doCreatePlot();

    /**
     * Rebuilds the plot content after the data changed.
     */
    public abstract void updatePlot();

    @Override
    protected abstract Object clone() throws CloneNotSupportedException;

    public PlotData3D getData() {
        return data;
    }

    public void setData(PlotData3D data) {
        synchronized (this) {
            this.data = data;
            normalizedData = null;
        }
        updatePlot();
        if (marker != null) {
            marker.update();
        }
    }

    /**
     * Returns the data mapped onto [0, 1] in x, y and z; PlotData3D.empty if there is no data.
     */
    public synchronized PlotData3D getNormalizedData() {
        if (normalizedData == null) {
            normalizedData = PlotData3D.isNullOrEmpty(data) ? PlotData3D.empty : new NormalizedData(data);
        }
        return normalizedData;
    }

    public ColorFunction getColorFunction() {
        return colorFunction;
    }

    Marker3DFactory getMarker3dFactory() {
        return marker3DFactory;
    }

    public void setMarker3dFactory(Marker3DFactory marker3DFactory) {
        this.marker3DFactory = marker3DFactory;
        updateMarker();
    }

    public Marker3DModel getMarker3DModel() {
        return marker3DModel;
    }

    public void setMarker3DModel(Marker3DModel marker3DModel) {
        this.marker3DModel = marker3DModel;
        updateMarker();
    }

    /**
     * Returns the scene graph of the plot, building it on the first call.
     */
    synchronized BranchGroup getPlotGroup() {
        if (group == null) {
            group = new BranchGroup();
            group.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
            group.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
            group.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
            group.addChild(doCreatePlot());
            updateMarker();
        }
        return group;
    }

    /**
     * Replaces the marker by one for the current factory and model.
     */
    private synchronized void updateMarker() {
        if (group == null) {
            return;
        }
        disposeMarker();
        if (marker3DFactory != null && marker3DModel != null) {
            marker = marker3DFactory.createMarker3D(this, marker3DModel);
            marker.update();
            group.addChild(marker);
        }
    }

    /**
     * Takes the marker off the plot and off its model.
     */
    synchronized void disposeMarker() {
        if (marker != null) {
            if (marker.getModel() != null) {
                marker.getModel().removeMarker(marker);
            }
            marker.detach();
            marker = null;
        }
    }
}
