/*
 * Collects a loan's details in a form and either inserts a new loan or updates an existing one
 * through AppDatabase, optionally scheduling a monthly reminder through LoanReminderScheduler.
 * onCreate reads the type and id extras and wires the views; given an id, it loads that row on a
 * background thread before switching into edit mode. currentLoanType and editingLoanId are the
 * shared state: updateLoanTypeUI and the options menu derive titles, hints and button styles from
 * them, and validateAndSave branches on editingLoanId. Saving validates on the UI thread, writes
 * on a worker thread, then returns to the UI thread to show a toast, schedule the reminder and
 * finish.
 */
package com.cybenix.app;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.cybenix.app.data.LoanEntity;
import com.cybenix.app.data.LoanPaymentEntity;
import com.cybenix.app.data.database.AppDatabase;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.Locale;

/**
 * Add or Edit a Loan (Borrowed or Given).
 *
 * <ul>
 *   <li>Pass {@code EXTRA_LOAN_TYPE} = "BORROWED" (default) or "GIVEN" to set creation type.</li>
 *   <li>Pass {@code EXTRA_LOAN_ID} to enter edit mode.</li>
 *   <li>Menu item {@code action_switch_loan_type} lets user flip BORROWED ↔ GIVEN in real time.</li>
 * </ul>
 */
public class AddLoanActivity extends BaseActivity {

    /**
     * Intent extra keys. Both are private, so LoanListActivity and LoanDetailActivity put the same
     * strings by value.
     */
    private static final String EXTRA_LOAN_ID = "loan_id";
    /**
     * Read once in onCreate; a missing extra falls back to "BORROWED", and any other string is
     * kept as is but renders with the borrowed labels, since every check compares only against
     * "GIVEN".
     */
    private static final String EXTRA_LOAN_TYPE = "loan_type";

    // Toolbar
    private MaterialToolbar toolbar;

    // Form fields
    private TextInputEditText etEntityName;
    private TextInputEditText etPrincipal;
    private TextInputEditText etInterestRate;
    private TextInputEditText etDueDay;
    private TextInputEditText etNotes;

    /**
     * Read only through getDaysBefore, which turns its text into a clamped day count.
     */
    private TextInputEditText etReminderDays;

    // Reminder
    private SwitchMaterial switchReminder;
    private LinearLayout layoutReminderOptions;
    private MaterialCardView cvNotifyTime;
    private TextView tvNotifyTime;
    private TextView tvReminderDesc;

    // Buttons
    private MaterialButton btnCancel;
    private MaterialButton btnSave;

    // Pending permission data
    private int pendingDueDay;
    /**
     * The pending values hold the reminder arguments across the permission dialog, because the
     * launcher callback receives only the granted flag.
     */
    private int pendingHour = 9;
    private int pendingMinute = 0;
    private int pendingDaysBefore = 1;
    private String pendingLenderName;
    private ActivityResultLauncher<String> notificationPermissionLauncher;

    /**
     * -1 means create mode. It is set only after loadLoanForEdit finds the row, so edit mode
     * begins asynchronously after onCreate returns.
     */
    private long editingLoanId = -1;
    // Reminder notify time (default 9:00 AM)
    private int notifyHour = 9;
    private int notifyMinute = 0;

    // Current loan type for the form — set before initViews()
    private String currentLoanType = "BORROWED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_loan);

        String typeExtra = getIntent().getStringExtra(EXTRA_LOAN_TYPE);
        // Must be set before initViews, because initViews calls updateLoanTypeUI, which reads this
        // field.
        currentLoanType = typeExtra != null ? typeExtra : "BORROWED";

        initViews();
        setupToolbar();
        setupReminderToggle();
        setupTimePicker();
        setupButtons();
        // Registered inside onCreate, as the Activity Result API requires registration before the
        // activity is started.
        setupNotificationPermissionLauncher();

        long loanId = getIntent().getLongExtra(EXTRA_LOAN_ID, -1);
        if (loanId != -1) {
            // Runs last, so the database values overwrite the defaults that the setup methods just
            // put on screen.
            loadLoanForEdit(loanId);
        }
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Menu
    // ──────────────────────────────────────────────────────────────────────────

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate "Switch Loan Type" action — only in CREATE mode (not edit)
        if (editingLoanId == -1) {
            // When loadLoanForEdit later sets editingLoanId and calls invalidateOptionsMenu, this
            // runs again and leaves the menu empty, so the switch action disappears in edit mode.
            getMenuInflater().inflate(R.menu.menu_add_loan, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The item is null when the menu was not inflated (edit mode), so the null check is the
        // edit-mode path.
        MenuItem switchItem = menu.findItem(R.id.action_switch_loan_type);
        if (switchItem != null) {
            boolean isGiven = "GIVEN".equals(currentLoanType);
            switchItem.setTitle(isGiven ? "Switch to Borrowed Loan" : "Switch to Given Loan");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_switch_loan_type) {
            // Flip loan type in real time
            currentLoanType = "GIVEN".equals(currentLoanType) ? "BORROWED" : "GIVEN";
            updateLoanTypeUI();
            // Makes onPrepareOptionsMenu run again so the title names the type the user can switch
            // to next.
            invalidateOptionsMenu(); // refresh menu title
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ──────────────────────────────────────────────────────────────────────────
    // UI Setup
    // ──────────────────────────────────────────────────────────────────────────

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);

        etEntityName = findViewById(R.id.etEntityName);
        etPrincipal = findViewById(R.id.etPrincipal);
        etInterestRate = findViewById(R.id.etInterestRate);
        etDueDay = findViewById(R.id.etDueDay);
        etNotes = findViewById(R.id.etNotes);
        etReminderDays = findViewById(R.id.etReminderDays);

        switchReminder = findViewById(R.id.switchReminder);
        layoutReminderOptions = findViewById(R.id.layoutReminderOptions);
        cvNotifyTime = findViewById(R.id.cvNotifyTime);
        tvNotifyTime = findViewById(R.id.tvNotifyTime);
        tvReminderDesc = findViewById(R.id.tvReminderDesc);

        btnCancel = findViewById(R.id.btnCancel);
        btnSave = findViewById(R.id.btnSave);

        // Toolbar visuals are set by updateLoanTypeUI() after this call
        // Wire the inline chip buttons to update type without creating a new activity
        MaterialButton btnBorrowed = findViewById(R.id.btnTypeBorrowed);
        MaterialButton btnGiven = findViewById(R.id.btnTypeGiven);

        // Apply initial UI state (also sets toolbar title and button visuals)
        updateLoanTypeUI();

        // Edge-to-edge: pin Cancel/Save above keyboard + nav bar, scroll form above them
        LinearLayout buttonContainer = findViewById(R.id.buttonContainer);
        NestedScrollView nestedScrollView = findViewById(R.id.nestedScrollView);
        // Pins the Cancel/Save bar above the keyboard or navigation bar and pads the scroll view
        // by the bar's height, so the last form field can scroll clear of it.
        applyKeyboardInsets(buttonContainer, nestedScrollView);

        btnBorrowed.setOnClickListener(v -> {
            // The guard skips the UI refresh and menu rebuild when the tapped chip's type is
            // already selected; the borrowed chip below works the same way.
            if (!"BORROWED".equals(currentLoanType)) {
                currentLoanType = "BORROWED";
                updateLoanTypeUI();
                invalidateOptionsMenu();
            }
        });
        btnGiven.setOnClickListener(v -> {
            if (!"GIVEN".equals(currentLoanType)) {
                currentLoanType = "GIVEN";
                updateLoanTypeUI();
                invalidateOptionsMenu();
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Title is set in updateLoanTypeUI()
    }

    /**
     * Updates all type-sensitive UI elements:
     * toolbar title, form hints, save button label, badge, type toggle buttons.
     */
    private void updateLoanTypeUI() {
        boolean isGiven = "GIVEN".equals(currentLoanType);
        // Computed on each call, so calling this again after loadLoanForEdit sets editingLoanId
        // switches the title to "Edit …" and the button label to "Update Loan".
        boolean isEdit = editingLoanId != -1;

        // Looked up on every call rather than kept in fields; the null checks below leave any view
        // the layout lacks untouched.
        TextInputLayout tilEntityName = findViewById(R.id.tilEntityName);
        TextInputLayout tilPrincipal = findViewById(R.id.tilPrincipal);

        // Type badge inside card
        TextView tvBadge = findViewById(R.id.tvLoanTypeBadge);
        TextView tvTypeDesc = findViewById(R.id.tvLoanTypeDesc);

        // Toolbar title
        if (toolbar != null) {
            if (isEdit) {
                // Edit mode: show loan type but "Edit" as the main action title
                toolbar.setTitle(isGiven ? "Edit Given Loan" : "Edit Loan");
            } else {
                toolbar.setTitle(isGiven ? "Add Given Loan" : "Add Borrowed Loan");
            }
        }

        // Save button label
        if (btnSave != null) {
            btnSave.setText(isEdit ? "Update Loan" : "Save Loan");
        }

        // Badge label
        if (tvBadge != null) {
            if (isGiven) {
                tvBadge.setText("📤 Given Loan");
                tvBadge.setBackgroundResource(R.drawable.bg_badge_blue);
            } else {
                tvBadge.setText("📥 Borrowed Loan");
                tvBadge.setBackgroundResource(R.drawable.bg_badge_green);
            }
        }
        if (tvTypeDesc != null) {
            tvTypeDesc.setText(isGiven
                    ? "Money you lent to someone"
                    : "Money you borrowed from someone");
        }

        // Hints
        if (tilEntityName != null)
            tilEntityName.setHint(isGiven ? "Borrower Name" : "Lender Name");
        if (tilPrincipal != null)
            tilPrincipal.setHint(isGiven ? "Amount Given " : "Principal Amount ");

        // Toggle button states
        MaterialButton btnBorrowed = findViewById(R.id.btnTypeBorrowed);
        MaterialButton btnGiven = findViewById(R.id.btnTypeGiven);
        // The selected chip gets the primary tint and button text colour, and the other gets its
        // tint cleared and secondary text colour, so exactly one chip looks active.
        if (btnBorrowed != null && btnGiven != null) {
            if (isGiven) {
                btnGiven.setBackgroundTintList(
                        ContextCompat.getColorStateList(this, R.color.primary));
                btnGiven.setTextColor(ContextCompat.getColor(this, R.color.button_text));
                btnBorrowed.setBackgroundTintList(null);
                btnBorrowed.setTextColor(ContextCompat.getColor(this, R.color.text_secondary));
            } else {
                btnBorrowed.setBackgroundTintList(
                        ContextCompat.getColorStateList(this, R.color.primary));
                btnBorrowed.setTextColor(ContextCompat.getColor(this, R.color.button_text));
                btnGiven.setBackgroundTintList(null);
                btnGiven.setTextColor(ContextCompat.getColor(this, R.color.text_secondary));
            }
        }
    }

    private void setupReminderToggle() {
        // Applies the initial switch state once before the listener exists, so the options start
        // hidden or shown to match the switch.
        layoutReminderOptions.setVisibility(switchReminder.isChecked() ? View.VISIBLE : View.GONE);
        updateReminderDesc();

        switchReminder.setOnCheckedChangeListener((button, checked) -> {
            layoutReminderOptions.setVisibility(checked ? View.VISIBLE : View.GONE);
            updateReminderDesc();
        });
    }

    private void updateReminderDesc() {
        if (switchReminder.isChecked()) {
            // Uses the current reminder-days text, so the description reflects what would be
            // saved; empty text shows 1.
            int daysBefore = getDaysBefore();
            tvReminderDesc.setText(
                    String.format(Locale.getDefault(), "Notify %d day(s) before due at %s",
                            daysBefore, formatTime(notifyHour, notifyMinute)));
        } else {
            tvReminderDesc.setText("Tap to enable monthly reminders");
        }
    }

    private void setupTimePicker() {
        tvNotifyTime.setText(formatTime(notifyHour, notifyMinute));

        // The dialog opens at the current notify time. Choosing a time updates the fields, the
        // time label and the description, so all three stay in step.
        cvNotifyTime.setOnClickListener(v -> {
            TimePickerDialog dialog = new TimePickerDialog(
                    this,
                    (view, hourOfDay, minute) -> {
                        notifyHour = hourOfDay;
                        notifyMinute = minute;
                        tvNotifyTime.setText(formatTime(hourOfDay, minute));
                        updateReminderDesc();
                    },
                    notifyHour, notifyMinute, false /* 12-hour */);
            dialog.show();
        });
    }

    private String formatTime(int hour, int minute) {
        String amPm = hour >= 12 ? "PM" : "AM";
        // Converts a 0–23 hour to 12-hour form: 0 gives "12:05 AM" for minute 5, 12 gives "12:00
        // PM", and 13 gives "01:00 PM".
        int hour12 = hour % 12;
        if (hour12 == 0) hour12 = 12;
        return String.format(Locale.getDefault(), "%02d:%02d %s", hour12, minute, amPm);
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Permission handling
    // ──────────────────────────────────────────────────────────────────────────

    private void setupNotificationPermissionLauncher() {
        notificationPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    // Either outcome finishes the activity; the loan row is already inserted
                    // before the permission prompt appears.
                    if (isGranted) {
                        LoanReminderScheduler.schedule(
                                this, pendingDueDay, pendingDaysBefore, pendingHour, pendingMinute, pendingLenderName);
                        Toast.makeText(this, "Reminder set!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "Reminder not set (permission denied)", Toast.LENGTH_SHORT).show();
                    }
                    finish();
                });
    }

    private void scheduleReminderWithPermission(int dueDay, int daysBefore, int hour, int minute, String lenderName) {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU); below that
        // the reminder is scheduled at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED) {
                LoanReminderScheduler.schedule(this, dueDay, daysBefore, hour, minute, lenderName);
                finish();
            } else {
                // The arguments are saved before launching, because the result callback reads them
                // from these fields.
                pendingDueDay = dueDay;
                pendingDaysBefore = daysBefore;
                pendingHour = hour;
                pendingMinute = minute;
                pendingLenderName = lenderName;
                // finish() is deferred to the launcher callback so the permission dialog can
                // appear over this activity.
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        } else {
            LoanReminderScheduler.schedule(this, dueDay, daysBefore, hour, minute, lenderName);
            finish();
        }
    }

    private void setupButtons() {
        btnCancel.setOnClickListener(v -> finish());
        btnSave.setOnClickListener(v -> validateAndSave());
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Edit mode — pre-fill from DB
    // ──────────────────────────────────────────────────────────────────────────

    private void loadLoanForEdit(long loanId) {
        new Thread(() -> {
            // The synchronous DAO call runs on a plain thread to keep it off the UI thread. If no
            // row is found, editingLoanId stays -1 and the form remains in create mode.
            LoanEntity loan = AppDatabase.getInstance(this).loanDao().getLoanByIdSync(loanId);
            if (loan == null)
                return;
            runOnUiThread(() -> {
                // All field writes and view updates happen on the UI thread, after the row has
                // been read.
                editingLoanId = loanId;
                // Sync currentLoanType from the loaded loan
                currentLoanType = loan.loanType != null ? loan.loanType : "BORROWED";
                updateLoanTypeUI();
                invalidateOptionsMenu(); // hide switch action in edit mode

                if (loan.entityName != null)
                    etEntityName.setText(loan.entityName);
                // Shown in full without a trailing ".0": 1500.75 as "1500.75", 50000.0 as "50000".
                etPrincipal.setText(java.math.BigDecimal.valueOf(loan.principalAmount)
                        .stripTrailingZeros().toPlainString());
                // String.valueOf on the double shows a whole rate such as 12 as "12.0".
                etInterestRate.setText(String.valueOf(loan.interestRate));
                etDueDay.setText(String.valueOf(loan.dueDayOfMonth));
                if (loan.notes != null)
                    etNotes.setText(loan.notes);

                // Setting the switch fires its listener, which shows or hides the options; the
                // listener's description is then replaced at the end of this block, once the days
                // and time are filled in.
                switchReminder.setChecked(loan.reminderEnabled);
                notifyHour = loan.reminderHour;
                notifyMinute = loan.reminderMinute;
                // A stored value below 0 is shown as 1. A saved 0 (remind on the due day)
                // reappears as 0, since getDaysBefore allows it.
                int daysBefore = loan.reminderDaysBefore >= 0 ? loan.reminderDaysBefore : 1;
                etReminderDays.setText(String.valueOf(daysBefore));
                // Needed because setupTimePicker drew the label from the default 9:00 before the
                // stored time arrived.
                tvNotifyTime.setText(formatTime(notifyHour, notifyMinute));
                updateReminderDesc();
            });
        }).start();
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Save / Update
    // ──────────────────────────────────────────────────────────────────────────

    private void validateAndSave() {
        // getText trims the input, so a field holding only spaces counts as empty for the required
        // checks.
        String name = getText(etEntityName);
        String principalStr = getText(etPrincipal);
        String rateStr = getText(etInterestRate);
        String dueDayStr = getText(etDueDay);

        // Checks run in field order and return at the first failure, so only one field shows an
        // error per tap.
        if (name.isEmpty()) {
            etEntityName.setError("Name is required");
            return;
        }
        if (principalStr.isEmpty()) {
            etPrincipal.setError("Principal amount is required");
            return;
        }
        if (rateStr.isEmpty()) {
            etInterestRate.setError("Interest rate is required");
            return;
        }
        if (dueDayStr.isEmpty()) {
            etDueDay.setError("Due day is required");
            return;
        }

        int dueDay;
        try {
            dueDay = Integer.parseInt(dueDayStr);
        } catch (NumberFormatException e) {
            dueDay = 0; // too many digits for an int: refused below like any day outside 1–31
        }
        // Any day from 1 to 31 is accepted regardless of month length; 0, 32 and negative values
        // are refused.
        if (dueDay < 1 || dueDay > 31) {
            etDueDay.setError("Enter a day between 1–31");
            return;
        }

        final double principal;
        final double rate;
        try {
            // Parsing happens after the due-day check, so an invalid amount is reported only once
            // the due day is valid.
            principal = Double.parseDouble(principalStr);
        } catch (NumberFormatException e) {
            etPrincipal.setError("Enter a valid amount");
            return;
        }
        try {
            rate = Double.parseDouble(rateStr);
        } catch (NumberFormatException e) {
            etInterestRate.setError("Enter a valid rate");
            return;
        }
        final String lenderName = name;
        final int finalDueDay = dueDay;
        final boolean reminderOn = switchReminder.isChecked();
        // The reminder days, switch state and name are read on the UI thread and captured as
        // finals for the worker thread.
        final int daysBefore = getDaysBefore();

        // Disabled until finish(); every branch below ends in finish(), either directly or through
        // the permission callback, so the button is never re-enabled.
        btnSave.setEnabled(false);

        new Thread(() -> {
            AppDatabase db = AppDatabase.getInstance(this);

            if (editingLoanId != -1) {
                // ── Edit mode ────────────────────────────────────────────────
                LoanEntity loan = db.loanDao().getLoanByIdSync(editingLoanId);
                if (loan != null) {
                    loan.entityName = lenderName;
                    // loanType is kept as loaded in edit mode
                    loan.interestRate = rate;
                    loan.dueDayOfMonth = finalDueDay;
                    loan.reminderEnabled = reminderOn;
                    loan.reminderDaysBefore = daysBefore;
                    loan.reminderHour = notifyHour;
                    loan.reminderMinute = notifyMinute;
                    loan.notes = getText(etNotes);

                    loan.principalAmount = principal;

                    // ── Recalculate remaining principal based on payment history ──
                    List<LoanPaymentEntity> oldPayments = db.loanPaymentDao()
                            .getPaymentsForLoanAscSync(editingLoanId);

                    // Replays the payments oldest first against the new principal and rate. With a
                    // principal of 10000 at 12%, the monthly interest is 100, so a payment of 600
                    // has a principal part of 500, leaving 9500; the next payment of 600 then has
                    // interest of 95 and a principal part of 505, leaving 8995.
                    double running = principal;
                    for (LoanPaymentEntity p : oldPayments) {
                        double monthlyInterest = running * (rate / 12.0 / 100.0);
                        // A payment below the month's interest contributes no principal. For
                        // example, a payment of 50 against interest of 100 leaves running
                        // unchanged instead of increasing it.
                        double principalPortion = Math.max(0, p.paidAmount - monthlyInterest);
                        running = Math.max(0, running - principalPortion);

                        p.interestComponent = monthlyInterest;
                        p.principalComponent = principalPortion;
                        p.remainingPrincipalAfter = running;

                        // The two DAO calls pass the recomputed remaining balance and
                        // interest/principal split for each payment's id; the in-memory
                        // assignments above are not saved on their own.
                        db.loanPaymentDao().updateRemainingSnapshot(p.id, running);
                        db.loanPaymentDao().updateSplit(p.id, monthlyInterest, principalPortion);
                    }

                    // With no payments, the remaining balance equals the new principal.
                    loan.remainingPrincipal = oldPayments.isEmpty() ? principal : running;

                    db.loanDao().updateLoan(loan);
                }

                // Copied into finals for the UI-thread lambda that schedules the reminder.
                final int fHour = notifyHour, fMinute = notifyMinute;
                runOnUiThread(() -> {
                    Toast.makeText(this, "Loan updated!", Toast.LENGTH_SHORT).show();
                    if (reminderOn) {
                        // Edit mode schedules directly, without the notification-permission path
                        // used in create mode.
                        LoanReminderScheduler.schedule(this, finalDueDay, daysBefore, fHour, fMinute, lenderName);
                    }
                    finish();
                });

            } else {
                // ── Create mode ──────────────────────────────────────────────
                long now = System.currentTimeMillis();
                // The stored type is currentLoanType at save time, so a switch made through the
                // menu or chips just before saving decides it.
                LoanEntity loan = new LoanEntity(
                        lenderName, currentLoanType, principal, rate,
                        "SIMPLE", 0, 0, now,
                        finalDueDay, reminderOn, true, getText(etNotes), now);
                loan.reminderDaysBefore = daysBefore;
                loan.reminderHour = notifyHour;
                loan.reminderMinute = notifyMinute;

                db.loanDao().insertLoan(loan);

                final int fHour = notifyHour, fMinute = notifyMinute;
                runOnUiThread(() -> {
                    Toast.makeText(this, "Loan saved!", Toast.LENGTH_SHORT).show();
                    if (reminderOn) {
                        // The permission path decides when to finish, so finish() is called here
                        // only when the reminder is off.
                        scheduleReminderWithPermission(finalDueDay, daysBefore, fHour, fMinute, lenderName);
                    } else {
                        finish();
                    }
                });
            }
        }).start();
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Helpers
    // ──────────────────────────────────────────────────────────────────────────

    private int getDaysBefore() {
        try {
            String raw = getText(etReminderDays);
            // An empty field means 1 day, and the result is clamped to 0–30: "45" gives 30 and
            // "-3" gives 0. Text that does not parse as an int, including a value too large for
            // one, gives 1.
            int val = raw.isEmpty() ? 1 : Integer.parseInt(raw);
            return Math.max(0, Math.min(val, 30)); // clamp 0–30
        } catch (NumberFormatException ignored) {
            return 1; // default if invalid
        }
    }

    private String getText(TextInputEditText ed) {
        Editable e = ed.getText();
        // A null Editable is returned as "", so callers can call isEmpty without a null check.
        return e == null ? "" : e.toString().trim();
    }
}
