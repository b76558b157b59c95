/*
 * Checks settings and the background date notification through Robolectric. It covers the
 * dark-mode switch storing and applying night mode, the notification service that App starts at
 * launch, the settings switch that stops and restarts that service, and the share card's chooser
 * intent. Switches are toggled through tap, which keeps them pressed while the click runs. Each
 * test closes the database singleton at the end.
 */
package com.cybenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.test.core.app.ApplicationProvider;

import com.cybenix.app.data.database.AppDatabase;
import com.cybenix.app.services.NepaliDateNotificationService;
import com.cybenix.app.utils.NepaliDateHelper;
import com.cybenix.app.utils.ThemePreferenceManager;
import com.google.android.material.materialswitch.MaterialSwitch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Settings and ambient jobs: the dark-mode switch, the Nepali-date notification service
 * that App starts and the settings switch stops, and the share card.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * The application object: its onCreate can be run again, and its shadow records the services
     * started and stopped.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void tearDown() {
        AppDatabase.closeInstance();
    }

    @Test
    public void darkModeSwitch_savesAndAppliesNightMode_andAppReappliesItAtStart() {
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // One tap must both store the dark-mode preference and set the default night mode.
        tap(a.findViewById(R.id.switchDarkMode));
        assertTrue(ThemePreferenceManager.isDarkMode(app));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Resetting to day mode and then running onCreate again shows that the stored preference
        // is applied at startup.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        app.onCreate(); // the next start of the app
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void appStartsDateService_whoseOngoingNotificationShowsTodaysBsDate() {
        // The service App started at launch is the first one queued on the application's shadow.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NepaliDateNotificationService.class.getName(), started.getComponent().getClassName());

        // Creating the service and sending it one start command (flags 0, start id 1) makes it
        // post its foreground notification.
        NepaliDateNotificationService s = Robolectric.buildService(NepaliDateNotificationService.class,
                started).create().startCommand(0, 1).get();
        Notification n = shadowOf(s).getLastForegroundNotification();
        // The foreground notification is posted under id 9001 and is marked as ongoing.
        assertEquals(9001, shadowOf(s).getLastForegroundNotificationId());
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The service reads the wall clock itself, so today's BS date is the expected one.
        int[] bs = NepaliDateHelper.todayBs();
        String greg = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(new Date());
        // bs holds year, month and day with a 1-based month, hence the minus 1; for BS month 1,
        // day 5, year Y, the title starts with MONTHS_EN[0] + " 5, Y", then three spaces and the
        // Gregorian date.
        assertEquals(NepaliDateHelper.MONTHS_EN[bs[1] - 1] + " " + bs[2] + ", " + bs[0] + "   " + greg,
                n.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void dateSwitch_stopsTheRunningServiceAndStartsItAgain() {
        // Services started at launch are cleared, so the next started service can only come from
        // the switch.
        shadowOf(app).clearStartedServices();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, NepaliDateNotificationService.class);
        // The activity manager reports the date service as running, so the switch opens checked.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));

        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        MaterialSwitch sw = a.findViewById(R.id.switchDateWidget);
        assertTrue(sw.isChecked());
        tap(sw);
        assertFalse(sw.isChecked());
        // Turning the switch off stops the service by the same component that was reported as
        // running.
        assertEquals(running.service, shadowOf(app).getNextStoppedService().getComponent());
        tap(sw);
        // Turning the switch back on starts that component again.
        assertEquals(running.service, shadowOf(app).getNextStartedService().getComponent());
    }

    @Test
    public void shareCard_sendsPlayStoreLinkThroughChooser() {
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        a.findViewById(R.id.cardShareApp).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and the shared text ends
        // with the store link on its own line.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("\nhttps://play.google.com/store/apps/details?id=com.cybenix.app"));
    }

    /** A finger tap: the switch is pressed while its click runs, as the listeners require. */
    private static void tap(View v) {
        v.setPressed(true);
        v.performClick();
        // Clearing the pressed state afterwards leaves the view as a real touch would.
        v.setPressed(false);
    }
}
