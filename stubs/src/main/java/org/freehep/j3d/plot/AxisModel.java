/*
 * Stand-in for the FreeHEP 3D plot library (org.freehep.j3d.plot), which no package registry serves.
 * Written from its callers in sie/j3d/plot, MDT/GUI/JMDTPlotter3D and the two FreeHEP files of the tree.
 */
package org.freehep.j3d.plot;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Range and label of one axis of a CoordinateSystem3D. The coordinate systems showing the axis
 * redraw its texts when the model changes.
 */
public class AxisModel {

    private double tickStep;
    private double min;
    private double max;
    private String label;
    private boolean flag;
    private List<Runnable> listeners = new CopyOnWriteArrayList<Runnable>();

    /**
     * @param tickStep distance of the ticks as a fraction of the axis length (0.1: 11 ticks)
     * @param min value at the start of the axis
     * @param max value at the end of the axis
     * @param label axis title (null shows none)
     * @param flag its meaning can not be told from the callers (all pass false); it is only kept
     */
    public AxisModel(double tickStep, double min, double max, String label, boolean flag) {
        this.tickStep = tickStep;
        this.min = min;
        this.max = max;
        this.label = label;
        this.flag = flag;
    }

    double getTickStep() {
        return tickStep;
    }

    double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
        fireChanged();
    }

    double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
        fireChanged();
    }

    String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
        fireChanged();
    }

    void addListener(Runnable listener) {
        listeners.add(listener);
    }

    void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
