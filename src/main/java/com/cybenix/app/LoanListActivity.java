/*
 * Lists active loans split into Borrowed and Given tabs, with a summary card of totals and the
 * nearest due day for the selected tab. The view model's active-loan LiveData fills allLoans, and
 * every refresh filters that list by currentTab, feeds the adapter and recomputes the card, so the
 * tab listener and the observer both go through getFilteredList. onCreate must find the views
 * before any setup and attaches the observer last, because the observer callback uses the adapter
 * and the summary views. Taps open the detail screen, long presses offer view, edit, close or
 * delete, and the button opens the add screen for the current side.
 */
package com.cybenix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenix.app.adapters.LoanAdapter;
import com.cybenix.app.data.LoanEntity;
import com.cybenix.app.models.LoanListViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class LoanListActivity extends BaseActivity {

    private LoanAdapter adapter;
    private LoanListViewModel viewModel;

    private RecyclerView rvLoans;
    private LinearLayout layoutEmpty;
    private ExtendedFloatingActionButton fabAddLoan;
    private TabLayout tabLayout;

    // Summary card views
    private TextView tvSummaryLabel, tvTotalPrincipal, tvMonthlyLabel,
                     tvMonthlyEmi, tvActiveLoans, tvNextDue,
                     tvSectionTitle, tvEmptyTitle, tvEmptySubtitle;

    private MaterialToolbar toolbar;

    // All loans from DB
    private List<LoanEntity> allLoans     = new ArrayList<>();
    /**
     * Holds BORROWED or GIVEN, matching the first tab, which is selected at start; a loan whose
     * loanType is neither value shows in no tab.
     */
    private String           currentTab   = "BORROWED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_list);
        viewModel = new ViewModelProvider(this).get(LoanListViewModel.class);
        initViews();
        setupToolbar();
        setupTabs();
        setupRecyclerView();
        setupFab();
        // Runs last because its callback uses the adapter and the summary views that the earlier
        // steps create.
        observeData();
    }

    // ── Init ──────────────────────────────────────────────────────────────────

    private void initViews() {
        toolbar        = findViewById(R.id.toolbar);
        tabLayout      = findViewById(R.id.tabLayout);
        rvLoans        = findViewById(R.id.rvLoans);
        layoutEmpty    = findViewById(R.id.layoutEmpty);
        fabAddLoan     = findViewById(R.id.fabAddLoan);
        tvSummaryLabel = findViewById(R.id.tvSummaryLabel);
        tvTotalPrincipal = findViewById(R.id.tvTotalPrincipal);
        tvMonthlyLabel = findViewById(R.id.tvMonthlyLabel);
        tvMonthlyEmi   = findViewById(R.id.tvMonthlyEmi);
        tvActiveLoans  = findViewById(R.id.tvActiveLoans);
        tvNextDue        = findViewById(R.id.tvNextDue);
        tvSectionTitle   = findViewById(R.id.tvSectionTitle);
        tvEmptyTitle    = findViewById(R.id.tvEmptyTitle);
        tvEmptySubtitle  = findViewById(R.id.tvEmptySubtitle);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void setupTabs() {
        tabLayout.addTab(tabLayout.newTab().setText("Borrowed 📥"));
        tabLayout.addTab(tabLayout.newTab().setText("Given 📤"));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the Borrowed tab because it was added first, so the order of the
                // addTab calls must match this mapping.
                currentTab = tab.getPosition() == 0
                        ? "BORROWED"
                        : "GIVEN";
                filterAndSubmit();
                // updateSummaryLabels also recomputes the card for the new tab, so switching tabs
                // needs no separate card call.
                updateSummaryLabels();
            }
            @Override public void onTabUnselected(TabLayout.Tab tab) {}
            @Override public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    private void updateSummaryLabels() {
        boolean isBorrowed = "BORROWED".equals(currentTab);

        if (isBorrowed) {
            tvSummaryLabel.setText("Total Borrowed");
            tvMonthlyLabel.setText("Monthly EMI");
            tvSectionTitle.setText("Borrowed Loans");
            tvEmptyTitle.setText("No borrowed loans");
            tvEmptySubtitle.setText("Tap + to add a loan you borrowed");
            fabAddLoan.setText("Add Borrowed");
        } else {
            tvSummaryLabel.setText("Total Lent Out");
            tvMonthlyLabel.setText("Monthly Recovery");
            tvSectionTitle.setText("Given Loans");
            tvEmptyTitle.setText("No given loans");
            tvEmptySubtitle.setText("Tap + to add a loan you gave");
            fabAddLoan.setText("Add Given");
        }
        // Keeps the numbers in step with whichever labels were just set.
        updateSummaryCard();
    }

    private void updateSummaryCard() {
        List<LoanEntity> filtered = getFilteredList();
        double totalPrincipal = 0, monthlyEmi = 0;
        for (LoanEntity l : filtered) {
            totalPrincipal += l.principalAmount;
            // A loan without an EMI counts as one month of interest on its remaining principal:
            // 120000 remaining at 12% gives 120000 × 0.01 = 1200.
            monthlyEmi += l.emiAmount > 0
                    ? l.emiAmount
                    : l.remainingPrincipal *
                      (l.interestRate / 12.0 / 100.0);
        }
        tvTotalPrincipal.setText(formatCurrency(totalPrincipal));
        tvMonthlyEmi.setText(formatCurrency(monthlyEmi));
        tvActiveLoans.setText(String.valueOf(filtered.size()));
        updateNextDue(filtered);
    }

    private void setupRecyclerView() {
        adapter = new LoanAdapter(new LoanAdapter.OnLoanClickListener() {
            @Override
            public void onLoanClick(LoanEntity loan) {
                Intent i = new Intent(LoanListActivity.this, LoanDetailActivity.class);
                i.putExtra(LoanDetailActivity.EXTRA_LOAN_ID, loan.id);
                startActivity(i);
            }
            @Override
            public void onLoanLongClick(LoanEntity loan) {
                showLoanOptionsDialog(loan);
            }
        });
        rvLoans.setLayoutManager(new LinearLayoutManager(this));
        rvLoans.setAdapter(adapter);

        rvLoans.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // The ±10 dead band keeps small scroll jitters from toggling the button; scrolling
                // down collapses it to its icon, and scrolling up restores the text.
                if (dy > 10) fabAddLoan.shrink();
                else if (dy < -10) fabAddLoan.extend();
            }
        });
    }

    private void setupFab() {
        fabAddLoan.setOnClickListener(v -> {
            Intent i = new Intent(LoanListActivity.this, AddLoanActivity.class);
            // Tells the add screen which side the new loan belongs to, using the same
            // BORROWED/GIVEN value that the filter compares.
            i.putExtra("loan_type", currentTab);
            startActivity(i);
        });
    }

    private void observeData() {
        viewModel.getActiveLoans().observe(this, loans -> {
            // A null emission is treated as no loans, so the filter loop never sees null.
            allLoans = loans != null ? loans : new ArrayList<>();
            filterAndSubmit();
            updateSummaryCard();
            // Sets the tab-specific texts on the first emission, since the tab listener fires only
            // when the tab changes; it also refreshes the card.
            updateSummaryLabels();
        });
    }

    private void filterAndSubmit() {
        List<LoanEntity> filtered = getFilteredList();
        adapter.submitList(new ArrayList<>(filtered));
        // Exactly one of the empty panel and the list is visible at a time.
        layoutEmpty.setVisibility(filtered.isEmpty() ? View.VISIBLE : View.GONE);
        rvLoans.setVisibility(filtered.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private List<LoanEntity> getFilteredList() {
        List<LoanEntity> filtered = new ArrayList<>();
        for (LoanEntity l : allLoans) {
            // Exact, case-sensitive match of loanType against the tab value; allLoans itself is
            // left untouched.
            if (currentTab.equals(l.loanType)) filtered.add(l);
        }
        return filtered;
    }

    // ── Summary updater ────────────────────────────────────────────────────────

    private void updateNextDue(List<LoanEntity> loans) {
        if (loans == null || loans.isEmpty()) {
            tvNextDue.setText("—");
            return;
        }
        // Only today's day of the month is used; month lengths and the year are ignored.
        int todayDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int minDiff  = Integer.MAX_VALUE;
        for (LoanEntity l : loans) {
            int diff = l.dueDayOfMonth - todayDay;
            // A due day that has already passed this month wraps by a flat 30 days: today 25 and
            // due 5 give 5 − 25 + 30 = 10, shown as "In 10d", and due 25 gives 0, "Today".
            if (diff < 0) diff += 30;
            if (diff < minDiff) minDiff = diff;
        }
        // The smallest gap across all loans in the tab is shown.
        String next = minDiff == 0 ? "Today" :
                      minDiff == 1 ? "Tomorrow" : "In " + minDiff + "d";
        tvNextDue.setText(next);
    }

    // ── Loan options dialog ────────────────────────────────────────────────────

    private void showLoanOptionsDialog(LoanEntity loan) {
        String[] options = {"View Details", "Edit", "Close Loan", "Delete Loan"};
        new AlertDialog.Builder(this)
                .setTitle(loan.entityName)
                .setItems(options, (d, which) -> {
                    // The cases follow the index order of the options array, so reordering the
                    // labels requires reordering the cases too.
                    switch (which) {
                        case 0:
                            Intent i = new Intent(this, LoanDetailActivity.class);
                            i.putExtra(LoanDetailActivity.EXTRA_LOAN_ID, loan.id);
                            startActivity(i); break;
                        case 1:
                            Intent ie = new Intent(this, AddLoanActivity.class);
                            // Opens the add screen for editing by passing an existing loan ID
                            // under loan_id instead of a loan_type.
                            ie.putExtra("loan_id", loan.id);
                            startActivity(ie); break;
                        case 2:
                            // Closing runs off the main thread, and the list is then re-filtered
                            // on the UI thread, since views can only be touched there.
                            new Thread(() -> {
                                viewModel.closeLoan(loan.id);
                                runOnUiThread(() -> filterAndSubmit());
                            }).start(); break;
                        case 3:
                            confirmDelete(loan); break;
                    }
                }).show();
    }

    private void confirmDelete(LoanEntity loan) {
        new AlertDialog.Builder(this)
                .setTitle("Delete Loan")
                .setMessage("Delete loan from " + loan.entityName + "?\nCannot be undone.")
                .setPositiveButton("Delete", (d, w) -> viewModel.deleteLoan(loan))
                .setNegativeButton("Cancel", null)
                .show();
    }

    private String formatCurrency(double amount) {
        // The long cast drops the fraction toward zero, so 1500.99 shows as 1,500; digit grouping
        // follows the Indian English locale.
        return NumberFormat.getNumberInstance(new Locale("en","IN"))
                .format((long) amount);
    }
}
