package com.cybenix.app.utils;

import android.content.Context;

/**
 * Keeps the dark-mode choice in the "theme_prefs" file, so it survives a restart. Callers apply
 * it themselves with AppCompatDelegate.setDefaultNightMode.
 */
public class ThemePreferenceManager {

    private static final String PREFS_NAME = "theme_prefs";
    private static final String KEY_DARK_MODE = "dark_mode";

    public static boolean isDarkMode(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_DARK_MODE, false);
    }

    public static void setDarkMode(Context context, boolean dark) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_DARK_MODE, dark)
                .apply();
    }
}
