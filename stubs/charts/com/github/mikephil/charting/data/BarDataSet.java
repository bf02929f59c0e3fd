// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry here serves.
// Written for this project; it has only the members the app calls, plus a few getters.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }
}
