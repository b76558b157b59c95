/*
 * Applies the saved dark mode preference as AppCompat's default night mode when the process
 * starts, before any activity is created, choosing forced night or forced day and never following
 * the system setting.
 */
package com.cybenix.app;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.cybenix.app.utils.ThemePreferenceManager;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Apply saved theme at app startup so every activity inherits it
        if (ThemePreferenceManager.isDarkMode(this)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }
}
