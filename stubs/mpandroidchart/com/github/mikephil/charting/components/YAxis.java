// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members this app calls, written from its call sites.
package com.github.mikephil.charting.components;

/** A vertical axis of a chart. */
public class YAxis extends AxisBase {

    /** The side of the chart an axis stands on; data sets are drawn against one of them. */
    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    private final AxisDependency mAxisDependency;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    private boolean mInverted;

    /** An inverted axis has its lowest value at the top. */
    public boolean isInverted() {
        return mInverted;
    }

    public void setInverted(boolean enabled) {
        mInverted = enabled;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }
}
