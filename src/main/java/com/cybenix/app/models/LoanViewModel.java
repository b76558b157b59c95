package com.cybenix.app.models;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.cybenix.app.data.LoanEntity;
import com.cybenix.app.data.repository.LoanRepository;
import com.cybenix.app.data.repository.OnInsertCallback;
import com.cybenix.app.enums.PaymentType;

/**
 * Live EMI preview while a loan is entered. calculateEmi stores its results in fields that the
 * getters read, so call it before reading them.
 */
public class LoanViewModel extends AndroidViewModel {

    private final LoanRepository repository;

    // Calculated values live bata update garne
    private double calculatedEmi = 0;
    private double calculatedTotalInterest = 0;
    private Integer closesInMonths = null;

    public LoanViewModel(Application application) {
        super(application);
        repository = new LoanRepository(application);
    }

    // ── Real-time calculation ─────────────────────────────────────
    // Hard rule: remaining principal after each month = (principal + interest) - emi
    // Jaba remaining principal <= 0 → loan closed in that month
    public double calculateEmi(PaymentType type, double principal,
                               double monthlyInterestRate,
                               double principalPercent,     // eg: 10% per month
                               double fixedEmi) {
        switch (type) {
            case INTEREST_ONLY:
                // The rate is a monthly percent, as in FIXED_EMI: 1 on 100,000 gives 1,000.
                calculatedEmi = (monthlyInterestRate / 100.0) * principal;
                closesInMonths = null;
                break;

            case INTEREST_PLUS_PRINCIPAL:
                calculatedEmi = (monthlyInterestRate / 100.0) * principal
                        + (principalPercent / 100.0) * principal;
                // Term is the ceiling of 100/percent months. A zero percent gives no term.
                closesInMonths = principalPercent > 0
                        ? (int) Math.ceil(100.0 / principalPercent) : null;
                break;

            case FIXED_EMI:
                calculatedEmi = fixedEmi;
                // Interest-only ratio jasto condition: fixedEmi > monthlyPrincipal * monthlyRate
                double r = monthlyInterestRate / 100.0;
                // A term exists only when the EMI exceeds one month's interest; otherwise the log
                // argument is ≤ 0.
                if (r > 0 && fixedEmi > (principal * r)) {
                    closesInMonths = (int) Math.ceil(
                            -Math.log(1 - (principal * r / fixedEmi)) / Math.log(1 + r));
                } else {
                    closesInMonths = null;
                }
                break;
        }

        // Total interest payable = (emi * duration) - principal
        calculatedTotalInterest = closesInMonths != null
                ? (calculatedEmi * closesInMonths) - principal : -1;

        return calculatedEmi;
    }

    public double getCalculatedEmi() { return calculatedEmi; }
    public double getCalculatedTotalInterest() { return calculatedTotalInterest; }
    public Integer getClosesInMonths() { return closesInMonths; }

    public void saveLoan(LoanEntity loan, OnInsertCallback onResult) {
        repository.insertLoan(loan, onResult);
    }
}
