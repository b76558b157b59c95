// Stands in for MPAndroidChart (com.github.mikephil.charting), which can't be had here. Only what
// DashboardActivity and its layout use; nothing is drawn.
package com.github.mikephil.charting.data;

/** A pie chart's data: one data set. */
public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }

    public PieDataSet getDataSet() {
        return getDataSetByIndex(0);
    }
}
