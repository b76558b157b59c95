package com.cybenix.app;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import com.cybenix.app.services.NepaliDateNotificationService;
import com.cybenix.app.utils.ThemePreferenceManager;

/**
 * Custom Application class for the Daily Vault app.
 *
 * <p>Responsibilities:
 * <ul>
 *   <li>Initializes the saved dark/light mode preference at every cold start,
 *       so the correct night mode is applied before any Activity is created.</li>
 *   <li>Starts {@link NepaliDateNotificationService}, as a foreground service
 *       on Android 8.0+.</li>
 * </ul>
 */
public class App extends Application {

    /**
     * The Application is created before any Activity, so the theme and service start here apply
     * from the first screen.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // ── Apply saved theme ──────────────────────────────────────────────
        // Called here so it is in effect before any Activity is created.
        boolean isDark = ThemePreferenceManager.isDarkMode(this);
        // Forces YES or NO rather than following the system setting, so the user's saved choice
        // always wins.
        AppCompatDelegate.setDefaultNightMode(
                isDark ? AppCompatDelegate.MODE_NIGHT_YES
                       : AppCompatDelegate.MODE_NIGHT_NO
        );

        // ── Start the Nepali Date notification service ───────────────────
        startNepaliDateService();
    }

    /**
     * Launches {@link NepaliDateNotificationService} using the appropriate
     * API depending on the running Android version.
     */
    private void startNepaliDateService() {
        Intent serviceIntent = new Intent(this, NepaliDateNotificationService.class);

        // After startForegroundService(), the service must call startForeground() within the
        // system's time limit, or Android stops the app.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0+ requires startForegroundService() for foreground services.
                startForegroundService(serviceIntent);
            } else {
                startService(serviceIntent);
            }
        } catch (IllegalStateException e) {
            // A process started in the background (a broadcast, job or provider) may not start
            // the service on Android 12+ (ForegroundServiceStartNotAllowedException); the app
            // still starts, and Settings shows the date switch off.
        }
    }
}
