/*
 * Stand-in for the FreeHEP 3D plot library (org.freehep.j3d.plot), which no package registry serves.
 * Written from its callers in sie/j3d/plot, MDT/GUI/JMDTPlotter3D and the two FreeHEP files of the tree.
 */
package org.freehep.j3d.plot;

/**
 * The data of a 3D plot: z values on the grid of the (ascending) x and y values, z[i][j] at (x[i], y[j]).
 */
public abstract class PlotData3D {

    /** Data without values; its ranges are [0, 1]. */
    public static PlotData3D empty = new PlotData3D() {
        public double[] getX() { return new double[0]; }
        public double[] getY() { return new double[0]; }
        public double[][] getZ() { return new double[0][]; }
        public int getXValuesCount() { return 0; }
        public int getYValuesCount() { return 0; }
        public double xAt(int xIndex) { return 0; }
        public double yAt(int yIndex) { return 0; }
        public double zAt(int xIndex, int yIndex) { return 0; }
    };

    public abstract double[] getX();

    public abstract double[] getY();

    public abstract double[][] getZ();

    public abstract int getXValuesCount();

    public abstract int getYValuesCount();

    public abstract double xAt(int xIndex);

    public abstract double yAt(int yIndex);

    public abstract double zAt(int xIndex, int yIndex);

    /**
     * Returns true if the data is null or has no values.
     */
    public static boolean isNullOrEmpty(PlotData3D data) {
        return data == null || data.getXValuesCount() == 0 || data.getYValuesCount() == 0;
    }

    public double getXMin() {
        return min(getX(), 0);
    }

    public double getXMax() {
        return max(getX(), 1);
    }

    public double getYMin() {
        return min(getY(), 0);
    }

    public double getYMax() {
        return max(getY(), 1);
    }

    public double getZMin() {
        double min = Double.POSITIVE_INFINITY;
        for (double[] row : getZ()) {
            min = Math.min(min, min(row, min));
        }
        return Double.isInfinite(min) ? 0 : min;
    }

    public double getZMax() {
        double max = Double.NEGATIVE_INFINITY;
        for (double[] row : getZ()) {
            max = Math.max(max, max(row, max));
        }
        return Double.isInfinite(max) ? 1 : max;
    }

    private static double min(double[] values, double ifEmpty) {
        if (values.length == 0) {
            return ifEmpty;
        }
        double min = values[0];
        for (double v : values) {
            min = Math.min(min, v);
        }
        return min;
    }

    private static double max(double[] values, double ifEmpty) {
        if (values.length == 0) {
            return ifEmpty;
        }
        double max = values[0];
        for (double v : values) {
            max = Math.max(max, v);
        }
        return max;
    }
}
