package org.freehep.j3d.plot;

/**
 * A Marker3DFactory suitable for use with a SurfacePlot.
 *@see Plot3D
 */
public class SurfacePlotMarker3DFactory extends Marker3DFactory {
    
    public SurfacePlotMarker3DFactory() {
    }
    
    @Override
    public Marker3D createMarker3D(Plot3D plot, Marker3DModel model) {
        // Every surface plot marker becomes a LineMarker3D, whatever the model.
        return new LineMarker3D(plot, model);
    }
    
    
}
