// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// only the members this app calls, written from its call sites.
package com.github.mikephil.charting.components;

/** The label a chart may show in a corner; the app's charts only remove it (a null description). */
public class Description extends ComponentBase {
}
