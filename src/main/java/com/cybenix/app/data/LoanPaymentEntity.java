/*
 * Room entity that records one payment on a loan. It stores the amount paid, its interest and
 * principal parts, and the balance left afterwards, all as given when the row was made. loanId
 * holds the id of the loans row.
 */
package com.cybenix.app.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One payment on a loan, table {@code loan_payments} (MIGRATION_5_6). {@code expenseId} is the
 * expense row written with it, or -1.
 */
@Entity(tableName = "loan_payments")
public class LoanPaymentEntity {

    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "loan_id")
    public long loanId;

    @ColumnInfo(name = "paid_amount")
    public double paidAmount;

    @ColumnInfo(name = "interest_component")
    public double interestComponent;

    @ColumnInfo(name = "principal_component")
    public double principalComponent;

    @ColumnInfo(name = "remaining_principal_after")
    public double remainingPrincipalAfter;

    @ColumnInfo(name = "paid_date")
    public long paidDate;

    public String notes;

    /**
     * The -1 default also covers rows built with the no-argument constructor, until Room or the
     * caller sets the value.
     */
    @ColumnInfo(name = "expense_id")
    public long expenseId = -1;

    public LoanPaymentEntity() {}

    @Ignore
    public LoanPaymentEntity(long loanId, double paidAmount, double interestComponent,
                             double principalComponent, double remainingPrincipalAfter,
                             long paidDate, String notes, long expenseId) {
        this.loanId = loanId;
        this.paidAmount = paidAmount;
        this.interestComponent = interestComponent;
        this.principalComponent = principalComponent;
        // This is stored exactly as passed in; nothing here works it out from the other amounts.
        this.remainingPrincipalAfter = remainingPrincipalAfter;
        this.paidDate = paidDate;
        this.notes = notes;
        this.expenseId = expenseId;
    }
}
