// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members this app calls, written from its call sites.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

/** Told of the drags on a chart. */
public interface OnChartGestureListener {

    /** The finger moved by dX, dY pixels since the last event. */
    default void onChartTranslate(MotionEvent me, float dX, float dY) {
    }
}
