/*
 * Sets up a monthly loan payment notification for a named lender by chaining one-shot alarms.
 * schedule sets the next alarm and stores the due day, lead and time as extras; when the alarm
 * fires, the nested receiver calls schedule again with those extras and then posts the
 * notification. Each alarm's PendingIntent is keyed by the hash code of the lender's name, so a
 * lender has one pending reminder, and cancelling by name rebuilds the same key.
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

import java.util.Calendar;

public class LoanReminderScheduler {

    public static final String CHANNEL_ID = "loan_reminder";
    public static final String EXTRA_NAME = "lender_name";

    // ── Create notification channel ───────────────────────────────────────────
    public static void createChannel(Context ctx) {
        // Notification channels exist only from Android 8 (API 26); on older versions
        // NotificationCompat ignores the channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel ch = new NotificationChannel(
                    CHANNEL_ID, "Loan Reminders",
                    NotificationManager.IMPORTANCE_DEFAULT);
            ch.setDescription("Monthly loan payment reminders");
            NotificationManager nm =
                    ctx.getSystemService(NotificationManager.class);
            nm.createNotificationChannel(ch);
        }
    }

    // ── Schedule monthly reminder ─────────────────────────────────────────────
    public static void schedule(Context ctx,
                                int dayOfMonth,
                                int daysBefore,
                                int hour,
                                int minute,
                                String lenderName) {
        createChannel(ctx);

        // Remind daysBefore days ahead of the due day, never earlier than the 1st
        int reminderDay = Math.max(1, dayOfMonth - daysBefore);

        // The calendar starts from now, so month and year stay current and only day, hour, minute
        // and second are replaced; a day past the end of the month rolls into the next month under
        // the default lenient calendar.
        Calendar trigger = Calendar.getInstance();
        trigger.set(Calendar.DAY_OF_MONTH, reminderDay);
        trigger.set(Calendar.HOUR_OF_DAY,  hour);
        trigger.set(Calendar.MINUTE,       minute);
        trigger.set(Calendar.SECOND,       0);

        // If this month's reminder time already passed (or is now, as when the receiver sets the
        // next one), start next month
        if (trigger.getTimeInMillis() <= System.currentTimeMillis()) {
            // For example, reminder day 1 at 09:00, checked on the 10th, moves to the 1st of next
            // month.
            trigger.add(Calendar.MONTH, 1);
        }

        Intent intent = new Intent(ctx, LoanReminderReceiver.class);
        intent.putExtra(EXTRA_NAME, lenderName);
        intent.putExtra("due_day",     dayOfMonth);
        // The lead the reminder really has: less than asked when clamped to the 1st
        intent.putExtra("days_before", dayOfMonth - reminderDay);
        intent.putExtra("hour",        hour);
        intent.putExtra("minute",      minute);

        // The request code is the hash of the lender's name, so lenderName must be non-null;
        // scheduling again for the same name replaces the earlier alarm, with FLAG_UPDATE_CURRENT
        // swapping in the new extras, and two loans with the same lender name share one alarm.
        PendingIntent pi = PendingIntent.getBroadcast(
                ctx, lenderName.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // Since Android 4.4 set is inexact, so the system may deliver the alarm somewhat late.
        if (am != null) {
            // One alarm at a time: the receiver sets the next month's, so each reminder falls on
            // the calendar day instead of drifting by a 30-day repeat.
            am.set(AlarmManager.RTC_WAKEUP,
                    trigger.getTimeInMillis(),
                    pi);
        }
    }

    // ── Cancel reminder by lender name ────────────────────────────────────────
    public static void cancel(Context ctx, String lenderName) {
        Intent intent = new Intent(ctx, LoanReminderReceiver.class);
        // PendingIntent matching ignores extras, so a bare intent to the receiver with the same
        // name hash finds the alarm that schedule created.
        PendingIntent pi = PendingIntent.getBroadcast(
                ctx, lenderName.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (am != null) am.cancel(pi);
    }

    // ── Cancel by loanId ──────────────────────────────────────────────────────
    public static void cancel(Context ctx, long loanId) {
        // Looks up the alarm by the loan ID truncated to int instead of by a name hash.
        PendingIntent pi = PendingIntent.getBroadcast(ctx, (int) loanId,
                new Intent(ctx, LoanReminderReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (am != null) am.cancel(pi);
    }

    // ── BroadcastReceiver ─────────────────────────────────────────────────────
    public static class LoanReminderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String lenderName = intent.getStringExtra(EXTRA_NAME);
            int dueDay        = intent.getIntExtra("due_day", 0);
            // Missing extras default to 0, which makes the text read as due today.
            int daysBefore    = intent.getIntExtra("days_before", 0);
            // Next month's reminder, on the same calendar day and time.
            if (lenderName != null) {
                // Passing the effective lead back reproduces the same reminder day: due 3 with a
                // clamped lead of 2 gives max(1, 3 − 2) = 1 again, and because the alarm fires at
                // that time, schedule moves it to next month. The hour defaults to 9 if absent.
                schedule(ctx, dueDay, daysBefore, intent.getIntExtra("hour", 9),
                        intent.getIntExtra("minute", 0), lenderName);
            }

            String suffix = lenderName != null ? " – " + lenderName : "";
            String body;
            // A lead of 3 gives "Payment due in 3 day(s) – name", and 0 gives the due-today text.
            if (daysBefore > 0) {
                body = "Payment due in " + daysBefore + " day(s)" + suffix;
            } else {
                body = "Loan payment due today" + suffix;
            }

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(ctx, CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_loan)
                            .setContentTitle("Loan Payment Reminder")
                            .setContentText(body)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(body))
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setAutoCancel(true);

            NotificationManager nm =
                    (NotificationManager) ctx.getSystemService(
                            Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                // Using the name hash as the notification ID makes each month's reminder replace
                // that lender's previous one; without a name, the current time cast to int gives a
                // new ID.
                nm.notify(lenderName != null
                        ? lenderName.hashCode()
                        : (int) System.currentTimeMillis(),
                        builder.build());
            }
        }
    }
}
