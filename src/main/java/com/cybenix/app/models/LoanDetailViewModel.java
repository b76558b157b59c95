/*
 * Holds one loan's LiveData, fetched from the repository by id, and works out repayment figures
 * from the loan's stored fields. init must run before getLoan, or getLoan returns null.
 * getRemainingPrincipal and getClosesInMonths switch on the paymentType string and feed
 * getProgressPercent and getTotalInterestPayable. getRemainingPrincipal depends on getMonthsPaid
 * counting calendar months since the start date. Delete, close and reactivate go straight to the
 * repository.
 */
package com.cybenix.app.models;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.cybenix.app.data.LoanEntity;
import com.cybenix.app.data.repository.LoanRepository;

import java.util.Calendar;

public class LoanDetailViewModel extends AndroidViewModel {

    private final LoanRepository repository;
    private LiveData<LoanEntity> loanLiveData;
    private long loanId;

    public LoanDetailViewModel(Application application) {
        super(application);
        repository = new LoanRepository(application);
    }

    /**
     * Each call replaces loanLiveData with a new object from the repository, so observers of the
     * earlier object are not moved to the new id.
     */
    public void init(long loanId) {
        this.loanId = loanId;
        this.loanLiveData = repository.getLoanById(loanId);
    }

    public LiveData<LoanEntity> getLoan() {
        return loanLiveData;
    }

    public void deleteLoan(LoanEntity loan,Runnable onDone) {
        repository.deleteLoan(loan);
        if (onDone != null) {
            // onDone is posted to the main looper a fixed 300 ms after repository.deleteLoan
            // returns. A null callback skips the post.
            new Handler(Looper.getMainLooper()).postDelayed(onDone, 300);
        }
    }

    public void closeLoan(long loanId) {
        repository.closeLoan(loanId);
    }

    public void reactivateLoan(long loanId) {
        repository.reactivateLoan(loanId);
    }

    // Kati maheena vayo start dekhi
    public int getMonthsPaid(long startDateMillis) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startDateMillis);
        Calendar now = Calendar.getInstance();
        // Only year and month are compared and the day is ignored. Calendar.MONTH is 0-based, so
        // November 2023 to February 2024 gives 12 + (1 − 10) = 3, and 31 January to 1 February
        // counts as 1.
        int months = (now.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + (now.get(Calendar.MONTH) - start.get(Calendar.MONTH));
        // A start date in a later month gives a negative count, which is clamped to 0.
        return Math.max(months, 0);
    }

    // Remaining principal
    public double getRemainingPrincipal(LoanEntity loan) {
        // A null type, or any string that no case matches (INTEREST_ONLY among them), leaves the
        // whole principal outstanding.
        if (loan.paymentType == null) return loan.principalAmount;
        int monthsPaid = getMonthsPaid(loan.startDate);

        switch (loan.paymentType) {
            case "INTEREST_PLUS_PRINCIPAL": {
                // A principal of 100,000 at 10 percent repays 10,000 a month, leaving 60,000 after
                // 4 months and 0 from month 10 on.
                double principalPerMonth = loan.principalAmount * (loan.principalPercent / 100.0);
                return Math.max(loan.principalAmount - (principalPerMonth * monthsPaid), 0);
            }
            case "FIXED_EMI": {
                // The annual percent becomes a monthly fraction, so 12 gives 0.01.
                double r = loan.interestRate / 12.0 / 100.0;
                if (r == 0) return Math.max(loan.principalAmount - (loan.emiAmount * monthsPaid), 0);
                // Balance after n payments is P(1+r)^n − EMI((1+r)^n − 1)/r, clamped at zero
                // like the other branches once the term has run out.
                double remaining = loan.principalAmount * Math.pow(1 + r, monthsPaid)
                        - loan.emiAmount * ((Math.pow(1 + r, monthsPaid) - 1) / r);
                return Math.max(remaining, 0);
            }
            default:
                return loan.principalAmount;
        }
    }

    // Kati maheena lagla
    public Integer getClosesInMonths(LoanEntity loan) {
        if (loan.paymentType == null) return null;
        switch (loan.paymentType) {
            case "INTEREST_PLUS_PRINCIPAL":
                if (loan.principalPercent > 0) {
                    // The term is rounded up: 10 percent gives 10 months and 30 percent gives
                    // ceil(3.33) = 4.
                    return (int) Math.ceil(100.0 / loan.principalPercent);
                }
                return null;
            case "FIXED_EMI": {
                double r = loan.interestRate / 12.0 / 100.0;
                if (r <= 0 || loan.emiAmount <= loan.principalAmount * r) return null;
                // With P = 100,000, r = 0.01 and EMI = 2,000, the log argument is 1 − 0.5, so −ln
                // 0.5 / ln 1.01 = 0.6931 / 0.00995 ≈ 69.7, which rounds up to 70.
                return (int) Math.ceil(
                        -Math.log(1 - loan.principalAmount * r / loan.emiAmount)
                                / Math.log(1 + r)
                );
            }
            default:
                return null;
        }
    }

    // Total interest payable
    public double getTotalInterestPayable(LoanEntity loan) {
        Integer months = getClosesInMonths(loan);
        // −1 marks an unknown total whenever getClosesInMonths gives null, including every type
        // other than the two handled.
        if (months == null) return -1;
        if ("INTEREST_PLUS_PRINCIPAL".equals(loan.paymentType)) {
            // No EMI here: each month's interest is on the balance left, which falls by the same
            // share of the principal each month (as getRemainingPrincipal counts it).
            double r = loan.interestRate / 12.0 / 100.0;
            double principalPerMonth = loan.principalAmount * (loan.principalPercent / 100.0);
            // This sums r·(P − k·p) for k = 0 to n−1. With P = 100,000, p = 10,000, r = 0.01 and n
            // = 10, it gives 0.01 × (1,000,000 − 450,000) = 5,500.
            return r * (months * loan.principalAmount
                    - principalPerMonth * months * (months - 1) / 2.0);
        }
        // Every EMI is counted in full, the last one included: 2,000 × 70 − 100,000 = 40,000.
        return (loan.emiAmount * months) - loan.principalAmount;
    }

    // Progress percent
    public int getProgressPercent(LoanEntity loan) {
        double remaining = getRemainingPrincipal(loan);
        // If 60,000 of 100,000 remains, paid is 40,000 and the result is 40.
        double paid = loan.principalAmount - remaining;
        // Capped at 100. A zero principal gives NaN, which casts to 0.
        return (int) Math.min((paid / loan.principalAmount) * 100, 100);
    }

    // Monthly interest
    public double getMonthlyInterest(double principal, double annualRate) {
        // This uses the same annual-to-monthly conversion as the FIXED_EMI branches, so 100,000 at
        // 12 gives 1,000.
        return principal * (annualRate / 12.0 / 100.0);
    }
}
