/*
 * Stand-in for the FreeHEP 3D plot library (org.freehep.j3d.plot), which no package registry serves.
 * Written from its callers in sie/j3d/plot, MDT/GUI/JMDTPlotter3D and the two FreeHEP files of the tree.
 */
package org.freehep.j3d.plot;

/**
 * The data of another PlotData3D with x, y and z each mapped linearly onto [0, 1]
 * (a range of zero width maps to 0).
 */
public class NormalizedData extends PlotData3D {

    private double[] x;
    private double[] y;
    private double[][] z;

    public NormalizedData(PlotData3D data) {
        x = normalize(data.getX(), data.getXMin(), data.getXMax());
        y = normalize(data.getY(), data.getYMin(), data.getYMax());
        double[][] dataZ = data.getZ();
        double zMin = data.getZMin();
        double zMax = data.getZMax();
        z = new double[dataZ.length][];
        for (int i = 0; i < dataZ.length; i++) {
            z[i] = normalize(dataZ[i], zMin, zMax);
        }
    }

    private static double[] normalize(double[] values, double min, double max) {
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = max == min ? 0 : (values[i] - min) / (max - min);
        }
        return result;
    }

    @Override
    public double[] getX() {
        return x.clone();
    }

    @Override
    public double[] getY() {
        return y.clone();
    }

    @Override
    public double[][] getZ() {
        double[][] result = new double[z.length][];
        for (int i = 0; i < z.length; i++) {
            result[i] = z[i].clone();
        }
        return result;
    }

    @Override
    public int getXValuesCount() {
        return x.length;
    }

    @Override
    public int getYValuesCount() {
        return y.length;
    }

    @Override
    public double xAt(int xIndex) {
        return x[xIndex];
    }

    @Override
    public double yAt(int yIndex) {
        return y[yIndex];
    }

    @Override
    public double zAt(int xIndex, int yIndex) {
        return z[xIndex][yIndex];
    }
}
