/*
 * Runs the form that either adds an event or edits a stored one, depending on whether the
 * launching intent carries an event id. Chip, picker and switch listeners keep the chosen type,
 * date, time and reminder lead time in fields, and save reads those fields together with the text
 * inputs. Saving runs on a worker thread. An edit re-reads the stored row, cancels its reminder,
 * overwrites the fields and reschedules, while a new event is inserted and scheduled with its
 * generated id. In edit mode the row is loaded on a worker thread and then written into the fields
 * and views on the UI thread.
 */
package com.cybenix.app;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cybenix.app.data.EventEntity;
import com.cybenix.app.data.database.AppDatabase;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddEventActivity extends BaseActivity {

    /**
     * Intent extra key holding the id of the event to edit; when it is absent the screen adds a
     * new event.
     */
    public static final String EXTRA_EVENT_ID = "event_id";

    private MaterialToolbar toolbar;
    private TextInputEditText etTitle, etVenue, etAddress, etDescription;
    private TextView tvDate, tvTime, tvReminderDesc;
    private ChipGroup chipGroupType, chipGroupReminder;
    private SwitchMaterial switchReminder;
    private LinearLayout layoutReminderOptions, buttonContainer;
    private MaterialButton btnSave, btnCancel;

    /**
     * Each field holds a full millisecond timestamp that starts at the moment the screen opens;
     * the date picker rewrites only year, month and day here, and the time picker only hour and
     * minute in selectedTime.
     */
    private long selectedDate = System.currentTimeMillis();
    private long selectedTime = System.currentTimeMillis();
    /**
     * Always one of TYPE_KEYS, since every chip and the load path map onto those four strings.
     */
    private String selectedType = "MEETING";
    /**
     * Lead time in minutes; 30 until a reminder chip is chosen or an edited event supplies its own
     * value.
     */
    private int selectedReminderMinutes = 30;
    /**
     * -1 means adding; any other value is the row being edited, and the toolbar title, button
     * text, toast and save path all branch on it.
     */
    private long editingEventId = -1;

    /**
     * Parallel arrays: the color at an index belongs to the type key at the same index, and
     * getTypeIndex bridges them.
     */
    private static final String[] TYPE_KEYS = {"MEETING", "BIRTHDAY", "FUNCTION", "OTHER"};
    private static final String[] TYPE_COLORS = {
            "#1E88E5", "#E91E63", "#FF9800", "#43A047"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);

        // Read before the setup calls because setupToolbar picks its title from it.
        editingEventId = getIntent().getLongExtra(EXTRA_EVENT_ID, -1);

        initViews();
        checkExactAlarmPermission();
        setupToolbar();
        setupTypeChips();
        setupReminderChips();
        setupDateTimePickers();
        setupReminderToggle();
        setupButtons();
        applyKeyboardInsets(buttonContainer,
                findViewById(R.id.nestedScrollView));

        // Loading runs after views and listeners exist, since its result is written into those
        // views.
        if (editingEventId != -1) {
            loadForEdit(editingEventId);
        }
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        etTitle = findViewById(R.id.etTitle);
        etVenue = findViewById(R.id.etVenue);
        etAddress = findViewById(R.id.etAddress);
        etDescription = findViewById(R.id.etDescription);
        tvDate = findViewById(R.id.tvDate);
        tvTime = findViewById(R.id.tvTime);
        tvReminderDesc = findViewById(R.id.tvReminderDesc);
        chipGroupType = findViewById(R.id.chipGroupType);
        chipGroupReminder = findViewById(R.id.chipGroupReminder);
        switchReminder = findViewById(R.id.switchReminder);
        layoutReminderOptions = findViewById(R.id.layoutReminderOptions);
        buttonContainer = findViewById(R.id.buttonContainer);
        btnSave = findViewById(R.id.btnSave);
        btnCancel = findViewById(R.id.btnCancel);

        // Shows the opening moment as the default date and time until the user picks or an edited
        // event replaces them.
        tvDate.setText(formatDate(selectedDate));
        tvTime.setText(formatTime(selectedTime));
    }

    private void checkExactAlarmPermission() {
        // canScheduleExactAlarms exists only from Android 12 (API S), so older versions skip the
        // prompt entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            android.app.AlarmManager am = (android.app.AlarmManager)
                    getSystemService(ALARM_SERVICE);
            // Prompts only when exact alarms are not yet allowed; the package: URI opens this
            // app's own settings page, and Not now just closes the dialog.
            if (am != null && !am.canScheduleExactAlarms()) {
                new com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
                        .setTitle("Enable Precise Reminders")
                        .setMessage("For reminders to fire at the exact time, "
                                + "allow exact alarms in Settings.\n\n"
                                + "Reminders will still work without it, but may be a few minutes late.")
                        .setPositiveButton("Open Settings", (di, i) -> startActivity(
                                new android.content.Intent(
                                        android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                                        android.net.Uri.parse("package:" + getPackageName()))))
                        .setNegativeButton("Not now", null)
                        .show();
            }
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // The back arrow closes the screen without saving.
        toolbar.setNavigationOnClickListener(v -> finish());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(
                    editingEventId != -1 ? "Edit Event" : "Add Event");
        }
    }

    private void setupTypeChips() {
        chipGroupType.setOnCheckedStateChangeListener((group, checked) -> {
            // When no chip is checked the previous type is kept; otherwise only the first checked
            // id is read, and any chip other than the three named maps to OTHER.
            if (checked.isEmpty()) return;
            int id = checked.get(0);
            if (id == R.id.chipMeeting) selectedType = "MEETING";
            else if (id == R.id.chipBirthday) selectedType = "BIRTHDAY";
            else if (id == R.id.chipFunction) selectedType = "FUNCTION";
            else selectedType = "OTHER";
        });
    }

    private void setupReminderChips() {
        chipGroupReminder.setOnCheckedStateChangeListener((group, checked) -> {
            if (checked.isEmpty()) return;
            int id = checked.get(0);
            // Each chip maps to a lead time in minutes, e.g. 1440 for one day and 2880 for two; an
            // unmatched id leaves the value unchanged but still refreshes the text.
            if (id == R.id.chip15min) selectedReminderMinutes = 15;
            else if (id == R.id.chip30min) selectedReminderMinutes = 30;
            else if (id == R.id.chip1hour) selectedReminderMinutes = 60;
            else if (id == R.id.chip1day) selectedReminderMinutes = 1440;
            else if (id == R.id.chip2days) selectedReminderMinutes = 2880;
            updateReminderDesc();
        });
    }

    /**
     * Describes the lead time in its largest whole unit: 2880 gives "Notify 2 day(s) before", 60
     * gives "Notify 1 hour(s) before", 15 stays in minutes; integer division truncates, so 90
     * would read as 1 hour.
     */
    private void updateReminderDesc() {
        // With the switch off the lead time is kept but not described.
        if (!switchReminder.isChecked()) {
            tvReminderDesc.setText("No reminder set");
            return;
        }
        String desc;
        if (selectedReminderMinutes >= 1440) {
            desc = "Notify " + (selectedReminderMinutes / 1440) + " day(s) before";
        } else if (selectedReminderMinutes >= 60) {
            desc = "Notify " + (selectedReminderMinutes / 60) + " hour(s) before";
        } else {
            desc = "Notify " + selectedReminderMinutes + " minutes before";
        }
        tvReminderDesc.setText(desc);
    }

    private void setupDateTimePickers() {
        tvDate.setOnClickListener(v -> {
            // A fresh Calendar seeded from the stored value makes the dialog open on the chosen
            // date; changes are applied to the same Calendar only when OK is pressed.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(selectedDate);
            new DatePickerDialog(this, (view, year, month, day) -> {
                // The picker reports zero-based months, as Calendar expects, so the values pass
                // straight through.
                cal.set(year, month, day);
                selectedDate = cal.getTimeInMillis();
                tvDate.setText(formatDate(selectedDate));
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)).show();
        });

        tvTime.setOnClickListener(v -> {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(selectedTime);
            // The trailing false asks for a 12-hour clock, matching formatTime's hh:mm a.
            new TimePickerDialog(this, (view, hour, minute) -> {
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, minute);
                selectedTime = cal.getTimeInMillis();
                tvTime.setText(formatTime(selectedTime));
            }, cal.get(Calendar.HOUR_OF_DAY),
                    cal.get(Calendar.MINUTE), false).show();
        });
    }

    private void setupReminderToggle() {
        // Sets the starting visibility and text from the switch's current state, because the
        // listener below only reacts to later changes.
        layoutReminderOptions.setVisibility(
                switchReminder.isChecked() ? View.VISIBLE : View.GONE);
        updateReminderDesc();

        // Hiding the options keeps the chosen lead time; it is still saved, just with
        // reminderEnabled false.
        switchReminder.setOnCheckedChangeListener((btn, checked) -> {
            layoutReminderOptions.setVisibility(checked ? View.VISIBLE : View.GONE);
            updateReminderDesc();
        });
    }

    private void setupButtons() {
        btnCancel.setOnClickListener(v -> finish());
        btnSave.setOnClickListener(v -> validateAndSave());
    }

    private void validateAndSave() {
        // The title is the only required field; venue, address and description may be saved as
        // empty strings.
        String title = getText(etTitle);
        if (title.isEmpty()) {
            etTitle.setError("Event title required");
            etTitle.requestFocus();
            return;
        }

        // Disabling the button stops a second tap from starting another worker and writing a
        // duplicate while this one runs.
        btnSave.setEnabled(false);
        btnSave.setText(editingEventId != -1 ? "Updating..." : "Saving...");

        // The color is resolved before the worker starts; e.g. FUNCTION sits at index 2 and gets
        // #FF9800.
        String color = TYPE_COLORS[getTypeIndex()];
        new Thread(() -> {
            AppDatabase db = AppDatabase.getInstance(this);
            if (editingEventId != -1) {
                // The stored row is re-read rather than rebuilt, so its id and any columns this
                // form does not set keep their values.
                EventEntity existing = db.eventDao().getEventByIdSync(editingEventId);
                if (existing != null) {
                    // The old alarm is cancelled before the update, and a new one is scheduled
                    // only if reminders stay on, so switching them off leaves no alarm.
                    EventReminderScheduler.cancel(this, editingEventId);
                    existing.title = title;
                    existing.eventType = selectedType;
                    existing.eventDate = selectedDate;
                    existing.eventTime = selectedTime;
                    existing.venue = getText(etVenue);
                    existing.address = getText(etAddress);
                    existing.description = getText(etDescription);
                    existing.reminderEnabled = switchReminder.isChecked();
                    existing.reminderMinutesBefore = selectedReminderMinutes;
                    existing.color = color;
                    db.eventDao().update(existing);
                    if (existing.reminderEnabled) EventReminderScheduler.schedule(this, existing);
                }
            } else {
                EventEntity event = new EventEntity();
                event.title = title;
                event.eventType = selectedType;
                event.eventDate = selectedDate;
                event.eventTime = selectedTime;
                event.venue = getText(etVenue);
                event.address = getText(etAddress);
                event.description = getText(etDescription);
                event.reminderEnabled = switchReminder.isChecked();
                event.reminderMinutesBefore = selectedReminderMinutes;
                event.color = color;
                // insert returns the generated row id, which is stored on the entity before
                // scheduling so the reminder refers to the saved row.
                event.id = db.eventDao().insert(event);
                if (event.reminderEnabled) EventReminderScheduler.schedule(this, event);
            }
            // Toast and finish must run on the UI thread; finishing returns to the previous
            // screen.
            runOnUiThread(() -> {
                Toast.makeText(this,
                        editingEventId != -1 ? "Event updated!" : "Event saved!",
                        Toast.LENGTH_SHORT).show();
                finish();
            });
        }).start();
    }

    /**
     * Linear search over the four keys; an unknown type falls back to index 0, the MEETING color.
     */
    private int getTypeIndex() {
        for (int i = 0; i < TYPE_KEYS.length; i++) {
            if (TYPE_KEYS[i].equals(selectedType)) return i;
        }
        return 0;
    }

    private void loadForEdit(long eventId) {
        new Thread(() -> {
            AppDatabase db = AppDatabase.getInstance(this);
            EventEntity event = db.eventDao().getEventByIdSync(eventId);
            // If the row is missing the form keeps its add-style defaults, though the title still
            // reads Edit Event.
            if (event == null) return;
            runOnUiThread(() -> {
                etTitle.setText(event.title);
                if (event.venue != null) etVenue.setText(event.venue);
                if (event.address != null) etAddress.setText(event.address);
                if (event.description != null) etDescription.setText(event.description);
                selectedDate = event.eventDate;
                selectedTime = event.eventTime;
                tvDate.setText(formatDate(selectedDate));
                tvTime.setText(formatTime(selectedTime));
                // A null type becomes MEETING, the same fallback selectTypeChip uses for any
                // unrecognised string.
                selectedType = event.eventType != null ? event.eventType : "MEETING";
                selectTypeChip(selectedType);
                // setChecked fires the toggle listener, which shows or hides the reminder options
                // to match.
                switchReminder.setChecked(event.reminderEnabled);
                selectedReminderMinutes = event.reminderMinutesBefore;
                selectReminderChip(selectedReminderMinutes);
                // Called again after the minutes are restored, because the switch listener ran
                // while the previous lead time was still set.
                updateReminderDesc();
            });
        }).start();
    }

    private void selectTypeChip(String type) {
        switch (type) {
            case "BIRTHDAY": chipGroupType.check(R.id.chipBirthday); break;
            case "FUNCTION": chipGroupType.check(R.id.chipFunction); break;
            case "OTHER":    chipGroupType.check(R.id.chipOther);    break;
            default:         chipGroupType.check(R.id.chipMeeting);  break;
        }
    }

    /**
     * Any lead time without its own chip, including 30, checks the 30-minute chip.
     */
    private void selectReminderChip(int minutes) {
        switch (minutes) {
            case 15:   chipGroupReminder.check(R.id.chip15min);  break;
            case 60:   chipGroupReminder.check(R.id.chip1hour);  break;
            case 1440: chipGroupReminder.check(R.id.chip1day);   break;
            case 2880: chipGroupReminder.check(R.id.chip2days);  break;
            default:   chipGroupReminder.check(R.id.chip30min);  break;
        }
    }

    /**
     * Returns trimmed text, or an empty string when the field has no Editable, so callers never
     * get null.
     */
    private String getText(TextInputEditText et) {
        return et.getText() != null ? et.getText().toString().trim() : "";
    }

    private String formatDate(long millis) {
        // Weekday, two-digit day, short month and four-digit year in the device locale; a new
        // formatter is made on each call.
        return new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault())
                .format(new Date(millis));
    }

    private String formatTime(long millis) {
        // 12-hour clock with an AM/PM marker, matching the 12-hour time picker.
        return new SimpleDateFormat("hh:mm a", Locale.getDefault())
                .format(new Date(millis));
    }
}
