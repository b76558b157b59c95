// Stands in for MPAndroidChart (com.github.mikephil.charting), which can't be had here. Only what
// DashboardActivity and its layout use; nothing is drawn.
package com.github.mikephil.charting.data;

/** A bar chart's data sets and bar width. */
public class BarData extends ChartData<BarDataSet> {

    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    /** Width of one group of bars on the x axis, as the library computes it. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return getDataSetCount() * (barWidth + barSpace) + groupSpace;
    }
}
