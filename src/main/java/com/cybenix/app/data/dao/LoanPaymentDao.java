/*
 * Room DAO for payments against loans. Each row holds the payment's interest and principal split
 * and the balance left after it. updateSplit and updateRemainingSnapshot rewrite those figures in
 * place for one row at a time, which lets a caller walk the ascending list and recompute each
 * payment. The totals sum the split columns.
 */
package com.cybenix.app.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.cybenix.app.data.LoanPaymentEntity;

import java.util.List;

/**
 * Reads and writes the {@code loan_payments} table.
 */
@Dao
public interface LoanPaymentDao {

    @Insert
    long insertPayment(LoanPaymentEntity payment);

    /** Newest first: the first row holds the loan's latest remaining balance. */
    @Query("SELECT * FROM loan_payments WHERE loan_id = :loanId ORDER BY paid_date DESC, id DESC")
    List<LoanPaymentEntity> getPaymentsForLoanSync(long loanId);

    /** Oldest first, the order in which the payments are re-amortised. */
    @Query("SELECT * FROM loan_payments WHERE loan_id = :loanId ORDER BY paid_date, id")
    List<LoanPaymentEntity> getPaymentsForLoanAscSync(long loanId);

    /**
     * IFNULL gives 0 for a loan with no payments, since the primitive double return cannot hold
     * SQL NULL.
     */
    @Query("SELECT IFNULL(SUM(principal_component), 0) FROM loan_payments WHERE loan_id = :loanId")
    double getTotalPrincipalPaid(long loanId);

    @Query("SELECT IFNULL(SUM(interest_component), 0) FROM loan_payments WHERE loan_id = :loanId")
    double getTotalInterestPaid(long loanId);

    @Query("UPDATE loan_payments SET remaining_principal_after = :remaining WHERE id = :id")
    void updateRemainingSnapshot(long id, double remaining);

    @Query("UPDATE loan_payments SET interest_component = :interest, principal_component = :principal WHERE id = :id")
    void updateSplit(long id, double interest, double principal);

    /**
     * LoanRepository.deleteLoan calls this next to the loan delete, so no payments outlive their
     * loan.
     */
    @Query("DELETE FROM loan_payments WHERE loan_id = :loanId")
    void deletePaymentsForLoan(long loanId);

    @Query("DELETE FROM loan_payments")
    void deleteAll();
}
