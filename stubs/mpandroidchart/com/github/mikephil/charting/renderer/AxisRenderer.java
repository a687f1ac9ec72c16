// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members this app calls, written from its call sites.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Works out the label values of an axis for its range. */
public abstract class AxisRenderer extends Renderer {

    private static final int LABEL_COUNT = 6;

    protected final AxisBase mAxis;
    protected final Transformer mTrans;

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        super(viewPortHandler);
        mTrans = trans;
        mAxis = axis;
    }

    public void computeAxis(float min, float max, boolean inverted) {
        computeAxisValues(inverted ? max : min, inverted ? min : max);
    }

    /** Labels at a round interval (1, 2, 5 or 10 times a power of ten) across min..max. */
    protected void computeAxisValues(float min, float max) {
        double range = Math.abs(max - min);
        if (range == 0 || Double.isInfinite(range) || Double.isNaN(range)) {
            mAxis.mEntries = new float[] {};
            mAxis.mEntryCount = 0;
            return;
        }
        double raw = range / LABEL_COUNT;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normalized = raw / magnitude;
        double interval = (normalized > 5 ? 10 : normalized > 2 ? 5 : normalized > 1 ? 2 : 1) * magnitude;
        double first = Math.ceil(Math.min(min, max) / interval) * interval;
        int count = 0;
        for (double f = first; f <= Math.max(min, max); f += interval) {
            count++;
        }
        mAxis.mEntries = new float[count];
        mAxis.mEntryCount = count;
        for (int i = 0; i < count; i++) {
            mAxis.mEntries[i] = (float) (first + i * interval);
        }
    }
}
