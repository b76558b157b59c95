// Stands in for MPAndroidChart (com.github.mikephil.charting), which can't be had here. Only what
// DashboardActivity and its layout use; nothing is drawn.
package com.github.mikephil.charting.animation;

/** Easing curves for chart animations; the stand-in doesn't animate. */
public enum Easing {
    EaseInOutQuad
}
