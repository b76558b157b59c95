/*
 * Connects a loan list screen to a LoanRepository built in the constructor. Every getter hands
 * back the repository's LiveData unchanged, and each call asks the repository again. Close and
 * delete go straight to the repository.
 */
package com.cybenix.app.models;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.cybenix.app.data.LoanEntity;
import com.cybenix.app.data.repository.LoanRepository;

import java.util.List;

public class LoanListViewModel extends AndroidViewModel {

    private final LoanRepository repository;

    public LoanListViewModel(Application application) {
        super(application);
        repository = new LoanRepository(application);
    }

    public LiveData<List<LoanEntity>> getActiveLoans() {
        return repository.getActiveLoans();
    }

    public LiveData<List<LoanEntity>> getBorrowedLoans() {
        return repository.getBorrowedLoans();
    }

    public LiveData<List<LoanEntity>> getGivenLoans() {
        return repository.getGivenLoans();
    }

    public LiveData<Double> getTotalMonthlyEmi() {
        return repository.getTotalMonthlyEmi();
    }

    public LiveData<Double> getTotalBorrowedPrincipal() {
        return repository.getTotalBorrowedPrincipal();
    }

    public LiveData<Integer> getActiveLoanCount() {
        return repository.getActiveLoanCount();
    }

    /**
     * Closing works from the id alone, while deleting needs the whole entity, matching the two
     * repository calls.
     */
    public void closeLoan(long id) {
        repository.closeLoan(id);
    }

    public void deleteLoan(LoanEntity loan) {
        repository.deleteLoan(loan);
    }
}
