// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members this app calls, written from its call sites.
package com.github.mikephil.charting.interfaces.dataprovider;

/** What a line chart tells its renderers and formatters about its y range. */
public interface LineDataProvider {
    float getYChartMin();
}
