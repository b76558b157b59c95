// Stands in for MPAndroidChart (com.github.mikephil.charting), which can't be had here. Only what
// DashboardActivity and its layout use; nothing is drawn.
package com.github.mikephil.charting.data;

import java.util.List;

/** A labelled list of entries, kept as given. Styling setters do nothing. */
public abstract class DataSet<T extends Entry> {

    private final List<T> values;
    private final String label;

    public DataSet(List<T> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<T> getValues() {
        return values;
    }

    public int getEntryCount() {
        return values.size();
    }

    public T getEntryForIndex(int index) {
        return values.get(index);
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {}

    public void setColors(List<Integer> colors) {}

    public void setDrawValues(boolean enabled) {}

    public void setValueTextColor(int color) {}

    public void setValueTextSize(float size) {}
}
