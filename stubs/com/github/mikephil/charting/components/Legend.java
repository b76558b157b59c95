// Stands in for MPAndroidChart (com.github.mikephil.charting), which can't be had here. Only what
// DashboardActivity and its layout use; nothing is drawn.
package com.github.mikephil.charting.components;

/** The chart's legend; its setters do nothing. */
public class Legend extends ComponentBase {

    public enum LegendForm { SQUARE, CIRCLE }

    public enum LegendHorizontalAlignment { CENTER }

    public enum LegendVerticalAlignment { TOP, BOTTOM }

    public enum LegendOrientation { HORIZONTAL }

    public void setForm(LegendForm form) {}

    public void setFormSize(float size) {}

    public void setWordWrapEnabled(boolean enabled) {}

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {}

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {}

    public void setOrientation(LegendOrientation orientation) {}

    public void setDrawInside(boolean enabled) {}

    public void setXEntrySpace(float space) {}

    public void setYEntrySpace(float space) {}
}
