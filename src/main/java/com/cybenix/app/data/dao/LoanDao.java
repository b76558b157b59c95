/*
 * Room DAO for loans. Closing a loan only sets is_active to 0, so the loan drops out of every
 * active-only query (lists, EMI total, borrowed principal, count) while its row stays.
 * reactivateLoan brings it back. remaining_principal is written on its own, or together with
 * closing.
 */
package com.cybenix.app.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.cybenix.app.data.LoanEntity;

import java.util.List;

/**
 * Reads and writes the {@code loans} table. A closed loan has {@code is_active} 0.
 */
@Dao
public interface LoanDao {

    @Insert
    long insertLoan(LoanEntity loan);

    @Update
    void updateLoan(LoanEntity loan);

    @Query("SELECT * FROM loans WHERE id = :id")
    LoanEntity getLoanByIdSync(long id);

    @Query("SELECT * FROM loans WHERE id = :id")
    LiveData<LoanEntity> getLoanById(long id);

    /**
     * Leaves is_active untouched, so a balance of 0 does not close the loan; closing needs
     * closeLoan or closeLoanWithRemaining.
     */
    @Query("UPDATE loans SET remaining_principal = :remaining WHERE id = :id")
    void updateRemainingPrincipal(long id, double remaining);

    @Query("UPDATE loans SET is_active = 0, remaining_principal = :remaining WHERE id = :id")
    void closeLoanWithRemaining(long id, double remaining);

    @Query("UPDATE loans SET is_active = 0 WHERE id = :id")
    void closeLoan(long id);

    @Query("UPDATE loans SET is_active = 1 WHERE id = :id")
    void reactivateLoan(long id);

    @Query("DELETE FROM loans WHERE id = :id")
    void deleteLoanById(long id);

    @Query("SELECT * FROM loans WHERE is_active = 1 ORDER BY created_at DESC")
    List<LoanEntity> getActiveLoansSync();

    @Query("SELECT * FROM loans WHERE is_active = 1 ORDER BY created_at DESC")
    LiveData<List<LoanEntity>> getActiveLoans();

    /** Active loans of one type, "BORROWED" or "GIVEN". */
    @Query("SELECT * FROM loans WHERE is_active = 1 AND loan_type = :loanType ORDER BY created_at DESC")
    LiveData<List<LoanEntity>> getActiveLoansByType(String loanType);

    /**
     * IFNULL turns the NULL that SUM gives over no active loans into 0, so observers get 0.0, not
     * null.
     */
    @Query("SELECT IFNULL(SUM(emi_amount), 0) FROM loans WHERE is_active = 1")
    LiveData<Double> getTotalMonthlyEmi();

    /**
     * Sums the original principal_amount, not remaining_principal, so payments do not lower this
     * total.
     */
    @Query("SELECT IFNULL(SUM(principal_amount), 0) FROM loans WHERE is_active = 1 AND loan_type = 'BORROWED'")
    LiveData<Double> getTotalBorrowedPrincipal();

    @Query("SELECT COUNT(*) FROM loans WHERE is_active = 1")
    LiveData<Integer> getActiveLoanCount();

    @Query("SELECT COUNT(*) FROM loans")
    int getTotalCountSync();

    @Query("DELETE FROM loans")
    void deleteAll();
}
