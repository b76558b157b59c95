/*
 * Turns a stored event into a one-shot reminder alarm and shows it when it fires. schedule derives
 * the alarm moment, builds the message and registers a broadcast PendingIntent keyed by the event
 * id, which cancel rebuilds to remove the alarm. At alarm time EventReminderReceiver reads the
 * extras back, posts on the channel that createChannel registers, and records an in-app
 * notification row. CHANNEL_ID and the extra keys are the contract between both sides.
 */
package com.cybenix.app;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cybenix.app.data.AppNotificationEntity;
import com.cybenix.app.data.EventEntity;
import com.cybenix.app.data.database.AppDatabase;

import java.util.Calendar;

/**
 * Schedules alarms for event reminders and fires
 * a notification at the right time before the event.
 */
public class EventReminderScheduler {

    /**
     * Channel id shared by createChannel and the receiver's builder; both must use this same
     * value.
     */
    public static final String CHANNEL_ID    = "event_reminder";
    /**
     * Extra keys written by schedule and read back by EventReminderReceiver.onReceive.
     */
    public static final String EXTRA_ID      = "event_id";
    public static final String EXTRA_TITLE   = "event_title";
    public static final String EXTRA_MSG     = "event_msg";

    // ── Schedule ─────────────────────────────────────────────────────────────

    public static void schedule(Context ctx, EventEntity event) {
        // No alarm is set for reminders turned off; an alarm set earlier is not removed here.
        if (!event.reminderEnabled) return;

        createChannel(ctx);

        // Calculate the moment to fire the alarm: the day from eventDate, the time of day from
        // eventTime
        Calendar day = Calendar.getInstance(), at = Calendar.getInstance();
        day.setTimeInMillis(event.eventDate);
        at.setTimeInMillis(event.eventTime);
        // Only year, month and day are replaced, so at keeps eventTime's hour, minute, second and
        // millisecond in the device's time zone.
        at.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // E.g. 30 minutes before subtracts 30 * 60 * 1000 = 1,800,000 ms; the long cast makes the
        // multiplication run in long.
        long alarmTime = at.getTimeInMillis()
                - ((long) event.reminderMinutesBefore * 60 * 1000);

        // Don't schedule alarms in the past
        if (alarmTime < System.currentTimeMillis()) return;

        // Build human-readable reminder text
        String timeStr;
        // Whole hours only: 90 minutes gives 90 / 60 = 1, shown as "in 1 hour(s)".
        if (event.reminderMinutesBefore >= 60) {
            int hrs = event.reminderMinutesBefore / 60;
            timeStr = "in " + hrs + " hour(s)";
        } else {
            timeStr = "in " + event.reminderMinutesBefore + " minutes";
        }
        String msg = timeStr + (event.venue != null && !event.venue.isEmpty()
                ? " at " + event.venue : "");

        // cancel builds an Intent for this same class, and PendingIntent matching ignores extras,
        // so the component plus the request code below identify this alarm.
        Intent intent = new Intent(ctx, EventReminderReceiver.class);
        intent.putExtra(EXTRA_ID,    event.id);
        intent.putExtra(EXTRA_TITLE, event.title);
        intent.putExtra(EXTRA_MSG,   msg);

        // FLAG_IMMUTABLE required on Android 12+ (API 31)
        // FLAG_UPDATE_CURRENT ensures updates are applied if rescheduling
        PendingIntent pi = PendingIntent.getBroadcast(ctx, (int) event.id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;

        // From API 31 exact alarms depend on permission; without it an inexact alarm is set, so
        // the reminder may arrive late but still arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12+ fall back to an inexact alarm when exact alarms aren't permitted.
            if (am.canScheduleExactAlarms()) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pi);
            } else {
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pi);
            }
        } else {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pi);
        }
    }

    // ── Cancel ───────────────────────────────────────────────────────────────

    public static void cancel(Context ctx, long eventId) {
        // Needs the same request code (the event id narrowed to int) and receiver class as
        // schedule, or no PendingIntent matches and the alarm stays set.
        PendingIntent pi = PendingIntent.getBroadcast(ctx, (int) eventId, new Intent(ctx, EventReminderReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (am != null) am.cancel(pi);
    }

    // ── Create notification channel ──────────────────────────────────────────

    public static void createChannel(Context ctx) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationChannel ch = new NotificationChannel(
                CHANNEL_ID,
                "Event Reminders",
                NotificationManager.IMPORTANCE_HIGH);
        ch.setDescription("Reminders for your events");
        NotificationManager nm = ctx.getSystemService(NotificationManager.class);
        // Creating a channel whose id already exists makes no duplicate, so schedule can call this
        // every time.
        nm.createNotificationChannel(ch);
    }

    // ── BroadcastReceiver — fires at alarm time ──────────────────────────────

    public static class EventReminderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            long   eventId = intent.getLongExtra(EXTRA_ID, -1L);
            String title   = intent.getStringExtra(EXTRA_TITLE);
            String msg     = intent.getStringExtra(EXTRA_MSG);

            // ── a) Show status-bar notification ────────────────────────────
            NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notifications)
                    .setContentTitle("📅 " + title).setContentText(msg)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true);

            NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

            if (nm != null) {
                // Using the event id as notification id means a later reminder for the same event
                // replaces this one instead of adding another.
                nm.notify((int) eventId, builder.build());
            }

            // ── b) Write to in-app AppNotification table ───────────────────
            new Thread(() ->
                    AppDatabase.getInstance(ctx).appNotificationDao().insert(
                            new AppNotificationEntity("📅 " + title, msg, "EVENT", eventId))
            ).start();
        }
    }
}
