// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members this app calls, written from its call sites.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;

/** A set of line chart entries. */
public interface ILineDataSet extends ILineScatterCandleRadarDataSet {

    LineDataSet.Mode getMode();

    float getLineWidth();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();

    /** Down to where the area under the line is filled; null fills down to the chart's lowest y. */
    IFillFormatter getFillFormatter();

    boolean isDashedLineEnabled();

    DashPathEffect getDashPathEffect();
}
