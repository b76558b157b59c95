// Stands in for MPAndroidChart (com.github.mikephil.charting), which can't be had here. Only what
// DashboardActivity and its layout use; nothing is drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

/** Pie chart view; keeps its data and centre text. */
public class PieChart extends Chart<PieData> {

    private CharSequence centerText = "";

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextColor(int color) {}

    public void setCenterTextSize(float size) {}

    public void setDrawHoleEnabled(boolean enabled) {}

    public void setHoleRadius(float percent) {}

    public void setTransparentCircleRadius(float percent) {}

    public void setHoleColor(int color) {}

    public void setTransparentCircleColor(int color) {}

    public void setTransparentCircleAlpha(int alpha) {}

    public void setDrawEntryLabels(boolean enabled) {}

    public void setUsePercentValues(boolean enabled) {}

    public void setRotationEnabled(boolean enabled) {}
}
