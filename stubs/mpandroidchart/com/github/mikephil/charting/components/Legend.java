// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members this app calls, written from its call sites.
package com.github.mikephil.charting.components;

/** The list of data set labels a chart may show; the app's charts switch it off. */
public class Legend extends ComponentBase {
}
