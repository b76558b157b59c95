/*
 * Shows one loan, picked by the id in the launching intent, and lets the user record payments,
 * close, reactivate, edit or delete it. Each time the screen resumes, it reloads the loan, its
 * payments and its principal and interest totals from the Room database on a worker thread. It
 * then binds them on the UI thread, which also stores the loan in currentLoan for the menu and the
 * buttons. Each write (close, reactivate, delete, or a payment with its linked expense) runs on
 * its own thread and then reloads the screen or finishes it. Amounts are shown as whole numbers
 * and dates as day, short month and year.
 */
package com.cybenix.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.cybenix.app.data.CategoryEntity;
import com.cybenix.app.data.ExpenseEntity;
import com.cybenix.app.data.LoanEntity;
import com.cybenix.app.data.LoanPaymentEntity;
import com.cybenix.app.data.database.AppDatabase;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LoanDetailActivity extends BaseActivity {

    /**
     * Intent extra key holding the loan's database id; the activity closes at once if it is
     * absent.
     */
    public static final String EXTRA_LOAN_ID = "loan_id";

    private MaterialToolbar     toolbar;
    private TextView            tvEntityName, tvLoanStatus, tvPrincipal,
            tvRemainingPrincipal, tvInterestRate,
            tvDueDay, tvNextDue,
            tvTotalPaid, tvTotalInterestPaid,
            tvProgressPercent, tvProgressPaid, tvProgressRemaining;
    private LinearProgressIndicator progressRepayment;
    private LinearLayout        paymentHistoryContainer, buttonContainer;
    private MaterialButton      btnPayLoan, btnCloseLoan, btnReactivate,
            btnEdit, btnDelete;

    /**
     * Set once in onCreate and used by every query and write on this screen, so it stays fixed for
     * the life of the activity.
     */
    private long        loanId;
    /**
     * Null until the first load completes; the edit, delete and pay actions read it, so they do
     * nothing or wait until data has arrived.
     */
    private LoanEntity  currentLoan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_detail);

        // -1 is the fallback when no id was passed, so a missing extra ends the activity before
        // any view is set up.
        loanId = getIntent().getLongExtra(EXTRA_LOAN_ID, -1);
        if (loanId == -1) { finish(); return; }

        initViews();
        setupToolbar();

        // Bottom padding is set to the navigation bar height and the other three paddings are
        // kept, so the action buttons sit above the system bar.
        ViewCompat.setOnApplyWindowInsetsListener(buttonContainer, (v, insets) -> {
            int systemBarsBottom = insets
                    .getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(),
                    v.getPaddingRight(), systemBarsBottom);
            return insets;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the figures after returning from the
        // edit screen.
        loadData();
    }

    // ══════════════════════════════════════════════════════════════════════════
    // VIEWS
    // ══════════════════════════════════════════════════════════════════════════

    private void initViews() {
        toolbar                  = findViewById(R.id.toolbar);
        tvEntityName             = findViewById(R.id.tvEntityName);
        tvLoanStatus             = findViewById(R.id.tvLoanStatus);
        tvPrincipal              = findViewById(R.id.tvPrincipal);
        tvRemainingPrincipal     = findViewById(R.id.tvRemainingPrincipal);
        tvInterestRate           = findViewById(R.id.tvInterestRate);
        tvDueDay                 = findViewById(R.id.tvDueDay);
        tvNextDue                = findViewById(R.id.tvNextDue);
        tvTotalPaid              = findViewById(R.id.tvTotalPaid);
        tvTotalInterestPaid      = findViewById(R.id.tvTotalInterestPaid);
        progressRepayment        = findViewById(R.id.progressRepayment);
        tvProgressPercent        = findViewById(R.id.tvProgressPercent);
        tvProgressPaid           = findViewById(R.id.tvProgressPaid);
        tvProgressRemaining      = findViewById(R.id.tvProgressRemaining);
        paymentHistoryContainer  = findViewById(R.id.paymentHistoryContainer);
        btnPayLoan               = findViewById(R.id.btnPayLoan);
        btnCloseLoan             = findViewById(R.id.btnCloseLoan);
        btnReactivate            = findViewById(R.id.btnReactivate);
        buttonContainer          = findViewById(R.id.buttonContainer);
    }

    // ══════════════════════════════════════════════════════════════════════════
    // TOOLBAR
    // ══════════════════════════════════════════════════════════════════════════

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_loan_detail, menu);

        MenuItem editItem   = menu.findItem(R.id.action_edit);
        MenuItem deleteItem = menu.findItem(R.id.action_delete);

        if (editItem != null && editItem.getIcon() != null) {
            // mutate() gives this item its own drawable state, so the tint does not spread to
            // other users of the same icon resource.
            Drawable drawable = editItem.getIcon().mutate();
            drawable.setColorFilter(
                    ContextCompat.getColor(this, R.color.toolbar_title),
                    android.graphics.PorterDuff.Mode.SRC_IN);
            editItem.setIcon(drawable);
        }

        if (deleteItem != null && deleteItem.getIcon() != null) {
            Drawable drawable = deleteItem.getIcon().mutate();
            drawable.setColorFilter(Color.parseColor("#E53935"),
                    android.graphics.PorterDuff.Mode.SRC_IN);
            deleteItem.setIcon(drawable);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            // Edit is ignored until loadData has filled currentLoan, because the id sent on comes
            // from that object.
            if (currentLoan != null) {
                Intent intent = new Intent(this, AddLoanActivity.class);
                intent.putExtra("loan_id", currentLoan.id);
                startActivity(intent);
            }
            return true;
        }
        if (item.getItemId() == R.id.action_delete) {
            confirmDelete();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ══════════════════════════════════════════════════════════════════════════
    // DATA + BIND
    // ══════════════════════════════════════════════════════════════════════════

    private void loadData() {
        // Room queries run off the main thread; results reach the views only through
        // runOnUiThread.
        new Thread(() -> {
            AppDatabase db = AppDatabase.getInstance(this);
            LoanEntity loan = db.loanDao().getLoanByIdSync(loanId);
            // A loan that no longer exists, for example after deletion, closes the screen instead
            // of binding empty data.
            if (loan == null) { runOnUiThread(this::finish); return; }

            List<LoanPaymentEntity> payments = db.loanPaymentDao().getPaymentsForLoanSync(loanId);
            double totalPrincipalPaid        = db.loanPaymentDao().getTotalPrincipalPaid(loanId);
            double totalInterestPaid         = db.loanPaymentDao().getTotalInterestPaid(loanId);

            runOnUiThread(() -> {
                // Assigned on the UI thread together with the bind, so click handlers never see a
                // loan that differs from what is displayed.
                currentLoan = loan;
                bindLoan(loan, payments, totalPrincipalPaid, totalInterestPaid);
            });
        }).start();
    }

    private void bindLoan(LoanEntity loan,
                          List<LoanPaymentEntity> payments,
                          double totalPrincipalPaid,
                          double totalInterestPaid) {

        // Set title in toolbar
        toolbar.setTitle(loan.entityName != null ? loan.entityName : "Loan Detail");

        // Name badge
        tvEntityName.setText(loan.entityName != null ? loan.entityName : "—");

        // Update button labels based on loan type
        if ("GIVEN".equals(loan.loanType)) {
            // Loans of type GIVEN are money lent out, so the same two buttons are relabelled as
            // recovery actions; any other type gets the repayment wording.
            btnPayLoan.setText("Record Recovery");
            btnCloseLoan.setText("Mark Recovered");
        } else {
            btnPayLoan.setText("Pay EMI");
            btnCloseLoan.setText("Close Loan");
        }

        // Status
        if (loan.isActive) {
            tvLoanStatus.setText("Active");
            tvLoanStatus.setBackgroundResource(R.drawable.bg_badge_green);
        } else {
            tvLoanStatus.setText("Closed");
            tvLoanStatus.setBackgroundResource(R.drawable.bg_badge_grey);
        }

        // Summary - get current remaining principal (latest payment's remaining, or original principal)
        double currentRemainingPrincipal = payments.isEmpty()
                ? loan.principalAmount
                : payments.get(0).remainingPrincipalAfter;

        tvPrincipal.setText(formatCurrency(loan.principalAmount));
        tvRemainingPrincipal.setText(formatCurrency(currentRemainingPrincipal));
        tvInterestRate.setText(loan.interestRate + "% p.a.");
        tvDueDay.setText(getOrdinal(loan.dueDayOfMonth) + " of every month");
        tvNextDue.setText(getNextDueDate(loan.dueDayOfMonth));
        tvTotalPaid.setText(formatCurrency(totalPrincipalPaid));
        tvTotalInterestPaid.setText(formatCurrency(totalInterestPaid));

        // Worked example: principal 100000 and remaining 25000 give repaid 75000 and progress 75;
        // the int cast truncates, so two thirds shows 66. A zero principal yields 0 instead of
        // dividing by zero.
        double repaid = loan.principalAmount - currentRemainingPrincipal;
        int progress = loan.principalAmount > 0
                ? (int)((repaid / loan.principalAmount) * 100) : 0;
        progressRepayment.setProgress(progress);
        tvProgressPercent.setText(progress + "%");
        tvProgressPaid.setText("Paid " + formatCurrency(repaid));
        tvProgressRemaining.setText(formatCurrency(currentRemainingPrincipal) + " left");

        // Payment history
        paymentHistoryContainer.removeAllViews();
        if (payments.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("No payments yet");
            // Views are built in code here, so the empty-state text gets its colour, size and
            // padding set directly.
            empty.setTextColor(getResources().getColor(R.color.text_secondary));
            empty.setTextSize(13);
            empty.setPadding(0, 8, 0, 8);
            paymentHistoryContainer.addView(empty);
        } else {
            // Rows are added in list order, so the history shows the same order the DAO returns.
            for (LoanPaymentEntity p : payments) addPaymentRow(p);
        }

        setupButtons(loan);
    }

    private void addPaymentRow(LoanPaymentEntity p) {
        // Inflated with the container as parent but not attached, so the row's layout params
        // apply, and then added by hand.
        View row = LayoutInflater.from(this)
                .inflate(R.layout.item_loan_payment, paymentHistoryContainer, false);
        ((TextView) row.findViewById(R.id.tvPaymentDate))
                .setText(formatDate(p.paidDate));
        ((TextView) row.findViewById(R.id.tvPaymentAmount))
                .setText(formatCurrency(p.paidAmount));
        ((TextView) row.findViewById(R.id.tvPaymentBreakdown))
                .setText("Principal: " + formatCurrency(p.principalComponent)
                        + "  |  Interest: " + formatCurrency(p.interestComponent));
        ((TextView) row.findViewById(R.id.tvRemainingAfter))
                .setText("Remaining: " + formatCurrency(p.remainingPrincipalAfter));
        paymentHistoryContainer.addView(row);
    }

    // ══════════════════════════════════════════════════════════════════════════
    // BUTTONS
    // ══════════════════════════════════════════════════════════════════════════

    private void setupButtons(LoanEntity loan) {
        // Always open the bottom sheet
        btnPayLoan.setOnClickListener(v ->
                BottomSheetPayLoan.newInstance(currentLoan, () -> loadData())
                        .show(getSupportFragmentManager(), "PayLoan"));

        // Listeners are set again on each bind and replace the earlier ones, so they always act on
        // the latest state.
        if (loan.isActive) {
            btnPayLoan.setVisibility(View.VISIBLE);
            btnCloseLoan.setVisibility(View.VISIBLE);
            btnReactivate.setVisibility(View.GONE);

            // Closing asks for confirmation first; only the positive button reaches closeLoan.
            btnCloseLoan.setOnClickListener(v ->
                    new AlertDialog.Builder(this)
                            .setTitle("Close Loan")
                            .setMessage("Mark this loan as fully paid/closed?")
                            .setPositiveButton("Close Loan", (d, w) -> closeLoan())
                            .setNegativeButton("Cancel", null)
                            .show());
        } else {
            btnPayLoan.setVisibility(View.GONE);
            btnCloseLoan.setVisibility(View.GONE);
            btnReactivate.setVisibility(View.VISIBLE);
            // Inactive loans show only the reactivate button; pay and close are hidden.
            btnReactivate.setOnClickListener(v -> reactivateLoan());
        }
    }

    // ── Auto-calculate interest + principal from total paid ───────────────────

    private void autoCalculate(double paidAmt, double monthlyInterest,
                               double remainingPrincipal,
                               double[] interestOut, double[] principalOut,
                               TextView tvInterest, TextView tvPrincipal,
                               TextView tvRemaining) {
        // Interest is paid first, capped at what was paid. Example: paid 5000 with monthly
        // interest 800 and remaining 40000 gives interest 800, principal 4200, remaining 35800.
        // Paid 500 gives interest 500, principal 0, remaining unchanged.
        double interest  = Math.min(monthlyInterest, paidAmt);
        double principal = paidAmt - interest;
        principal        = Math.max(0, principal);
        double remaining = Math.max(0, remainingPrincipal - principal);

        // Results go back through single-element arrays, since the method also updates the three
        // preview text views.
        interestOut[0] = interest;
        principalOut[0] = principal;

        tvInterest.setText(formatCurrency(interest));
        tvPrincipal.setText(formatCurrency(principal));
        tvRemaining.setText(formatCurrency(remaining));
    }

    // ── Parse EditText safely — returns 0 if empty or invalid ────────────────

    private double parseOrZero(TextInputEditText et) {
        try {
            // Text is trimmed before parsing; null, empty or unparseable input all give 0.
            String s = et.getText() != null ? et.getText().toString().trim() : "";
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) { return 0; }
    }

    private void updatePaymentSummary(TextInputEditText etPrincipal,
                                      TextInputEditText etInterest,
                                      TextView tvTotal,
                                      TextView tvRemaining,
                                      View cardSummary,
                                      double remainingPrincipal) {
        try {
            // Fields are parsed without trimming, and a NumberFormatException from either one
            // hides the summary card.
            double principal = etPrincipal.getText() != null &&
                    !etPrincipal.getText().toString().isEmpty()
                    ? Double.parseDouble(etPrincipal.getText().toString()) : 0;
            double interest  = etInterest.getText() != null &&
                    !etInterest.getText().toString().isEmpty()
                    ? Double.parseDouble(etInterest.getText().toString()) : 0;

            // The card appears only when at least one field is positive; the new remaining amount
            // never drops below zero.
            if (principal > 0 || interest > 0) {
                double total    = principal + interest;
                double newRemaining = Math.max(0, remainingPrincipal - principal);
                tvTotal.setText(formatCurrency(total));
                tvRemaining.setText(formatCurrency(newRemaining));
                cardSummary.setVisibility(View.VISIBLE);
            } else {
                cardSummary.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            cardSummary.setVisibility(View.GONE);
        }
    }

    // Returns [interestComponent, principalComponent]

    private double[] calculateBreakdown(LoanEntity loan, double paidAmount) {
        // Annual percentage to monthly fraction. Example: rate 12 gives 0.01; remaining 50000
        // gives interest 500; paying 3000 leaves principal 2500. A payment below the interest
        // gives principal 0.
        double monthlyRate = loan.interestRate / 12 / 100;
        double interest    = loan.remainingPrincipal * monthlyRate;
        double principal   = Math.max(0, paidAmount - interest);
        return new double[]{interest, principal};
    }

    private void savePayment(LoanEntity loan,
                             double principalComponent, double interestComponent,
                             long paidDate, String note) {
        new Thread(() -> {
            AppDatabase db   = AppDatabase.getInstance(this);
            double paidAmount = principalComponent + interestComponent;
            // The new balance comes from the remainingPrincipal field of the loan object passed
            // in, not from the payment history, and is floored at zero.
            double remaining  = Math.max(0, loan.remainingPrincipal - principalComponent);

            // Insert hidden expense
            long categoryId = getOrCreateLoanCategory(db);
            // The category id is cast to int to fit the expense constructor; the note is appended
            // after a dash only when it is not empty.
            ExpenseEntity expense = new ExpenseEntity(
                    paidAmount,
                    (int) categoryId,
                    paidDate,
                    "Loan payment to " + loan.entityName
                            + (note.isEmpty() ? "" : " – " + note),
                    null);
            long expenseId = db.expenseDao().insert(expense);

            // Save payment record
            LoanPaymentEntity payment = new LoanPaymentEntity(
                    loan.id, paidAmount, interestComponent,
                    principalComponent, remaining,
                    paidDate, note, expenseId);
            db.loanPaymentDao().insertPayment(payment);

            // Update remaining principal
            if (remaining <= 0) {
                db.loanDao().closeLoanWithRemaining(loan.id, 0);
                runOnUiThread(() -> {
                    Toast.makeText(this, "🎉 Loan fully paid! Loan closed.",
                            Toast.LENGTH_LONG).show();
                    loadData();
                });
            } else {
                db.loanDao().updateRemainingPrincipal(loan.id, remaining);
                runOnUiThread(() -> {
                    Toast.makeText(this,
                            "Payment saved! Remaining: " + formatCurrency(remaining),
                            Toast.LENGTH_SHORT).show();
                    loadData();
                });
            }
        }).start();
    }

    private long getOrCreateLoanCategory(AppDatabase db) {
        long existing = db.categoryDao().getCategoryIdByName("Loan Payment");
        // A positive id means the category already exists, so repeated payments reuse one "Loan
        // Payment" category.
        if (existing > 0) return existing;

        CategoryEntity category = new CategoryEntity();
        category.name     = "Loan Payment";
        category.type     = "EXPENSE";
        category.iconRes  = R.drawable.ic_money;

        db.categoryDao().insert(category);
        // The id is read back by name after inserting, instead of being taken from the insert
        // call.
        return db.categoryDao().getCategoryIdByName("Loan Payment");
    }

    private void closeLoan() {
        new Thread(() -> {
            // Acts on loanId, so it works even if currentLoan is stale; the reload then switches
            // the buttons to the inactive set.
            AppDatabase.getInstance(this).loanDao().closeLoan(loanId);
            runOnUiThread(() -> {
                Toast.makeText(this, "Loan closed", Toast.LENGTH_SHORT).show();
                loadData();
            });
        }).start();
    }

    private void reactivateLoan() {
        new Thread(() -> {
            // After reactivation the reload shows the pay and close buttons again.
            AppDatabase.getInstance(this).loanDao().reactivateLoan(loanId);
            runOnUiThread(() -> {
                Toast.makeText(this, "Loan reactivated", Toast.LENGTH_SHORT).show();
                loadData();
            });
        }).start();
    }

    private void confirmDelete() {
        // Needs a loaded loan, since the dialog message names its entity.
        if (currentLoan == null) return;
        new AlertDialog.Builder(this)
                .setTitle("Delete Loan")
                .setMessage("Delete loan from \"" + currentLoan.entityName
                        + "\"?\nThis cannot be undone.")
                .setPositiveButton("Delete", (d, w) ->
                        new Thread(() -> {
                            AppDatabase db = AppDatabase.getInstance(this);
                            // Payments are removed before the loan itself, so no payment rows are
                            // left pointing at a deleted loan.
                            db.loanPaymentDao().deletePaymentsForLoan(loanId);
                            db.loanDao().deleteLoanById(loanId);
                            runOnUiThread(() -> {
                                Toast.makeText(this, "Loan deleted", Toast.LENGTH_SHORT).show();
                                // The screen finishes instead of reloading, because loadData would
                                // find no loan.
                                finish();
                            });
                        }).start())
                .setNegativeButton("Cancel", null)
                .show();
    }

    // ══════════════════════════════════════════════════════════════════════════
    // HELPERS
    // ══════════════════════════════════════════════════════════════════════════

    private String formatCurrency(double amount) {
        NumberFormat nf = NumberFormat.getNumberInstance(new Locale("en", "IN"));
        // The cast drops the fraction before formatting, so 1500.75 shows as 1500 and negative
        // values truncate toward zero.
        return nf.format((long) amount);
    }

    private String formatDate(long millis) {
        // Uses the device's default locale for the month abbreviation.
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                .format(new Date(millis));
    }

    private String getNextDueDate(int dueDay) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        int today = cal.get(java.util.Calendar.DAY_OF_MONTH);
        // The due day is set in the current month first. Example: on the 20th with due day 5, the
        // date moves to the 5th of next month; a due day equal to today stays today.
        cal.set(java.util.Calendar.DAY_OF_MONTH, dueDay);
        if (dueDay < today)
            cal.add(java.util.Calendar.MONTH, 1);
        return formatDate(cal.getTimeInMillis());
    }

    private String getOrdinal(int n) {
        // 11, 12 and 13 take "th" despite their last digit; otherwise the last digit decides, so
        // 21 gives "21st", 22 gives "22nd", 23 gives "23rd".
        if (n >= 11 && n <= 13) return n + "th";
        switch (n % 10) {
            case 1: return n + "st";
            case 2: return n + "nd";
            case 3: return n + "rd";
            default: return n + "th";
        }
    }
}
