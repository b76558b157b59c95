// Stands in for MPAndroidChart (com.github.mikephil.charting), which can't be had here. Only what
// DashboardActivity and its layout use; nothing is drawn.
package com.github.mikephil.charting.components;

/** Setters shared by the legend, description and axes; they do nothing. */
public abstract class ComponentBase {

    public void setEnabled(boolean enabled) {}

    public void setTextColor(int color) {}

    public void setTextSize(float size) {}
}
