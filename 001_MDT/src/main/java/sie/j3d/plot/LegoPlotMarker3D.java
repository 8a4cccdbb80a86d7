/*
 * Draws a marker as an open-bottomed box over the grid cell that holds the model's x and y, with
 * its top at that cell's normalized z. The constructor attaches a lazily built shape, and update
 * rebuilds that shape's geometry from the plot's normalized data each time it is called. The shape
 * is created with geometry-write capability, so its geometry can be swapped after it is live. When
 * the plot is missing, its data is empty or the model is hidden, the geometry is cleared instead.
 */
package sie.j3d.plot;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.vecmath.Color3b;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

import org.freehep.j3d.plot.Marker3D;
import org.freehep.j3d.plot.Marker3DModel;
import org.freehep.j3d.plot.Plot3D;
import org.freehep.j3d.plot.PlotData3D;
import org.freehep.j3d.plot.PlotUtils;
import org.freehep.j3d.plot.QuadArrayBuilder;

public class LegoPlotMarker3D extends Marker3D
{
    private Text3D text;
    private Shape3D legoShape;

    private static final Vector3f XNORMAL = new Vector3f(1, 0, 0);
    private static final Vector3f YNORMAL = new Vector3f(0, 1, 0);
    private static final Vector3f ZNORMAL = new Vector3f(0, 0, 1);

    public LegoPlotMarker3D(Plot3D plot, Marker3DModel model)
    {
        super(plot, model);
        // getLegoShape creates the shape here, so it is attached before any update sets geometry.
        this.addChild(getLegoShape());
    }

    public void update()
    {
        // Without a model there is nothing to place, and the current geometry is left as it is.
        if (getModel() != null)
        {
            updateLegoShape();
        }
    }

    private void updateLegoShape()
    {
        Shape3D legoShape = getLegoShape();

        // The emptiness check uses the raw data, but all positions below come from the normalized
        // data.
        if ((getPlot() != null)
                && !org.freehep.j3d.plot.PlotData3D.isNullOrEmpty(getPlot().getData())
                && getModel().isVisible())
        {
            PlotData3D data = getPlot().getNormalizedData();
            Color3b color = getModel().getColor();
            
            // do not take the last point (they have no bins to the right - we are using half open interval [x, x + delta)
            // N-1 bins, where N is the number of points
            int nX = data.getXValuesCount();
            int nY = data.getYValuesCount();
            // Normalized coordinates are scaled by (n-1)/n; with nX = 5 the factor is 0.8, so a
            // point at normalized 1.0 starts at 0.8 and the last bin gets the remaining 0.2.
            double dFactorX = (nX - 1.0) / nX;
            double dFactorY = (nY - 1.0) / nY;

            int xIndex = PlotUtils.searchXIndex(getModel().getXValue(), data);
            int yIndex = PlotUtils.searchYIndex(getModel().getYValue(), data);

            // A search result past the end is clamped to the last point, so the block is drawn in
            // the last bin rather than indexing out of range.
            xIndex = (xIndex >= data.getXValuesCount() ? data.getXValuesCount() - 1 : xIndex);
            yIndex = (yIndex >= data.getYValuesCount() ? data.getYValuesCount() - 1 : yIndex);

            // Calculate mark width
            double yBinWidth = 0;
            // The last bin's width is 1 minus the scaled widths of all earlier bins; with y from 0
            // to 1 and nY = 5, the earlier bins sum to 0.8, leaving 0.2.
            if (yIndex >= data.getYValuesCount() - 1)
            { // if this is the last bin
                // get remaining space
                yBinWidth = 1.0;
                for (int i = 0; i < data.getYValuesCount() - 1; i++)
                    yBinWidth -= (data.yAt(i + 1) - data.yAt(i)) * dFactorY;
            }
            else
                yBinWidth = (data.yAt(yIndex + 1) - data.yAt(yIndex)) * dFactorY;

            double xBinWidth = 0;
            if (xIndex >= data.getXValuesCount() - 1)
            { // if this is the last bin
                xBinWidth = 1.0;
                for (int i = 0; i < data.getXValuesCount() - 1; i++)
                	xBinWidth -= (data.xAt(i + 1) - data.xAt(i)) * dFactorX;
            }
            else
                xBinWidth = (data.xAt(xIndex + 1) - data.xAt(xIndex)) * dFactorX;

            // Shifting by -0.5 places the unit square so it spans -0.5 to 0.5 on x and y.
            double xOrigin = -0.5;
            double yOrigin = -0.5;

            double x = data.xAt(xIndex) * dFactorX;
            double y = data.yAt(yIndex) * dFactorY;
            double z = getPlot().getNormalizedData().zAt(xIndex, yIndex);
            
            // Every face is pushed out by this small offset so the box sits just outside the cell
            // edges and just above its top.
            double offset = 0.001;

            QuadArrayBuilder qb = new QuadArrayBuilder();
            // Five quads follow, the top and four sides; no bottom face is drawn.
            qb.createNewQuadArray(5);
            // The top face lies at height z plus the offset and uses the +Z normal.
            qb.drawXYrect(
                    x + xOrigin - offset, y + yOrigin - offset, z + offset,
                    xOrigin + x + xBinWidth + offset, yOrigin + y + yBinWidth + offset, z + offset,
                    color, ZNORMAL);
            
            // YZ side - left
            qb.drawYZrect(x + xOrigin - offset, 
            		y + yOrigin - offset, 
            		0,
                    x + xOrigin - offset, 
                    y + yOrigin + yBinWidth + offset, 
                    z + offset, 
                    color, 
                    XNORMAL);
            // YZ side - right
            qb.drawYZrect(x + xOrigin + xBinWidth + offset, 
            		y + yOrigin - offset, 
            		0,
                    x + xOrigin + xBinWidth + offset, 
                    y + yOrigin + yBinWidth + offset, 
                    z + offset, 
                    color, 
                    XNORMAL);
            // XZ side - front
            qb.drawXZrect(x + xOrigin - offset, 
            		y + yOrigin - offset,
            		0, 
                    x + xOrigin + xBinWidth + offset, 
                    y + yOrigin - offset, 
                    z + offset, 
                    color, 
                    YNORMAL);
            // XZ side - back
            qb.drawXZrect(x + xOrigin - offset, 
            		y + yOrigin + yBinWidth + offset, 
            		0, 
            		x + xOrigin + xBinWidth + offset,
                    y + yOrigin + yBinWidth + offset, 
                    z + offset, 
                    color, 
                    YNORMAL);

            QuadArray legoBlock = qb.getQuadArray();

            // Replacing the geometry of a live shape depends on ALLOW_GEOMETRY_WRITE, which is set
            // in getLegoShape.
            legoShape.setGeometry(legoBlock);
        }
        else
        {
            // Clearing the geometry hides the block while the shape stays in the scene graph.
            legoShape.setGeometry(null);
        }
    }

    public Text3D getText()
    {
        return text;
    }

    /**
     * Built on first call and reused afterwards, so update always writes to the same shape that
     * the constructor attached.
     */
    public Shape3D getLegoShape()
    {
        if (legoShape == null)
        {

            Appearance appearance = new Appearance();
            PolygonAttributes pa = new PolygonAttributes();
            // Culling is off so faces show from both sides; opposite faces share one normal here,
            // with both YZ faces using XNORMAL.
            pa.setCullFace(PolygonAttributes.CULL_NONE);
            appearance.setPolygonAttributes(pa);

            Material material = new Material();
            material.setDiffuseColor(new Color3f(1.0f, 0.0f, 0.0f));
            appearance.setMaterial(material);

            legoShape = new Shape3D();
            // Needed so that update can call setGeometry after the shape is live.
            legoShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
            legoShape.setAppearance(appearance);
        }

        return legoShape;
    }
}
