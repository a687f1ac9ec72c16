// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members this app calls, written from its call sites.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;
import java.util.ArrayList;
import java.util.List;

/** An axis of a chart, its range and the label values it draws. */
public abstract class AxisBase extends ComponentBase {

    /** The values of the labels the axis draws, lowest first. */
    public float[] mEntries = new float[] {};

    /** How many of {@link #mEntries} are in use. */
    public int mEntryCount;

    public float mAxisMinimum;
    public float mAxisMaximum;
    public float mAxisRange;

    protected boolean mCustomAxisMin;
    protected boolean mCustomAxisMax;
    protected final List<LimitLine> mLimitLines = new ArrayList<>();

    /**
     * Takes the data's range as the axis range, or the minimum and maximum set on the axis; an
     * empty range is widened by one on each side.
     */
    public void calculate(float dataMin, float dataMax) {
        if (mCustomAxisMin) {
            dataMin = mAxisMinimum;
        }
        if (mCustomAxisMax) {
            dataMax = mAxisMaximum;
        }
        if (dataMin == dataMax) {
            dataMin -= 1f;
            dataMax += 1f;
        }
        mAxisMinimum = dataMin;
        mAxisMaximum = dataMax;
        mAxisRange = Math.abs(dataMax - dataMin);
    }

    /** Fixes the axis's lowest value, whatever the data. */
    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    /** Fixes the axis's highest value, whatever the data. */
    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - mAxisMinimum);
    }

    // The axis line, the grid, the label formatter and the label count: the stand-in draws no axis
    // line, grid or labels, so it keeps none of them.
    public void setDrawAxisLine(boolean enabled) {
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
    }

    public void setLabelCount(int count, boolean force) {
    }

    public void addLimitLine(LimitLine limitLine) {
        mLimitLines.add(limitLine);
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }
}
