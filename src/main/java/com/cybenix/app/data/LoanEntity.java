/*
 * Room entity for one loan. Each field maps to a snake_case column. Room uses the no-argument
 * constructor. App code uses the @Ignore constructor, which copies every value it is given and
 * starts the outstanding balance at the full principal. The reminder fields start at one day
 * before the due day, at 09:00.
 */
package com.cybenix.app.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A loan taken ("BORROWED") or given ("GIVEN"), table {@code loans} (MIGRATION_4_5, 5_6, 7_8).
 * {@code remainingPrincipal} is the outstanding balance that payments reduce.
 */
@Entity(tableName = "loans")
public class LoanEntity {

    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "entity_name")
    public String entityName;

    @ColumnInfo(name = "loan_type")
    public String loanType;

    @ColumnInfo(name = "principal_amount")
    public double principalAmount;

    /** Annual percent. */
    @ColumnInfo(name = "interest_rate")
    public double interestRate;

    @ColumnInfo(name = "payment_type")
    public String paymentType;

    @ColumnInfo(name = "principal_percent")
    public double principalPercent;

    @ColumnInfo(name = "emi_amount")
    public double emiAmount;

    @ColumnInfo(name = "start_date")
    public long startDate;

    @ColumnInfo(name = "due_day_of_month")
    public int dueDayOfMonth;

    @ColumnInfo(name = "reminder_enabled")
    public boolean reminderEnabled;

    @ColumnInfo(name = "is_active")
    public boolean isActive;

    public String notes;

    @ColumnInfo(name = "created_at")
    public long createdAt;

    @ColumnInfo(name = "remaining_principal")
    public double remainingPrincipal;

    /**
     * Field initialisers run before either constructor body, so the defaults of 1 day, hour 9 and
     * minute 0 hold for both; the full constructor never changes them.
     */
    @ColumnInfo(name = "reminder_days_before")
    public int reminderDaysBefore = 1;

    @ColumnInfo(name = "reminder_hour")
    public int reminderHour = 9;

    @ColumnInfo(name = "reminder_minute")
    public int reminderMinute;

    /**
     * Room fills the fields after this constructor runs; until then remainingPrincipal is 0 and
     * the reminder fields hold their defaults.
     */
    public LoanEntity() {}

    /** A new loan owes its whole principal, as MIGRATION_5_6 sets for existing rows. */
    @Ignore
    public LoanEntity(String entityName, String loanType, double principalAmount, double interestRate,
                      String paymentType, double principalPercent, double emiAmount, long startDate,
                      int dueDayOfMonth, boolean reminderEnabled, boolean isActive, String notes,
                      long createdAt) {
        this.entityName = entityName;
        this.loanType = loanType;
        this.principalAmount = principalAmount;
        this.interestRate = interestRate;
        this.paymentType = paymentType;
        this.principalPercent = principalPercent;
        this.emiAmount = emiAmount;
        this.startDate = startDate;
        this.dueDayOfMonth = dueDayOfMonth;
        this.reminderEnabled = reminderEnabled;
        this.isActive = isActive;
        this.notes = notes;
        this.createdAt = createdAt;
        // For example, a principal of 50000 starts with 50000 remaining.
        this.remainingPrincipal = principalAmount;
    }
}
