// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members this app calls, written from its call sites.
package com.github.mikephil.charting.listener;

/** The touch handling of a chart. */
public abstract class ChartTouchListener {

    /** The kind of the gesture the chart last saw. */
    public enum ChartGesture {
        NONE,
        DRAG,
        SINGLE_TAP,
        LONG_PRESS
    }
}
