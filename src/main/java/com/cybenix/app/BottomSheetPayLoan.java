/*
 * Records one repayment against a loan in a bottom sheet. bindLoanInfo derives one month's
 * interest from the remaining principal and the annual rate. As a total is typed, autoCalculate
 * splits it into interest first and principal after; in edit mode the user types both parts
 * instead. finalInterest and finalPrincipal carry the current split between the watchers, the
 * toggle and Save. Save copies the split, then a background thread writes an income row for a
 * GIVEN loan or an expense row otherwise, adds a payment record, and lowers or closes the loan. It
 * then returns to the UI thread to report and close.
 */
package com.cybenix.app;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cybenix.app.data.CategoryEntity;
import com.cybenix.app.data.ExpenseEntity;
import com.cybenix.app.data.IncomeEntity;
import com.cybenix.app.data.LoanEntity;
import com.cybenix.app.data.LoanPaymentEntity;
import com.cybenix.app.data.database.AppDatabase;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BottomSheetPayLoan extends BottomSheetDialogFragment {

    // ── Callback ──────────────────────────────────────────
    public interface OnPaymentSaved {
        /**
         * Called on the UI thread after the payment and the loan update are written, just before
         * the sheet closes.
         */
        void onSaved();
    }

    // ── Args ──────────────────────────────────────────────
    private LoanEntity loan;
    private OnPaymentSaved callback;
    /**
     * Interest for one month on what is still owed, set by bindLoanInfo and read by autoCalculate
     * and the months hint; when it is zero, autoCalculate puts the whole total into principal.
     */
    private double monthlyInterest = 0;
    /**
     * True while the manual interest and principal fields are shown; the edit watchers ignore
     * changes unless it is set, and Save takes its split from those fields when it is.
     */
    private boolean isEditing = false;
    /**
     * Payment date in epoch milliseconds, today when the sheet is created until the picker changes
     * it; it is stored on the income or expense row and on the payment record.
     */
    private long selectedDate = System.currentTimeMillis();
    /**
     * The interest part of the split Save writes; autoCalculate or the edit watchers overwrite it,
     * and an unparsable total resets it to zero.
     */
    private double finalInterest = 0;
    private double finalPrincipal = 0;

    // ── Views ─────────────────────────────────────────────
    private TextView tvLenderName, tvRemainingPrincipal, tvMonthlyInterestHint, tvMonthsHint;
    private TextView tvBreakdownInterest, tvBreakdownPrincipal, tvBreakdownRemaining;
    private TextView tvEditRemaining, tvEditToggle;
    private TextInputEditText etTotalPaid, etPayDate, etEditInterest, etEditPrincipal, etNotes;
    private LinearLayout layoutReadOnly, layoutEditable, cardBreakdown;
    private MaterialButton btnSavePayment;

    // ── Factory ───────────────────────────────────────────
    public static BottomSheetPayLoan newInstance(LoanEntity loan, OnPaymentSaved cb) {
        BottomSheetPayLoan sheet = new BottomSheetPayLoan();
        sheet.loan = loan;
        sheet.callback = cb;
        return sheet;
    }

    // ─────────────────────────────────────────────────────
    // LIFECYCLE
    // ─────────────────────────────────────────────────────

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before the dialog is built, which is why this runs in onCreate
        // rather than later.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_pay_loan, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A sheet the system recreates (rotation, process restore) has lost its loan and
        // callback, which newInstance alone sets; it closes, and Pay opens it afresh.
        if (loan == null) {
            dismissAllowingStateLoss();
            return;
        }

        // The parent of the inflated view is the sheet container that carries the behavior;
        // expanded with the collapsed state skipped, a downward drag hides the sheet instead of
        // leaving it half open.
        BottomSheetBehavior<View> behavior =
                BottomSheetBehavior.from((View) view.getParent());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);
        behavior.setDraggable(true);

        // Order matters: views are found before anything binds, and bindLoanInfo sets
        // monthlyInterest before the total watcher can call autoCalculate.
        initViews(view);
        bindLoanInfo();
        setupDatePicker();
        setupTotalAmountWatcher();
        setupEditToggle();
        setupEditWatchers();
        setupSaveButton();
    }

    // ─────────────────────────────────────────────────────
    // INIT
    // ─────────────────────────────────────────────────────

    private void initViews(View v) {
        tvLenderName = v.findViewById(R.id.tvLenderName);
        tvRemainingPrincipal = v.findViewById(R.id.tvRemainingPrincipal);
        tvMonthlyInterestHint = v.findViewById(R.id.tvMonthlyInterestHint);
        tvMonthsHint = v.findViewById(R.id.tvMonthsHint);
        tvBreakdownInterest = v.findViewById(R.id.tvBreakdownInterest);
        tvBreakdownPrincipal = v.findViewById(R.id.tvBreakdownPrincipal);
        tvBreakdownRemaining = v.findViewById(R.id.tvBreakdownRemaining);
        tvEditRemaining = v.findViewById(R.id.tvEditRemaining);
        tvEditToggle = v.findViewById(R.id.tvEditToggle);
        etTotalPaid = v.findViewById(R.id.etTotalPaid);
        etPayDate = v.findViewById(R.id.etPayDate);
        etEditInterest = v.findViewById(R.id.etEditInterest);
        etEditPrincipal = v.findViewById(R.id.etEditPrincipal);
        etNotes = v.findViewById(R.id.etNotes);
        layoutReadOnly = v.findViewById(R.id.layoutReadOnly);
        layoutEditable = v.findViewById(R.id.layoutEditable);
        cardBreakdown = v.findViewById(R.id.cardBreakdown);
        btnSavePayment = v.findViewById(R.id.btnSavePayment);
    }

    // ─────────────────────────────────────────────────────
    // BIND DATA
    // ─────────────────────────────────────────────────────

    private void bindLoanInfo() {
        // Label differs based on direction
        if ("GIVEN".equals(loan.loanType)) {
            tvRemainingPrincipal.setText(
                    "Outstanding: " + formatCurrency(loan.remainingPrincipal));
        } else {
            tvRemainingPrincipal.setText(
                    "Remaining: " + formatCurrency(loan.remainingPrincipal));
        }

        // The annual percentage is divided by 12 and by 100, then applied to the remainder: 120000
        // owed at 12 percent gives 120000 × 0.01 = 1200 a month.
        monthlyInterest = loan.remainingPrincipal *
                (loan.interestRate / 12.0 / 100.0);

        // A null entity name is shown as a dash.
        tvLenderName.setText(
                loan.entityName != null ? loan.entityName : "—");
        tvMonthlyInterestHint.setText(
                "Monthly interest: " + formatCurrency(monthlyInterest));

        // Shows today's date, the starting value of selectedDate.
        etPayDate.setText(formatDate(selectedDate));
    }

    // ─────────────────────────────────────────────────────
    // DATE PICKER
    // ─────────────────────────────────────────────────────

    private void setupDatePicker() {
        // A fresh Calendar on each tap makes the picker open on today, not on a date chosen
        // earlier; cal.set changes only year, month and day, so the stored millis keep the current
        // time of day, and the month is zero-based as Calendar expects.
        etPayDate.setOnClickListener(v -> {
            Calendar cal = Calendar.getInstance();
            DatePickerDialog picker = new DatePickerDialog(
                    requireContext(),
                    (dp, year, month, day) -> {
                        cal.set(year, month, day);
                        selectedDate = cal.getTimeInMillis();
                        etPayDate.setText(formatDate(selectedDate));
                    },
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)
            );
            picker.show();
        });
    }

    // ─────────────────────────────────────────────────────
    // AUTO CALCULATE — as user types total
    // ─────────────────────────────────────────────────────

    private void setupTotalAmountWatcher() {
        etTotalPaid.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s,
                                          int st, int c, int a) {
            }

            public void onTextChanged(CharSequence s,
                                      int st, int b, int c) {
            }

            // Empty or unparsable text hides the breakdown and clears finalInterest and
            // finalPrincipal, so Save no longer takes an amount the field has dropped.
            public void afterTextChanged(Editable s) {
                try {
                    // Double.parseDouble throws on empty text, so clearing the field takes the
                    // catch path.
                    double total = Double.parseDouble(
                            s.toString().trim());
                    autoCalculate(total);

                    cardBreakdown.setVisibility(View.VISIBLE);

                    // show months hint
                    if (monthlyInterest > 0 &&
                            total > monthlyInterest * 1.5) {
                        // Shown only when the total exceeds one and a half months of interest:
                        // with 1200 a month, 5000 gives round(4.17) = 4 months, while 1500 shows
                        // no hint.
                        int months = (int) Math.round(
                                total / monthlyInterest);
                        tvMonthsHint.setText(
                                "ℹ Covers ~" + months + " months of interest");
                        tvMonthsHint.setVisibility(View.VISIBLE);
                    } else {
                        tvMonthsHint.setVisibility(View.GONE);
                    }

                    // also update edit fields if edit mode open
                    if (isEditing) {
                        // While editing, the manual fields follow the new auto split cast to whole
                        // units; setting them fires the edit watcher, which reads those whole
                        // numbers back into finalInterest and finalPrincipal.
                        etEditInterest.setText(
                                String.valueOf((long) finalInterest));
                        etEditPrincipal.setText(
                                String.valueOf((long) finalPrincipal));
                    }

                } catch (NumberFormatException e) {
                    finalInterest = 0;
                    finalPrincipal = 0;
                    cardBreakdown.setVisibility(View.GONE);
                    tvMonthsHint.setVisibility(View.GONE);
                }
            }
        });
    }

    // ─────────────────────────────────────────────────────
    // EDIT TOGGLE
    // ─────────────────────────────────────────────────────

    private void setupEditToggle() {
        tvEditToggle.setOnClickListener(v -> {
            // Each tap flips between the auto breakdown and the manual fields.
            isEditing = !isEditing;

            if (isEditing) {
                layoutReadOnly.setVisibility(View.GONE);
                layoutEditable.setVisibility(View.VISIBLE);
                tvEditToggle.setText("← Auto");

                // pre-fill edit fields with auto values
                etEditInterest.setText(String.valueOf((long) finalInterest));
                etEditPrincipal.setText(String.valueOf((long) finalPrincipal));
                // Shows what would remain after the prefilled principal.
                updateEditRemaining();
            } else {
                layoutReadOnly.setVisibility(View.VISIBLE);
                layoutEditable.setVisibility(View.GONE);
                tvEditToggle.setText("Edit ✎");

                // re-run auto calculate
                try {
                    // Leaving edit mode recomputes the split from the total, dropping the manual
                    // values; if the total does not parse, the last split is kept.
                    double total = Double.parseDouble(
                            etTotalPaid.getText().toString().trim());
                    autoCalculate(total);
                } catch (NumberFormatException ignored) {
                }
            }
        });
    }

    // ─────────────────────────────────────────────────────
    // EDIT WATCHERS — live remaining update
    // ─────────────────────────────────────────────────────

    private void setupEditWatchers() {
        TextWatcher watcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s,
                                          int st, int c, int a) {
            }

            public void onTextChanged(CharSequence s,
                                      int st, int b, int c) {
            }

            public void afterTextChanged(Editable s) {
                // Outside edit mode the manual fields are hidden, so their text must not replace
                // the auto split.
                if (!isEditing) return;
                // Empty or unparsable parts count as zero, so the amount saved is whatever the two
                // fields add up to.
                finalInterest = parseOrZero(etEditInterest);
                finalPrincipal = parseOrZero(etEditPrincipal);
                updateEditRemaining();
            }
        };
        etEditInterest.addTextChangedListener(watcher);
        etEditPrincipal.addTextChangedListener(watcher);
    }

    private void updateEditRemaining() {
        // Clamped at zero, so a principal larger than what is owed shows nothing remaining instead
        // of a negative amount.
        double remaining = Math.max(
                0, loan.remainingPrincipal - finalPrincipal);
        tvEditRemaining.setText(formatCurrency(remaining));
    }

    // ─────────────────────────────────────────────────────
    // SAVE BUTTON
    // ─────────────────────────────────────────────────────

    private void setupSaveButton() {

        btnSavePayment.setOnClickListener(v -> {

            // getText on an EditText can return null, hence the guard before trimming.
            String totalStr = etTotalPaid.getText() != null
                    ? etTotalPaid.getText().toString().trim() : "";

            if (totalStr.isEmpty()) {
                etTotalPaid.setError("Enter amount paid");
                etTotalPaid.requestFocus();
                return;
            }

            // use manual values if edit mode active
            if (isEditing) {
                // In edit mode the split comes straight from the manual fields, each empty or
                // unparsable part counting as zero.
                finalInterest = parseOrZero(etEditInterest);
                finalPrincipal = parseOrZero(etEditPrincipal);
            }

            // A total that parsed to zero, text that failed to parse, or two empty manual fields
            // all leave the split at zero and stop here.
            if (finalInterest == 0 && finalPrincipal == 0) {
                Toast.makeText(requireContext(),
                        "Invalid amount",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // Disabled before the thread starts so a second tap cannot write the payment twice;
            // only the error path enables it again.
            btnSavePayment.setEnabled(false);
            btnSavePayment.setText("Saving...");

            String notes = etNotes.getText() != null
                    ? etNotes.getText().toString().trim() : "";

            savePayment(notes);
        });
    }

    // ─────────────────────────────────────────────────────
    // DATABASE OPERATIONS
    // ─────────────────────────────────────────────────────

    private void savePayment(String notes) {
        // Taken here, on the UI thread: the sheet may be swiped away while the thread runs, and
        // typing on in the total field must not change the split being saved.
        android.app.Activity activity = requireActivity();
        final double interest = finalInterest, principal = finalPrincipal;

        new Thread(() -> {
            try {
                AppDatabase db = AppDatabase.getInstance(activity);

                // The amount recorded is interest plus principal, which in edit mode can differ
                // from the typed total: 1000 typed with 300 and 800 entered saves 1100.
                double totalPaid = interest + principal;
                // For example, 120000 owed less 3800 principal leaves 116200; a principal above
                // the remainder leaves zero, and the loan is then closed.
                double newRemaining = Math.max(0,
                        loan.remainingPrincipal - principal);
                boolean isGiven = "GIVEN".equals(loan.loanType);

                // ── GIVEN loan → this is RECOVERY (income) ──
                if (isGiven) {
                    // The category id comes back as a long and is narrowed to int for the entity.
                    int recoveryCategoryId = (int)
                            getOrCreateRecoveryCategory(db);

                    // The income row carries the whole amount; notes are added after a bar only
                    // when present.
                    IncomeEntity income = new IncomeEntity(
                            totalPaid,
                            recoveryCategoryId,
                            selectedDate,
                            "Loan recovery from " + loan.entityName +
                                    (!notes.isEmpty()
                                            ? " | " + notes : ""),
                            null
                    );
                    db.incomeDao().insert(income);

                    // ── TAKEN loan → this is PAYMENT (expense) ──
                } else {
                    int loanCategoryId = (int)
                            getOrCreateLoanCategory(db);

                    ExpenseEntity expense = new ExpenseEntity(
                            totalPaid,
                            loanCategoryId,
                            selectedDate,
                            "Loan payment – " + loan.entityName +
                                    (!notes.isEmpty()
                                            ? " | " + notes : ""),
                            null
                    );
                    db.expenseDao().insert(expense);
                }

                // save payment record for both types
                LoanPaymentEntity payment = new LoanPaymentEntity(
                        loan.id,
                        totalPaid,
                        interest,
                        principal,
                        newRemaining,
                        selectedDate,
                        notes,
                        -1L   // no linked expense/income id
                );
                // The payment record keeps the total, its split and the remainder after this
                // payment.
                db.loanPaymentDao().insertPayment(payment);

                // mark closed if fully settled
                if (newRemaining <= 0) {
                    // A remainder of zero closes the loan with 0.0 remaining; otherwise only the
                    // remaining principal changes.
                    db.loanDao().closeLoanWithRemaining(
                            loan.id, 0.0);
                } else {
                    db.loanDao().updateRemainingPrincipal(
                            loan.id, newRemaining);
                }

                // Nested choice: settled or not decides the message first, then GIVEN wording
                // versus taken-loan wording.
                String msg = newRemaining <= 0
                        ? "GIVEN".equals(loan.loanType)
                        ? "🎉 Loan fully recovered!"
                        : "🎉 Loan fully paid!"
                        : "GIVEN".equals(loan.loanType)
                        ? "Recovery saved! Outstanding: " +
                        formatCurrency(newRemaining)
                        : "Payment saved! Remaining: " +
                        formatCurrency(newRemaining);

                // Toast, callback and dismiss must run on the UI thread.
                // A sheet already swiped away, or gone with its screen, is not dismissed again.
                activity.runOnUiThread(() -> {
                    Toast.makeText(activity,
                            msg, Toast.LENGTH_LONG).show();
                    if (callback != null) callback.onSaved();
                    if (isAdded()) dismiss();
                });

            } catch (Exception e) {
                activity.runOnUiThread(() -> {
                    // Save is enabled again so the user can retry; the message shows the
                    // exception's own text.
                    btnSavePayment.setEnabled(true);
                    btnSavePayment.setText("Save Payment");
                    Toast.makeText(activity,
                            "Error: " + e.getMessage(),
                            Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }

    // ── Get or create "Loan Recovery" category ────────────
    private long getOrCreateRecoveryCategory(AppDatabase db) {
        // A result above zero is taken as an existing id; otherwise an INCOME category is inserted
        // and looked up again by name to get its id.
        long existing = db.categoryDao().getCategoryIdByName(
                "Loan Recovery");
        if (existing > 0) return existing;

        CategoryEntity cat = new CategoryEntity();
        cat.name = "Loan Recovery";
        cat.type = "INCOME";
        cat.iconRes = R.drawable.ic_money;
        db.categoryDao().insert(cat);
        return db.categoryDao().getCategoryIdByName("Loan Recovery");
    }

    private void autoCalculate(double totalPaid) {
        // Interest is paid first, up to one month's worth, and the rest goes to principal: with
        // 1200 a month, 5000 splits into 1200 and 3800, and 1000 into 1000 and 0.
        finalInterest = Math.min(monthlyInterest, totalPaid);
        finalPrincipal = Math.max(0, totalPaid - finalInterest);
        double remaining = Math.max(
                0, loan.remainingPrincipal - finalPrincipal);

        tvBreakdownInterest.setText(formatCurrency(finalInterest));
        tvBreakdownPrincipal.setText(formatCurrency(finalPrincipal));
        tvBreakdownRemaining.setText(formatCurrency(remaining));
    }

    private long getOrCreateLoanCategory(AppDatabase db) {
        // Same lookup, insert and lookup again as the recovery category, but with the EXPENSE type
        // used for taken loans.
        long existing = db.categoryDao().getCategoryIdByName("Loan Payment");
        if (existing > 0) return existing;

        CategoryEntity cat = new CategoryEntity();
        cat.name = "Loan Payment";
        cat.type = "EXPENSE";
        cat.iconRes = R.drawable.ic_money;
        db.categoryDao().insert(cat);
        return db.categoryDao().getCategoryIdByName("Loan Payment");
    }

    /**
     * Empty or unparsable text yields 0 rather than an error, so a blank part counts as nothing.
     */
    private double parseOrZero(TextInputEditText et) {
        try {
            String val = et.getText() != null
                    ? et.getText().toString().trim() : "";
            return val.isEmpty() ? 0 : Double.parseDouble(val);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String formatCurrency(double amount) {
        NumberFormat fmt = NumberFormat.getNumberInstance(
                new Locale("en", "IN"));
        // The cast drops the fraction before formatting, so 1234.99 shows as 1234, grouped for the
        // en-IN locale, after a rupee sign.
        return "₹" + fmt.format((long) amount);
    }

    private String formatDate(long millis) {
        // Day, short month name and four-digit year in the device locale, the form shown in the
        // date field.
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                .format(new Date(millis));
    }
}
