// Stands in for MPAndroidChart (com.github.mikephil.charting), which can't be had here. Only what
// DashboardActivity and its layout use; nothing is drawn.
package com.github.mikephil.charting.data;

import java.util.List;

/** The slices of a pie chart. */
public class PieDataSet extends DataSet<PieEntry> {

    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public void setSliceSpace(float space) {}

    public void setSelectionShift(float shift) {}

    public void setValueLinePart1OffsetPercentage(float percent) {}

    public void setValueLinePart1Length(float length) {}

    public void setValueLinePart2Length(float length) {}

    public void setXValuePosition(ValuePosition position) {}

    public void setYValuePosition(ValuePosition position) {}
}
