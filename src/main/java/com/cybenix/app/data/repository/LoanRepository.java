package com.cybenix.app.data.repository;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.cybenix.app.data.LoanEntity;
import com.cybenix.app.data.dao.LoanDao;
import com.cybenix.app.data.dao.LoanPaymentDao;
import com.cybenix.app.data.database.AppDatabase;

import java.util.List;

/**
 * Loans for the loan view models. Reads are Room LiveData; writes run on their own thread, so they
 * may be called from the UI thread.
 */
public class LoanRepository {

    private final LoanDao loanDao;
    private final LoanPaymentDao paymentDao;

    public LoanRepository(Application application) {
        AppDatabase db = AppDatabase.getInstance(application);
        loanDao = db.loanDao();
        paymentDao = db.loanPaymentDao();
    }

    // ── Reads ──

    /** Active loans of both types. */
    public LiveData<List<LoanEntity>> getActiveLoans() {
        return loanDao.getActiveLoans();
    }

    public LiveData<List<LoanEntity>> getBorrowedLoans() {
        return loanDao.getActiveLoansByType("BORROWED");
    }

    public LiveData<List<LoanEntity>> getGivenLoans() {
        return loanDao.getActiveLoansByType("GIVEN");
    }

    public LiveData<Double> getTotalMonthlyEmi() {
        return loanDao.getTotalMonthlyEmi();
    }

    public LiveData<Double> getTotalBorrowedPrincipal() {
        return loanDao.getTotalBorrowedPrincipal();
    }

    public LiveData<Integer> getActiveLoanCount() {
        return loanDao.getActiveLoanCount();
    }

    public LiveData<LoanEntity> getLoanById(long id) {
        return loanDao.getLoanById(id);
    }

    // ── Writes ──

    /** Inserts the loan, then hands its new id to the callback (if any) on the main thread. */
    public void insertLoan(LoanEntity loan, OnInsertCallback callback) {
        new Thread(() -> {
            long id = loanDao.insertLoan(loan);
            if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onInserted(id));
        }).start();
    }

    public void closeLoan(long id) {
        new Thread(() -> loanDao.closeLoan(id)).start();
    }

    public void reactivateLoan(long id) {
        new Thread(() -> loanDao.reactivateLoan(id)).start();
    }

    /** Deletes the loan and its payments, as LoanDetailActivity does. */
    public void deleteLoan(LoanEntity loan) {
        new Thread(() -> {
            paymentDao.deletePaymentsForLoan(loan.id);
            loanDao.deleteLoanById(loan.id);
        }).start();
    }
}
