package com.cybenix.app.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Calendar;

/**
 * A recurring bill, table {@code recurring_expenses} (MIGRATION_12_13). {@code frequency} is
 * "MONTHLY" (also when null), "WEEKLY" or "YEARLY"; {@code dueDay} is read as RecurringReminderScheduler
 * reads it: day of month, day of week (Calendar.SUNDAY = 1) or day of year.
 */
@Entity(tableName = "recurring_expenses")
public class RecurringExpenseEntity {

    @PrimaryKey(autoGenerate = true)
    public long id;

    public String title;
    public double amount;

    @ColumnInfo(name = "category_id")
    public int categoryId;

    @ColumnInfo(name = "category_name")
    public String categoryName;

    public String frequency;

    @ColumnInfo(name = "due_day")
    public int dueDay;

    @ColumnInfo(name = "reminder_days_before")
    public int reminderDaysBefore = 1;

    @ColumnInfo(name = "reminder_hour")
    public int reminderHour = 9;

    @ColumnInfo(name = "reminder_minute")
    public int reminderMinute;

    @ColumnInfo(name = "is_active")
    public boolean isActive = true;

    public String remarks;

    @ColumnInfo(name = "created_at")
    public long createdAt;

    @ColumnInfo(name = "next_due_date")
    public long nextDueDate;

    public RecurringExpenseEntity() {}

    @Ignore
    public RecurringExpenseEntity(String title, double amount, int categoryId, String categoryName,
                                  String frequency, int dueDay, int reminderDaysBefore,
                                  int reminderHour, int reminderMinute, String remarks) {
        this.title = title;
        this.amount = amount;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.frequency = frequency;
        this.dueDay = dueDay;
        this.reminderDaysBefore = reminderDaysBefore;
        this.reminderHour = reminderHour;
        this.reminderMinute = reminderMinute;
        this.remarks = remarks;
        this.createdAt = System.currentTimeMillis();
        this.nextDueDate = calculateNextDue(frequency, dueDay);
    }

    /**
     * Local midnight of the next due day, today included. A due day past the period's end falls on
     * its last day, e.g. 31 in February gives the 28th or 29th.
     */
    public static long calculateNextDue(String frequency, int dueDay) {
        int field, period;
        if ("YEARLY".equals(frequency)) {
            field = Calendar.DAY_OF_YEAR;
            period = Calendar.YEAR;
        } else if ("WEEKLY".equals(frequency)) {
            field = Calendar.DAY_OF_WEEK;
            period = Calendar.WEEK_OF_YEAR;
        } else {
            field = Calendar.DAY_OF_MONTH;
            period = Calendar.MONTH;
        }
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long today = cal.getTimeInMillis();
        cal.set(field, Math.min(dueDay, cal.getActualMaximum(field)));
        if (cal.getTimeInMillis() < today) {
            cal.add(period, 1);
            cal.set(field, Math.min(dueDay, cal.getActualMaximum(field)));
        }
        return cal.getTimeInMillis();
    }
}
