// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members this app calls, written from its call sites.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

/** Told of the touch gestures on a chart; each method is optional. */
public interface OnChartGestureListener {

    /** A finger went down on the chart. */
    default void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    /** The last finger went up (or the gesture was cancelled). */
    default void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    default void onChartLongPressed(MotionEvent me) {
    }

    default void onChartSingleTapped(MotionEvent me) {
    }

    /** The finger moved by dX, dY pixels since the last event. */
    default void onChartTranslate(MotionEvent me, float dX, float dY) {
    }
}
