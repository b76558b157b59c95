// Stands in for MPAndroidChart (com.github.mikephil.charting), which can't be had here. Only what
// DashboardActivity and its layout use; nothing is drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;

/** Bar chart view; keeps its data. Grouping and axes do nothing. */
public class BarChart extends Chart<BarData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {}

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setFitBars(boolean enabled) {}

    public void setDrawGridBackground(boolean enabled) {}

    public void setDrawBorders(boolean enabled) {}

    public void setDragEnabled(boolean enabled) {}

    public void setScaleEnabled(boolean enabled) {}

    public void setPinchZoom(boolean enabled) {}

    public void setDoubleTapToZoomEnabled(boolean enabled) {}
}
