// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry here serves.
// Written for this project; it has only the members the app calls, plus a few getters.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Bar data: x labels and the sets drawn side by side at each x index. */
public class BarData extends ChartData<BarDataSet> {
    public BarData(String[] xVals, List<BarDataSet> dataSets) {
        super(xVals != null ? Arrays.asList(xVals) : new ArrayList<String>(), dataSets);
    }
}
