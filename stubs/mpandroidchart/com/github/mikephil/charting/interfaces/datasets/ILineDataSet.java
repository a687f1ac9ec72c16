// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members this app calls, written from its call sites.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;

/** A set of line chart entries. */
public interface ILineDataSet extends ILineScatterCandleRadarDataSet {

    LineDataSet.Mode getMode();

    float getLineWidth();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();

    /** What the area under the line is filled with; null fills it with the fill colour. */
    Drawable getFillDrawable();

    /** Down to where the area under the line is filled; null fills down to the chart's lowest y. */
    IFillFormatter getFillFormatter();

    boolean isDashedLineEnabled();
}
