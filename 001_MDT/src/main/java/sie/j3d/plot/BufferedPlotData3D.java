/*
 * Plot data over a fixed grid of x, y and z values, given once at construction. The arrays are
 * copied on the way in and again by each array getter, so neither the caller's arrays nor returned
 * arrays share storage with the stored grid.
 */
package sie.j3d.plot;

import org.freehep.j3d.plot.PlotData3D;

public class BufferedPlotData3D extends PlotData3D
{
    private double[] x;
    private double[] y;
    private double[][] z;

    public BufferedPlotData3D(double[] x, double[] y, double[][] z)
    {
        this.x = (double[]) x.clone();
        this.y = (double[]) y.clone();
        // z is copied row by row because cloning only the outer array would still share each row
        // with the caller.
        this.z = new double[z.length][];
        
        for (int i=0; i<z.length; i++) {
        	this.z[i] = (double[]) z[i].clone();
        }
    }

    @Override
    public double[] getX()
    {
        return (double[]) x.clone();
    }

    @Override
    public int getXValuesCount()
    {
        return x.length;
    }

    @Override
    public double[] getY()
    {
        return (double[]) y.clone();
    }

    @Override
    public int getYValuesCount()
    {
        return y.length;
    }

    @Override
    public double[][] getZ()
    {
        double[][] z = new double[this.z.length][];

        for (int i = 0; i < this.z.length; i++)
        {
            z[i] = (double[]) this.z[i].clone();
        }

        return z;
    }

    @Override
    public double xAt(int xIndex)
    {
        // An index outside the x array returns 0 instead of throwing; yAt does the same for y.
        if ((xIndex >= x.length) || (xIndex < 0))
            return 0d;

        return x[xIndex];
    }

    @Override
    public double yAt(int yIndex)
    {
        if ((yIndex >= y.length) || (yIndex < 0))
            return 0d;

        return y[yIndex];
    }

    @Override
    public double zAt(int xIndex, int yIndex)
    {
        // Rows are indexed by x and columns by y, matching the copy made in the constructor; there
        // is no range check here, so a bad index throws ArrayIndexOutOfBoundsException.
        return z[xIndex][yIndex];
    }
}
