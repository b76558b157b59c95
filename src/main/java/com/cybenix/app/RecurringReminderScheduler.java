/*
 * Schedules repeating wake-up alarms that remind about recurring expenses, and handles those
 * alarms when they fire. schedule works out the first trigger time from the expense's fields,
 * wraps a broadcast to the nested receiver in a PendingIntent whose request code is the expense
 * id, and registers it with AlarmManager. cancel rebuilds an equal PendingIntent so AlarmManager
 * can match and remove it. The receiver reads the extras that schedule put in, posts a
 * notification on the channel createChannel sets up, and then recomputes and stores the expense's
 * next due date on a background thread.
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

import com.cybenix.app.data.RecurringExpenseEntity;
import com.cybenix.app.data.database.AppDatabase;

import java.util.Calendar;

public class RecurringReminderScheduler {

    /**
     * The channel id ties createChannel to the receiver's notification builder, and the three
     * extra keys tie schedule's intent to what onReceive reads back.
     */
    public static final String CHANNEL_ID = "recurring_expense";
    public static final String EXTRA_TITLE = "expense_title";
    public static final String EXTRA_AMOUNT = "expense_amount";
    public static final String EXTRA_ID = "expense_id";

    /**
     * Channels exist only from API 26, so older versions skip this step; creating a channel whose
     * id already exists does not add a second one.
     */
    public static void createChannel(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel ch = new NotificationChannel(
                    CHANNEL_ID,
                    "Recurring Expense Reminders",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            ch.setDescription("Reminders for recurring bills and expenses");
            NotificationManager nm = ctx.getSystemService(NotificationManager.class);
            nm.createNotificationChannel(ch);
        }
    }

    /**
     * Sets the first trigger from the expense's due day, remind-before days and reminder time,
     * then repeats by the frequency's period. A second call for the same id replaces the earlier
     * alarm.
     */
    public static void schedule(Context ctx, RecurringExpenseEntity expense) {
        createChannel(ctx);

        Calendar cal = Calendar.getInstance();
        // A null frequency counts as monthly, and so does any string other than YEARLY or WEEKLY,
        // because both end in the default branch.
        String freq = expense.frequency != null ? expense.frequency : "MONTHLY";
        // The period a past trigger moves on by, and the repeat interval.
        int period = Calendar.MONTH;
        long interval = AlarmManager.INTERVAL_DAY * 30;
        switch (freq) {
            case "YEARLY":
                // dueDay is read as a day of the current year: with dueDay 40 and 5 days before,
                // the trigger is day 35, and a negative result rolls back into the previous year.
                cal.set(Calendar.DAY_OF_YEAR, expense.dueDay);
                cal.add(Calendar.DAY_OF_MONTH, -expense.reminderDaysBefore);
                period = Calendar.YEAR;
                interval = AlarmManager.INTERVAL_DAY * 365;
                break;
            case "WEEKLY":
                // dueDay is read as a Calendar day-of-week constant within the current week, so
                // dueDay 6 (Friday) with 2 days before gives Wednesday.
                cal.set(Calendar.DAY_OF_WEEK, expense.dueDay);
                cal.add(Calendar.DAY_OF_MONTH, -expense.reminderDaysBefore);
                period = Calendar.WEEK_OF_YEAR;
                interval = AlarmManager.INTERVAL_DAY * 7;
                break;
            default:
                // The day is clamped to at least 1: dueDay 3 with 5 days before gives day 1, while
                // dueDay 20 with 3 days before gives day 17.
                cal.set(Calendar.DAY_OF_MONTH, Math.max(1, expense.dueDay - expense.reminderDaysBefore));
        }
        cal.set(Calendar.HOUR_OF_DAY, expense.reminderHour);
        cal.set(Calendar.MINUTE, expense.reminderMinute);
        cal.set(Calendar.SECOND, 0);
        // If the computed time has already passed, the trigger moves one period later.
        if (cal.getTimeInMillis() < System.currentTimeMillis()) {
            cal.add(period, 1);
        }

        Intent intent = new Intent(ctx, RecurringReminderReceiver.class);
        intent.putExtra(EXTRA_TITLE, expense.title);
        intent.putExtra(EXTRA_AMOUNT, expense.amount);
        intent.putExtra(EXTRA_ID, expense.id);

        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // The request code is the id narrowed to int, and cancel must use the same code and
        // receiver class for the match, since Intent matching ignores extras.
        PendingIntent pi = PendingIntent.getBroadcast(ctx, (int) expense.id, intent, flags);

        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            // Monthly repeats every 30 days as an approximation; weekly every 7, yearly every 365.
            am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), interval, pi);
        }
    }

    public static void cancel(Context ctx, long expenseId) {
        Intent intent = new Intent(ctx, RecurringReminderReceiver.class);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // Only the target class and request code matter for the match, so this intent leaves out
        // the extras that schedule adds.
        PendingIntent pi = PendingIntent.getBroadcast(ctx, (int) expenseId, intent, flags);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (am != null) am.cancel(pi);
    }

    public static class RecurringReminderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String title = intent.getStringExtra(EXTRA_TITLE);
            // A missing amount reads as 0 and a missing id as -1; the -1 also stops the database
            // update below.
            double amount = intent.getDoubleExtra(EXTRA_AMOUNT, 0);
            long id = intent.getLongExtra(EXTRA_ID, -1);

            // The cast drops the fraction, so an amount of 1499.99 is shown as 1499.
            String amtStr = "\u20B9" + (long) amount;
            String body = title + " \u2013 " + amtStr + " is due soon";

            NotificationCompat.Builder b = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_money)
                .setContentTitle("\uD83D\uDCB8 Recurring Bill Reminder")
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true);

            NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            // Using the expense id as the notification id makes a later reminder for the same
            // expense replace the one still shown.
            if (nm != null) nm.notify((int) id, b.build());

            // Auto-update next due date
            if (id != -1) {
                // The lookup runs off the main thread. It loads only active recurring expenses and
                // finds the id in memory, so an inactive expense keeps its stored due date.
                new Thread(() -> {
                    AppDatabase db = AppDatabase.getInstance(ctx);
                    RecurringExpenseEntity r = db.recurringExpenseDao()
                        .getActiveRecurringSync().stream()
                        .filter(e -> e.id == id).findFirst().orElse(null);
                    if (r != null) {
                        long next = RecurringExpenseEntity.calculateNextDue(r.frequency, r.dueDay);
                        db.recurringExpenseDao().updateNextDue(id, next);
                    }
                }).start();
            }
        }
    }
}
