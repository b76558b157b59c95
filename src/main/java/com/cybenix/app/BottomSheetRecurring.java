/*
 * Asks how an expense should repeat and, on confirm, saves it as a recurring bill with a reminder.
 * newInstance fills in the expense details and callback, and the sheet collects a frequency from
 * chips, a due day, a remind-before number and a notify time. Changing the frequency or the due
 * day refreshes a next-due preview computed by RecurringExpenseEntity.calculateNextDue. Set builds
 * the entity, then inserts it and schedules its reminder on a background thread, and hands the
 * entity with its new id to the callback. Skip calls onSkip and closes.
 */
package com.cybenix.app;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cybenix.app.data.RecurringExpenseEntity;
import com.cybenix.app.data.database.AppDatabase;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BottomSheetRecurring extends BottomSheetDialogFragment {

    /**
     * Set reports the saved entity and Skip reports that nothing was saved; closing the sheet by
     * dragging calls neither.
     */
    public interface OnRecurringResult {
        void onSetRecurring(RecurringExpenseEntity entity);

        void onSkip();
    }

    /**
     * Expense details passed in by newInstance and copied unchanged into the entity.
     */
    private String expenseTitle;
    private double expenseAmount;
    private int categoryId;
    private String remarks;
    private OnRecurringResult callback;
    private String categoryName;

    // ── Views ─────────────────────────────────────────────
    private ChipGroup chipGroupFrequency;
    private TextInputEditText etDueDay, etRemindBefore;
    private MaterialCardView cvNotifyTime, cardNextDue;
    private TextView tvNotifyTime, tvNextDue;
    private MaterialButton btnSetRecurring, btnSkipRecurring;

    /**
     * Monthly unless a chip selects otherwise, matching the fallback in the chip listener.
     */
    private String selectedFrequency = "MONTHLY";
    private int notifyHour = 9;   // default 9:00 AM
    private int notifyMinute = 0;

    // ── Factory ───────────────────────────────────────────
    public static BottomSheetRecurring newInstance(String title, double amount,
                                                   int categoryId, String categoryName,
                                                   String remarks, OnRecurringResult cb) {
        BottomSheetRecurring sheet = new BottomSheetRecurring();
        sheet.expenseTitle = title;
        sheet.expenseAmount = amount;
        sheet.categoryId = categoryId;
        sheet.categoryName = categoryName;
        sheet.remarks = remarks;
        sheet.callback = cb;
        return sheet;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_recurring, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ── Full height ───────────────────────────────────
        BottomSheetBehavior<View> behavior =
                BottomSheetBehavior.from((View) view.getParent());
        // Opens fully expanded, and a downward drag hides it instead of resting in a collapsed
        // state.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);

        // initViews must run first, since each setup method uses the views it finds.
        initViews(view);
        setupFrequencyChips();
        setupTimePicker();
        setupDueDayWatcher();
        setupButtons();
    }

    // ─────────────────────────────────────────────────────

    private void initViews(View v) {
        chipGroupFrequency = v.findViewById(R.id.chipGroupFrequency);
        etDueDay = v.findViewById(R.id.etDueDay);
        etRemindBefore = v.findViewById(R.id.etRemindBefore);
        cvNotifyTime = v.findViewById(R.id.cvNotifyTime);
        cardNextDue = v.findViewById(R.id.cardNextDue);
        tvNotifyTime = v.findViewById(R.id.tvNotifyTime);
        tvNextDue = v.findViewById(R.id.tvNextDue);
        btnSetRecurring = v.findViewById(R.id.btnSetRecurring);
        btnSkipRecurring = v.findViewById(R.id.btnSkipRecurring);

        // default notify time display
        tvNotifyTime.setText(formatTime(notifyHour, notifyMinute));
    }

    private void setupFrequencyChips() {
        chipGroupFrequency.setOnCheckedStateChangeListener(
                (group, checkedIds) -> {
                    // With no chip checked the listener returns and the last frequency stays.
                    if (checkedIds.isEmpty()) return;
                    // Only the first checked id is read; any id other than weekly or yearly means
                    // MONTHLY.
                    int id = checkedIds.get(0);

                    if (id == R.id.chipWeekly) selectedFrequency = "WEEKLY";
                    else if (id == R.id.chipYearly) selectedFrequency = "YEARLY";
                    else selectedFrequency = "MONTHLY";

                    updateNextDuePreview();
                });
    }

    private void setupTimePicker() {
        cvNotifyTime.setOnClickListener(v -> {
            // Opens on the current notify time; the false argument asks for a 12-hour picker,
            // matching formatTime.
            TimePickerDialog picker = new TimePickerDialog(
                    requireContext(),
                    (tp, hour, minute) -> {
                        notifyHour = hour;
                        notifyMinute = minute;
                        tvNotifyTime.setText(formatTime(hour, minute));
                    },
                    notifyHour, notifyMinute, false
            );
            picker.show();
        });
    }

    private void setupDueDayWatcher() {
        etDueDay.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int st, int c, int a) {
            }

            public void onTextChanged(CharSequence s, int st, int b, int c) {
            }

            public void afterTextChanged(Editable s) {
                // Runs after every edit so the preview follows the typed day.
                updateNextDuePreview();
            }
        });
    }

    private void updateNextDuePreview() {
        try {
            String dueDayStr = etDueDay.getText() != null
                    ? etDueDay.getText().toString().trim() : "";
            if (dueDayStr.isEmpty()) {
                cardNextDue.setVisibility(View.GONE);
                return;
            }

            // Non-numeric text, or any exception from calculateNextDue, lands in the catch and
            // hides the card.
            int dueDay = Integer.parseInt(dueDayStr);
            // The result is read as epoch milliseconds and shown as day, short month and year.
            long nextDue = RecurringExpenseEntity
                    .calculateNextDue(selectedFrequency, dueDay);

            String formatted = new SimpleDateFormat(
                    "dd MMM yyyy", Locale.getDefault())
                    .format(new Date(nextDue));

            tvNextDue.setText(formatted);
            cardNextDue.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            cardNextDue.setVisibility(View.GONE);
        }
    }

    private void setupButtons() {

        btnSetRecurring.setOnClickListener(v -> {
            String dueDayStr = etDueDay.getText() != null
                    ? etDueDay.getText().toString().trim() : "";

            if (dueDayStr.isEmpty()) {
                etDueDay.setError("Enter due day");
                etDueDay.requestFocus();
                return;
            }

            int dueDay = Integer.parseInt(dueDayStr);
            // Days outside 1 to 31 are rejected with an error, but unlike the empty case focus is
            // not moved.
            if (dueDay < 1 || dueDay > 31) {
                etDueDay.setError("1–31 only");
                return;
            }

            // Empty or unparsable text gives a remind-before value of 1; any other integer is kept
            // as typed.
            int remindBefore = 1;
            try {
                String s = etRemindBefore.getText() != null
                        ? etRemindBefore.getText().toString().trim() : "1";
                remindBefore = s.isEmpty() ? 1 : Integer.parseInt(s);
            } catch (NumberFormatException ignored) {
                remindBefore = 1;
            }

            // ── Build entity ──────────────────────────────
            RecurringExpenseEntity entity = new RecurringExpenseEntity(
                    expenseTitle,
                    expenseAmount,
                    categoryId,
                    categoryName,
                    selectedFrequency,
                    dueDay,
                    remindBefore,
                    notifyHour,
                    notifyMinute,
                    remarks
            );

            // ── Save to DB on background thread ───────────
            // One save per sheet: a second tap would insert and schedule the bill twice.
            btnSetRecurring.setEnabled(false);
            // Taken now, while the sheet is attached: it may be gone when the insert finishes.
            Context ctx = requireContext().getApplicationContext();
            Activity activity = requireActivity();
            new Thread(() -> {
                AppDatabase db = AppDatabase.getInstance(ctx);
                // The insert returns the new row id, which is stored on the entity before
                // scheduling so both the reminder and the callback see it.
                long id = db.recurringExpenseDao().insert(entity);
                entity.id = id;

                // schedule reminder
                RecurringReminderScheduler.schedule(ctx, entity);

                // The callback and dismiss run on the UI thread after the insert and scheduling
                // finish; a sheet already gone is not dismissed again.
                activity.runOnUiThread(() -> {
                    if (callback != null) callback.onSetRecurring(entity);
                    if (isAdded()) dismiss();
                });
            }).start();
        });

        // Skip saves nothing and closes at once on the UI thread.
        btnSkipRecurring.setOnClickListener(v -> {
            if (callback != null) callback.onSkip();
            dismiss();
        });
    }

    // ─────────────────────────────────────────────────────

    private String formatTime(int hour, int minute) {
        // Converts 24-hour values: hour 0 shows 12 AM, hour 12 shows 12 PM, and hour 13 with
        // minute 5 shows 01:05 PM.
        String amPm = hour >= 12 ? "PM" : "AM";
        int h = hour % 12;
        if (h == 0) h = 12;
        return String.format(Locale.getDefault(), "%02d:%02d %s", h, minute, amPm);
    }
}
