// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members this app calls, written from its call sites.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the lines of a line chart, the area under them and their highlights. */
public class LineChartRenderer extends LineScatterCandleRadarRenderer {

    protected final LineDataProvider mChart;
    /** The path of a bezier line; the app draws none (its data sets are linear), so it stays empty. */
    protected final Path cubicPath = new Path();
    /** A path kept for building fill areas, so a renderer needn't make one per fill. */
    protected final Path mGenerateFilledPathBuffer = new Path();
    /** The canvas for dashed lines; the app dashes no data line, so there is none. */
    protected Canvas mBitmapCanvas;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        int width = (int) mViewPortHandler.getChartWidth();
        int height = (int) mViewPortHandler.getChartHeight();
        LineData lineData = mChart.getLineData();
        if (width <= 0 || height <= 0 || lineData == null) {
            return;
        }
        for (ILineDataSet set : lineData.getDataSets()) {
            if (set.getEntryCount() > 0) {
                mRenderPaint.setStrokeWidth(set.getLineWidth());
                drawLinear(c, set);
            }
        }
    }

    /** Joins the visible entries by straight lines (every data set of the app is linear). */
    protected void drawLinear(Canvas c, ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        if (dataSet.isDrawFilledEnabled()) {
            drawLinearFill(c, dataSet, trans, mXBounds);
        }
        Path path = new Path();
        if (mXBounds.range >= 1) {
            Entry first = dataSet.getEntryForIndex(mXBounds.min);
            path.moveTo(first.getX(), first.getY() * mAnimator.getPhaseY());
            for (int j = mXBounds.min + 1; j <= mXBounds.min + mXBounds.range; j++) {
                Entry entry = dataSet.getEntryForIndex(j);
                path.lineTo(entry.getX(), entry.getY() * mAnimator.getPhaseY());
            }
        }
        trans.pathValueToPixel(path);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setColor(dataSet.getColor());
        c.drawPath(path, mRenderPaint);
    }

    /** Fills the area between the line and the fill position of the data set's fill formatter (else the chart's lowest y). */
    protected void drawLinearFill(Canvas c, ILineDataSet dataSet, Transformer trans, XBounds bounds) {
        if (bounds.range < 1) {
            return;
        }
        float fillMin = dataSet.getFillFormatter() != null
                ? dataSet.getFillFormatter().getFillLinePosition(dataSet, mChart)
                : mChart.getYChartMin();
        Path fill = mGenerateFilledPathBuffer;
        fill.reset();
        Entry first = dataSet.getEntryForIndex(bounds.min);
        fill.moveTo(first.getX(), fillMin);
        Entry entry = first;
        for (int j = bounds.min; j <= bounds.min + bounds.range; j++) {
            entry = dataSet.getEntryForIndex(j);
            fill.lineTo(entry.getX(), entry.getY() * mAnimator.getPhaseY());
        }
        fill.lineTo(entry.getX(), fillMin);
        fill.close();
        trans.pathValueToPixel(fill);
        if (dataSet.getFillDrawable() != null) {
            drawFilledPath(c, fill, dataSet.getFillDrawable());
        } else {
            drawFilledPath(c, fill, dataSet.getFillColor(), dataSet.getFillAlpha());
        }
    }

    /** Fills a path (in pixels) with a drawable stretched over the content area. */
    protected void drawFilledPath(Canvas c, Path filledPath, Drawable drawable) {
        int save = c.save();
        c.clipPath(filledPath);
        drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
        drawable.draw(c);
        c.restoreToCount(save);
    }

    /** Fills a path (in pixels) with a colour at an alpha from 0 to 255. */
    protected void drawFilledPath(Canvas c, Path filledPath, int fillColor, int fillAlpha) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        paint.setAlpha(fillAlpha);
        c.drawPath(filledPath, paint);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData lineData = mChart.getLineData();
        for (Highlight highlight : indices) {
            ILineDataSet set = lineData.getDataSetByIndex(highlight.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Entry entry = lineData.getEntryForHighlight(highlight);
            if (entry == null) {
                continue;
            }
            float[] pts = {entry.getX(), entry.getY() * mAnimator.getPhaseY()};
            mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
            highlight.setDraw(pts[0], pts[1]);
            drawHighlightLines(c, pts[0], pts[1], set);
        }
    }
}
