// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members this app calls, written from its call sites.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;

/** Maps chart values to pixels on the screen and back, for one axis. */
public class Transformer {

    protected final Matrix mMatrixValueToPx = new Matrix();
    protected final Matrix mMatrixOffset = new Matrix();
    protected final ViewPortHandler mViewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Scales the value range (xChartMin + deltaX, yChartMin + deltaY) onto the content area, y upwards. */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        float scaleX = mViewPortHandler.contentWidth() / deltaX;
        float scaleY = mViewPortHandler.contentHeight() / deltaY;
        if (Float.isInfinite(scaleX)) {
            scaleX = 0f;
        }
        if (Float.isInfinite(scaleY)) {
            scaleY = 0f;
        }
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        mMatrixValueToPx.postScale(scaleX, -scaleY);
    }

    /** Puts the origin at the content area's bottom left corner. */
    public void prepareMatrixOffset() {
        mMatrixOffset.reset();
        mMatrixOffset.postTranslate(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom());
    }

    /** As {@link #prepareMatrixOffset()}; an inverted axis has its origin at the top left, its values growing downwards. */
    public void prepareMatrixOffset(boolean inverted) {
        if (!inverted) {
            prepareMatrixOffset();
            return;
        }
        mMatrixOffset.reset();
        mMatrixOffset.postScale(1f, -1f);
        mMatrixOffset.postTranslate(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop());
    }

    private Matrix valueToPixelMatrix() {
        Matrix matrix = new Matrix(mMatrixValueToPx);
        matrix.postConcat(mViewPortHandler.getMatrixTouch());
        matrix.postConcat(mMatrixOffset);
        return matrix;
    }

    /** Turns x, y value pairs into pixels, in place. */
    public void pointValuesToPixel(float[] pts) {
        valueToPixelMatrix().mapPoints(pts);
    }

    /** Turns a path drawn in chart values into pixels, in place. */
    public void pathValueToPixel(Path path) {
        path.transform(valueToPixelMatrix());
    }

    /** The chart values at a pixel position. */
    public MPPointD getValuesByTouchPoint(float x, float y) {
        Matrix inverse = new Matrix();
        valueToPixelMatrix().invert(inverse);
        float[] pts = {x, y};
        inverse.mapPoints(pts);
        return MPPointD.getInstance(pts[0], pts[1]);
    }
}
