// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart), which no registry here serves: only the
// members this app calls.
package com.github.mikephil.charting.components;

/** The chart's legend of data sets. */
public class Legend extends ComponentBase {
}
