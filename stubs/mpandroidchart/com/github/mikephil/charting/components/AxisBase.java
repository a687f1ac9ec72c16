// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members this app calls, written from its call sites.
package com.github.mikephil.charting.components;

/** An axis of a chart and the label values it draws. */
public abstract class AxisBase {

    /** The values of the labels the axis draws, lowest first. */
    public float[] mEntries = new float[] {};

    /** How many of {@link #mEntries} are in use. */
    public int mEntryCount;
}
