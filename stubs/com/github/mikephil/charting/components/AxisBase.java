// Stands in for MPAndroidChart (com.github.mikephil.charting), which can't be had here. Only what
// DashboardActivity and its layout use; nothing is drawn.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Axis setters; they do nothing. */
public abstract class AxisBase extends ComponentBase {

    public void setGranularity(float granularity) {}

    public void setGranularityEnabled(boolean enabled) {}

    public void setDrawGridLines(boolean enabled) {}

    public void setGridColor(int color) {}

    public void setGridLineWidth(float width) {}

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {}

    public void setAxisLineColor(int color) {}

    public void setAxisLineWidth(float width) {}

    public void setAxisMinimum(float min) {}

    public void setAxisMaximum(float max) {}

    public void setCenterAxisLabels(boolean enabled) {}

    public void setLabelCount(int count, boolean force) {}

    public void setValueFormatter(ValueFormatter formatter) {}
}
