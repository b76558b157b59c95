/*
 * Shows one stored event and lets the user edit or delete it. onCreate reads the id, binds the
 * views and wires the buttons. onResume loads the row on a worker thread and passes it to bind on
 * the UI thread, so the screen is rebuilt each time it returns to the foreground. Delete first
 * asks in a dialog, then cancels the reminder and deletes the row off the UI thread before it
 * closes the screen. eventId is the one piece of state that the load, edit and delete paths share.
 */
package com.cybenix.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.cybenix.app.data.EventEntity;
import com.cybenix.app.data.database.AppDatabase;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Read-only view of one stored event, started with {@code event_id}. Edit opens AddEventActivity
 * in its edit mode; Delete cancels the event's reminder and removes the row.
 */
public class EventDetailActivity extends BaseActivity {

    private MaterialToolbar toolbar;
    /**
     * These views are looked up once in onCreate, and after that only bind writes to them, always
     * on the UI thread.
     */
    private TextView tvTitle, tvType, tvDate, tvTime, tvVenue, tvAddress, tvDescription, tvReminder;
    private MaterialButton btnEdit, btnDelete;

    /**
     * -1 means no id was passed; any other value goes unchanged to the DAO, the edit intent and
     * the reminder scheduler.
     */
    private long eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);

        // Same key as AddEventActivity's. Without an id there is nothing to show.
        eventId = getIntent().getLongExtra(AddEventActivity.EXTRA_EVENT_ID, -1);
        // Returning here skips all view lookups and listener setup.
        if (eventId == -1) { finish(); return; }

        toolbar         = findViewById(R.id.toolbar);
        tvTitle         = findViewById(R.id.tvTitle);
        tvType          = findViewById(R.id.tvType);
        tvDate          = findViewById(R.id.tvDate);
        tvTime          = findViewById(R.id.tvTime);
        tvVenue         = findViewById(R.id.tvVenue);
        tvAddress       = findViewById(R.id.tvAddress);
        tvDescription   = findViewById(R.id.tvDescription);
        tvReminder      = findViewById(R.id.tvReminder);
        btnEdit         = findViewById(R.id.btnEdit);
        btnDelete       = findViewById(R.id.btnDelete);

        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the title and up arrow are set only when a bar
        // exists; the navigation click still closes the screen either way.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Event");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> finish());

        // This screen stays on the back stack under the editor, so the reload in onResume shows
        // the edited values when the user comes back.
        btnEdit.setOnClickListener(v -> {
            Intent intent = new Intent(this, AddEventActivity.class);
            intent.putExtra(AddEventActivity.EXTRA_EVENT_ID, eventId);
            startActivity(intent);
        });
        // deleteEvent runs only from the positive button; the null listener on Cancel just
        // dismisses the dialog.
        btnDelete.setOnClickListener(v -> new MaterialAlertDialogBuilder(this)
                .setTitle("Delete Event")
                .setMessage("Delete this event and its reminder?")
                .setPositiveButton("Delete", (d, w) -> deleteEvent())
                .setNegativeButton("Cancel", null)
                .show());
    }

    /**
     * Loading in onResume refreshes the screen after returning from the edit screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The query runs on a new thread each time because Room rejects main-thread queries by
        // default.
        new Thread(() -> {
            EventEntity event = AppDatabase.getInstance(this).eventDao().getEventByIdSync(eventId);
            // A missing event, for example one deleted elsewhere, closes this screen.
            if (event == null) { runOnUiThread(this::finish); return; }
            // Views may only be touched on the UI thread, so bind is posted there.
            runOnUiThread(() -> bind(event));
        }).start();
    }

    /**
     * Date and time are formatted from their own epoch-ms fields in the device locale; "hh:mm a"
     * gives a 12-hour clock, e.g. 02:30 PM.
     */
    private void bind(EventEntity event) {
        tvTitle.setText(event.title);
        tvType.setText(typeLabel(event.eventType));
        tvDate.setText(new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault())
                .format(new Date(event.eventDate)));
        tvTime.setText(new SimpleDateFormat("hh:mm a", Locale.getDefault())
                .format(new Date(event.eventTime)));
        tvVenue.setText(event.venue);
        tvAddress.setText(event.address);
        tvDescription.setText(event.description);

        // The same wording as AddEventActivity's reminder description.
        int min = event.reminderMinutesBefore;
        // Integer division drops the remainder: 2880 gives "2 day(s)", 1500 gives "1 day(s)", 90
        // gives "1 hour(s)", and 45 gives "45 minutes".
        if (!event.reminderEnabled) tvReminder.setText("No reminder set");
        else if (min >= 1440) tvReminder.setText("Notify " + (min / 1440) + " day(s) before");
        else if (min >= 60) tvReminder.setText("Notify " + (min / 60) + " hour(s) before");
        else tvReminder.setText("Notify " + min + " minutes before");
    }

    /**
     * Emoji as in CalendarFragment, then the type's chip name.
     */
    private String typeLabel(String type) {
        // A switch on a null String throws, so null is mapped to "OTHER" first; any unknown value
        // also falls to the default label.
        switch (type != null ? type : "OTHER") {
            case "BIRTHDAY": return "🎂 Birthday";
            case "FUNCTION": return "🎉 Function";
            case "MEETING":  return "🤝 Meeting";
            default:         return "📌 Other";
        }
    }

    private void deleteEvent() {
        // The reminder is cancelled and then the row is deleted, both on a worker thread; the
        // toast and finish run on the UI thread only after both calls return.
        new Thread(() -> {
            EventReminderScheduler.cancel(this, eventId);
            AppDatabase.getInstance(this).eventDao().deleteById(eventId);
            runOnUiThread(() -> {
                Toast.makeText(this, "Event deleted", Toast.LENGTH_SHORT).show();
                finish();
            });
        }).start();
    }
}
