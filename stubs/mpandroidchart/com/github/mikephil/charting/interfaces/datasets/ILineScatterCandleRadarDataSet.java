// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members this app calls, written from its call sites.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

/** A set of chart entries with the colours its line and highlight are drawn in. */
public interface ILineScatterCandleRadarDataSet {

    int getEntryCount();

    Entry getEntryForIndex(int index);

    /** The position of the entry in the set, or -1. */
    int getEntryIndex(Entry entry);

    /** The entry whose x is nearest to xValue; among entries at that x, the one nearest to closestToY (NaN: the first). */
    Entry getEntryForXValue(float xValue, float closestToY);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    YAxis.AxisDependency getAxisDependency();

    int getColor();

    int getHighLightColor();

    float getHighlightLineWidth();

    boolean isHighlightEnabled();

    /** Whether a highlight draws its vertical line. */
    boolean isVerticalHighlightIndicatorEnabled();

    /** Whether a highlight draws its horizontal line. */
    boolean isHorizontalHighlightIndicatorEnabled();
}
