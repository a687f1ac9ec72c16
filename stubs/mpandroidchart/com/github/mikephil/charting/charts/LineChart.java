// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members this app calls, written from its call sites.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;

/** A chart that draws its data sets as lines. */
public class LineChart extends BarLineChartBase implements LineDataProvider {

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
        mHighlighter = new ChartHighlighter<>(this);
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    /** A plain line chart draws no markers. */
    @Override
    protected void drawMarkers(Canvas canvas) {
        // Markers are drawn by charts that hold them.
    }
}
