/*
 * Draws a surface for a function of two variables as a Plot3D by handing scene building and
 * refreshing to a SurfaceBuilder tied to this plot, and by giving the plot a shared factory for
 * markers. Grid visibility is read and set on that builder.
 */
package org.freehep.j3d.plot;

import javax.media.j3d.Node;

/**
 * A simple drawing for a 2D->3D function.
 */
public class SurfacePlot extends Plot3D {
	
    private SurfaceBuilder builder = new SurfaceBuilder(this);
    
    /**
     * One static factory instance is shared by every SurfacePlot.
     */
    private static SurfacePlotMarker3DFactory marker3DFactory =
        new SurfacePlotMarker3DFactory();
    
    /**
     * Creates a new <code>SurfacePlot</code> from the given data.
     *@see PlotData3D
     */
    public SurfacePlot(PlotData3D data) {
        super(data);
        setMarker3dFactory(marker3DFactory);
    }
    
    public SurfacePlot(PlotData3D data, ColorFunction colorFunction) {
        super(data, colorFunction);
        setMarker3dFactory(marker3DFactory);
    }
    
    @Override
    public Node doCreatePlot() {
        return builder.buildContent();
    }
    
    @Override
    public void updatePlot() {
        // If this runs during the superclass constructor, builder is still null, because field
        // initializers run only after super() returns.
        if (builder != null) {
            builder.updatePlot();
        }
    }
    
    public boolean isGridVisible() {
        return builder.isGridVisible();
    }
	
    public void setGridVisible(boolean gridVisible) {
        builder.setGridVisible(gridVisible);
    }
    
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // The copy gets its own new builder, so builder settings such as grid visibility are not
        // carried over.
        SurfacePlot p = new SurfacePlot(getData(), getColorFunction());
        return p;
    }
}
