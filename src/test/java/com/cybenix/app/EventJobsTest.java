/*
 * Drives the event and calendar flows end to end under Robolectric. Each test builds real
 * activities and clicks their views. It then checks the database through the DAOs or raw SQL,
 * alarms through the shadow AlarmManager and notifications through the shadow NotificationManager.
 * Timing goes through the TestThreads helpers: settle after clicks that post work, waitFor until a
 * screen finishes, onWorker around every DAO call, and layOut before reading RecyclerView
 * children. The database is fetched in setUp and closed in tearDown.
 */
package com.cybenix.app;

import static com.cybenix.app.TestThreads.layOut;
import static com.cybenix.app.TestThreads.onWorker;
import static com.cybenix.app.TestThreads.settle;
import static com.cybenix.app.TestThreads.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cybenix.app.data.EventEntity;
import com.cybenix.app.data.ExpenseEntity;
import com.cybenix.app.data.IncomeEntity;
import com.cybenix.app.data.database.AppDatabase;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Events and the AD calendar month, through the real screens and database.
 */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    /**
     * Application context shared by the database, the alarm and notification services and the
     * intents built in these tests.
     */
    private final Context ctx = ApplicationProvider.getApplicationContext();
    private AppDatabase db;

    /**
     * Takes the AppDatabase singleton for this test; closeInstance in tearDown pairs with it, so
     * each test calls getInstance again.
     */
    @Before
    public void setUp() {
        db = AppDatabase.getInstance(ctx);
    }

    @After
    public void tearDown() {
        AppDatabase.closeInstance();
    }

    /**
     * Save with an empty title only sets an error on the title field. Then a title, a date ten
     * days ahead, 10:30 and the one-hour chip are entered. The alarm must fire at 10:30 minus 60
     * minutes, that is 9:30 on the picked day. The day is compared by year and day of year, so the
     * check still holds across a month or year boundary.
     */
    @Test
    public void addEventRefusesEmptyTitleThenRemindsOnThePickedDayLessTheLead() throws Exception {
        AddEventActivity add = Robolectric.buildActivity(AddEventActivity.class).setup().get();
        add.findViewById(R.id.btnSave).performClick();
        assertEquals("Event title required",
                String.valueOf(((TextView) add.findViewById(R.id.etTitle)).getError()));

        ((TextView) add.findViewById(R.id.etTitle)).setText("Team lunch");
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(System.currentTimeMillis());
        // Ten days out keeps the 9:30 trigger in the future whatever time of day the test runs.
        day.add(Calendar.DAY_OF_MONTH, 10);
        add.findViewById(R.id.tvDate).performClick();
        // The date text opens a DatePickerDialog; the latest shown dialog is taken, set, and
        // confirmed with its positive button as a tap on OK would.
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle runs between the pickers so the confirmed date is handled before the time picker
        // is opened.
        settle();
        add.findViewById(R.id.tvTime).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(10, 30);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ((CompoundButton) add.findViewById(R.id.switchReminder)).setChecked(true);
        // The one-hour chip sets the 60-minute lead that is subtracted from 10:30 in the checks
        // below.
        add.findViewById(R.id.chip1hour).performClick();
        add.findViewById(R.id.btnSave).performClick();
        // The database is read only after the screen finishes following Save.
        waitFor(add::isFinishing);

        // Exactly one row also proves that the earlier empty-title Save stored nothing.
        List<EventEntity> rows = onWorker(() -> db.eventDao().getAllEventsSync());
        assertEquals(1, rows.size());
        assertEquals("Team lunch", rows.get(0).title);
        Calendar fire = Calendar.getInstance();
        // peekNextScheduledAlarm gives the earliest pending alarm, and only one is expected here.
        fire.setTimeInMillis(shadowOf(alarms()).peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(day.get(Calendar.YEAR), fire.get(Calendar.YEAR));
        assertEquals(day.get(Calendar.DAY_OF_YEAR), fire.get(Calendar.DAY_OF_YEAR));
        // 10:30 less the 60-minute chip gives 9:30, read in the default time zone that Calendar
        // uses.
        assertEquals(9, fire.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, fire.get(Calendar.MINUTE));
    }

    /**
     * addEventWithReminder stores and schedules the event directly, so firing the next alarm posts
     * that event's notification. Title Dentist, a 30-minute lead and venue Clinic give the text
     * 'in 30 minutes at Clinic'. The fired reminder leaves one unread row in app_notifications.
     * Tapping that row in the bottom sheet must bring the count to zero and start
     * EventDetailActivity with the event's id.
     */
    @Test
    public void firedReminderNotifiesAndTheSheetMarksItReadAndOpensTheEvent() throws Exception {
        long id = addEventWithReminder("Dentist");
        shadowOf(alarms()).fireAlarm(shadowOf(alarms()).peekNextScheduledAlarm());
        settle();

        Notification posted = shadowOf((NotificationManager)
                ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("📅 Dentist", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("in 30 minutes at Clinic", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, unreadCount());

        // The dashboard hosts the sheet, and its shadow records the activity that the row click
        // starts.
        DashboardActivity host = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        NotificationsBottomSheet sheet = new NotificationsBottomSheet();
        sheet.show(host.getSupportFragmentManager(), "Notifications");
        settle();
        RecyclerView list = sheet.requireView().findViewById(R.id.rvNotifications);
        // layOut makes the RecyclerView create its rows; without it getChildAt(0) has no row to
        // return.
        layOut(list);
        View row = list.getChildAt(0);
        assertEquals("📅 Dentist", ((TextView) row.findViewById(R.id.tvNotifTitle)).getText().toString());
        row.performClick();
        settle();

        assertEquals(0, unreadCount());
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getLongExtra("event_id", -1));
    }

    /**
     * Checks the detail screen's fields for the stored meeting, then the edit round trip, then
     * delete. The intent that btnEdit starts is handed unchanged to a new AddEventActivity, so the
     * form loads the same event. After its Save, pausing and resuming the detail screen must show
     * the new title. A single scheduled alarm after editing shows the reminder was replaced, not
     * added; after delete none remain.
     */
    @Test
    public void detailShowsEditsAndDeletesTheEvent() throws Exception {
        long id = addEventWithReminder("Dentist");
        ActivityController<EventDetailActivity> detail = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent(ctx, EventDetailActivity.class).putExtra("event_id", id)).setup();
        settle();
        EventDetailActivity screen = detail.get();
        assertEquals("Dentist", text(screen, R.id.tvTitle));
        // The MEETING type shows as its emoji label, and the 30-minute lead as a sentence.
        assertEquals("🤝 Meeting", text(screen, R.id.tvType));
        assertEquals("Clinic", text(screen, R.id.tvVenue));
        assertEquals("Notify 30 minutes before", text(screen, R.id.tvReminder));

        screen.findViewById(R.id.btnEdit).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        AddEventActivity form = Robolectric.buildActivity(AddEventActivity.class, edit).setup().get();
        settle();
        assertEquals("Dentist", text(form, R.id.etTitle));
        ((TextView) form.findViewById(R.id.etTitle)).setText("Dentist checkup");
        form.findViewById(R.id.btnSave).performClick();
        waitFor(form::isFinishing);
        // Pause then resume plays the return from the form, which is when the detail screen is
        // expected to reload.
        detail.pause().resume();
        settle();
        assertEquals("Dentist checkup", text(screen, R.id.tvTitle));
        assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());

        // Delete asks first; the positive button of the AppCompat AlertDialog confirms it.
        screen.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
        // getEventByIdSync gives null once the row is gone.
        assertNull(onWorker(() -> db.eventDao().getEventByIdSync(id)));
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
        assertTrue(screen.isFinishing());
    }

    /**
     * An event, an income and an expense are stored two, four and seven days after the 1st of the
     * current month at noon. That lands them on days 3, 5 and 8. On the calendar tab those days
     * carry one dot each, and the other days from 1 to 8 carry none. The month list shows a date
     * header before each entry; income is signed + and grouped (1500 → '+1,500'), expense signed
     * -. The next month holds nothing, so it shows the empty text.
     */
    @Test
    public void calendarShowsTheMonthsEntriesOnTheirDaysAndMovesToTheNextMonth() throws Exception {
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(System.currentTimeMillis());
        month.set(Calendar.DAY_OF_MONTH, 1);
        // Noon leaves twelve hours either side, so adding whole 24-hour days still lands on the
        // intended date across a one-hour clock change.
        month.set(Calendar.HOUR_OF_DAY, 12);
        onWorker(() -> {
            EventEntity e = new EventEntity();
            e.title = "Lunch";
            e.eventType = "MEETING";
            // The 1st plus 2 days is the 3rd; the event's time is the same instant as its date.
            e.eventDate = month.getTimeInMillis() + 2 * DAY;
            e.eventTime = e.eventDate;
            db.eventDao().insert(e);
            db.incomeDao().insert(new IncomeEntity(1500, 0, month.getTimeInMillis() + 4 * DAY, "Salary", null));
            db.expenseDao().insert(new ExpenseEntity(250, 0, month.getTimeInMillis() + 7 * DAY, "Taxi", null));
            return null;
        });

        // Tab 1 holds calendarPersonalContainer, with the month heading, day grid and month list
        // read below.
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((TabLayout) dash.findViewById(R.id.tabLayoutDashboard)).getTabAt(1).select();
        settle();
        View cal = dash.findViewById(R.id.calendarPersonalContainer);
        SimpleDateFormat monthFmt = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        assertEquals(monthFmt.format(month.getTime()), text(cal, R.id.tvMonthYear));
        GridLayout grid = cal.findViewById(R.id.gridCalendar);
        for (int d = 1; d <= 8; d++) {
            // dotsOn returns -1 when no cell shows that day, which fails this check just as a
            // wrong count would.
            assertEquals("dots on day " + d, d == 3 || d == 5 || d == 8 ? 1 : 0, dotsOn(grid, d));
        }
        SimpleDateFormat dayFmt = new SimpleDateFormat("EEE, dd MMM", Locale.getDefault());
        long first = month.getTimeInMillis();
        RecyclerView items = cal.findViewById(R.id.rvMonthItems);
        layOut(items);
        // rowTitles gives a header row's date text and an entry row's title, in layout order.
        assertEquals(List.of(dayFmt.format(first + 2 * DAY), "Lunch", dayFmt.format(first + 4 * DAY), "+1,500",
                dayFmt.format(first + 7 * DAY), "-250"), rowTitles(items));

        cal.findViewById(R.id.btnNextMonth).performClick();
        settle();
        // The local Calendar is moved as well, only to build the expected month heading.
        month.add(Calendar.MONTH, 1);
        assertEquals(monthFmt.format(month.getTime()), text(cal, R.id.tvMonthYear));
        assertEquals("Nothing this month", text(cal, R.id.tvNoItems));
        assertEquals(View.VISIBLE, cal.findViewById(R.id.tvNoItems).getVisibility());
    }

    /**
     * The stored expense falls on the 3rd of next month. Two quick Next taps let the first tap's
     * load, for the month with the expense, finish while the screen already targets the month
     * after. That late result must neither fill the list nor put a dot on day 3. Once everything
     * settles, the heading shows the month two ahead, which is empty.
     */
    @Test
    public void aMonthsLoadLandingAfterTheNextTapIsNotShownUnderTheNewerMonth() throws Exception {
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 12);
        month.add(Calendar.MONTH, 1);
        onWorker(() -> db.expenseDao().insert(
                new ExpenseEntity(250, 0, month.getTimeInMillis() + 2 * DAY, "Taxi", null)));
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((TabLayout) dash.findViewById(R.id.tabLayoutDashboard)).getTabAt(1).select();
        settle();
        View cal = dash.findViewById(R.id.calendarPersonalContainer);
        RecyclerView items = cal.findViewById(R.id.rvMonthItems);

        // Next twice quickly: the first tap's month is loaded, and lands after the second tap.
        cal.findViewById(R.id.btnNextMonth).performClick();
        // Polls up to 500 × 20 ms, 10 seconds, until the main looper has a pending task, taken
        // here as the first tap's load arriving.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
        cal.findViewById(R.id.btnNextMonth).performClick();
        // Runs only one queued task, the late load, without settling the second tap's work.
        shadowOf(Looper.getMainLooper()).runOneTask();
        layOut(items);
        assertEquals(List.of(), rowTitles(items));
        assertEquals(0, dotsOn(cal.findViewById(R.id.gridCalendar), 3));

        // Now the second tap's load completes; the heading must be two months past the current
        // one.
        settle();
        month.add(Calendar.MONTH, 1);
        SimpleDateFormat monthFmt = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        assertEquals(monthFmt.format(month.getTime()), text(cal, R.id.tvMonthYear));
        assertEquals(View.VISIBLE, cal.findViewById(R.id.tvNoItems).getVisibility());
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private static final long DAY = 86_400_000L;

    /** Stores a meeting five days ahead with a 30-minute reminder and schedules it as Save does. */
    private long addEventWithReminder(String title) throws Exception {
        EventEntity e = new EventEntity();
        e.title = title;
        e.eventType = "MEETING";
        e.eventDate = System.currentTimeMillis() + 5 * DAY;
        e.eventTime = e.eventDate;
        e.venue = "Clinic";
        e.reminderEnabled = true;
        e.reminderMinutesBefore = 30;
        // The id from insert is set on the entity before schedule is called, and it is returned
        // for the tests' id checks.
        e.id = onWorker(() -> db.eventDao().insert(e));
        EventReminderScheduler.schedule(ctx, e);
        return e.id;
    }

    private AlarmManager alarms() {
        return (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Counts app_notifications rows with is_read = 0. COUNT(*) always yields one row, so
     * moveToFirst has a row, and try-with-resources closes the cursor.
     */
    private int unreadCount() throws Exception {
        return onWorker(() -> {
            try (Cursor c = db.query("SELECT COUNT(*) FROM app_notifications WHERE is_read = 0", null)) {
                c.moveToFirst();
                return c.getInt(0);
            }
        });
    }

    /**
     * Looks in the window's decor view, so any view of the activity can be found by id.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns how many dot views sit in layoutDots of the grid cell whose tvDay text equals the
     * day number, or -1 when no cell matches.
     */
    private static int dotsOn(GridLayout grid, int day) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (String.valueOf(day).equals(text(cell, R.id.tvDay))) {
                return ((ViewGroup) cell.findViewById(R.id.layoutDots)).getChildCount();
            }
        }
        return -1;
    }

    /**
     * Only children currently laid out are read, so callers run layOut first.
     */
    private static List<String> rowTitles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            View header = row.findViewById(R.id.tvDateHeader);
            titles.add(text(row, header != null ? R.id.tvDateHeader : R.id.tvTitle));
        }
        return titles;
    }
}
