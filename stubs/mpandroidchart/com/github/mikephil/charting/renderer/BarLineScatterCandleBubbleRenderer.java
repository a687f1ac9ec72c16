// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members this app calls, written from its call sites.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** A data renderer that draws, of each data set, the entries inside the visible x range. */
public abstract class BarLineScatterCandleBubbleRenderer extends DataRenderer {

    protected final XBounds mXBounds = new XBounds();

    public BarLineScatterCandleBubbleRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
    }

    /** The first and last index of a data set's entries inside the chart's x range, as far as the animation shows it. */
    protected class XBounds {
        public int min;
        public int max;
        public int range;

        public void set(LineDataProvider chart, ILineDataSet dataSet) {
            float phaseX = Math.max(0f, Math.min(1f, mAnimator.getPhaseX()));
            float low = chart.getXChartMin();
            float high = chart.getXChartMax();
            min = dataSet.getEntryCount();
            max = -1;
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                float x = dataSet.getEntryForIndex(i).getX();
                if (x >= low && x <= high) {
                    min = Math.min(min, i);
                    max = i;
                }
            }
            if (max < min) {
                min = 0;
                max = 0;
                range = 0;
                return;
            }
            range = (int) ((max - min) * phaseX);
        }
    }
}
