// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members this app calls, written from its call sites.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;

/** Finds the entry a touch at a pixel position highlights. */
public class ChartHighlighter<T extends BarLineChartBase> {

    protected final T mChart;

    public ChartHighlighter(T chart) {
        mChart = chart;
    }

    /** The entry nearest in x to the touched position, across all data sets; null without data. */
    public Highlight getHighlight(float x, float y) {
        MPPointD values = getValsForTouch(x, y);
        float xValue = (float) values.x;
        MPPointD.recycleInstance(values);
        LineData data = mChart.getData();
        if (data == null) {
            return null;
        }
        Highlight closest = null;
        float closestDistance = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            Entry entry = set.isHighlightEnabled() ? set.getEntryForXValue(xValue, Float.NaN) : null;
            if (entry == null) {
                continue;
            }
            float[] pts = {entry.getX(), entry.getY()};
            mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
            float distance = (float) Math.hypot(x - pts[0], y - pts[1]);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = new Highlight(entry.getX(), entry.getY(), pts[0], pts[1], i, set.getAxisDependency());
            }
        }
        return closest;
    }

    /** The chart values (of the left axis) at a pixel position. */
    protected MPPointD getValsForTouch(float x, float y) {
        return mChart.getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(x, y);
    }
}
