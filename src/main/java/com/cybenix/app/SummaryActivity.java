/*
 * Shows total income, total expense and their difference for a period picked with chips: all time,
 * a day, a week, a month or a year. currentMode and currentCalendar are the shared state. A chip
 * change resets the calendar to now, and the previous and next buttons move it by one unit of the
 * current mode. Each load method works on a copy of the calendar to get start and end times in
 * milliseconds and sets the period label. It then passes the range to the single-thread executor,
 * which asks TransactionDao for the totals and posts the three values back to the UI thread.
 */
package com.cybenix.app;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cybenix.app.data.dao.TransactionDao;
import com.cybenix.app.data.database.AppDatabase;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SummaryActivity extends BaseActivity {

    private TextView tvPeriod;
    private TextView tvIncome;
    private TextView tvExpense;
    private TextView tvBalance;
    private ImageButton btnPrevious;
    private ImageButton btnNext;

    private TransactionDao dao;
    private Calendar currentCalendar;

    // 0 = All, 1 = Daily, 2 = Weekly, 3 = Monthly, 4 = Yearly
    private int currentMode = 0;

    /** One thread runs the loads in the order asked, so the last period chosen is shown last. */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's navigation icon just closes the screen.
        toolbar.setNavigationOnClickListener(v -> finish());

        tvPeriod = findViewById(R.id.tvPeriod);
        tvIncome = findViewById(R.id.tvIncome);
        tvExpense = findViewById(R.id.tvExpense);
        tvBalance = findViewById(R.id.tvBalance);
        btnPrevious = findViewById(R.id.btnPrevious);
        btnNext = findViewById(R.id.btnNext);

        dao = AppDatabase.getInstance(this).transactionDao();
        currentCalendar = Calendar.getInstance();

        ChipGroup chipGroup = findViewById(R.id.chipGroupSummary);
        Chip chipAll = findViewById(R.id.chipAll);
        Chip chipDaily = findViewById(R.id.chipDaily);
        Chip chipWeekly = findViewById(R.id.chipWeekly);
        Chip chipMonthly = findViewById(R.id.chipMonthly);
        Chip chipYearly = findViewById(R.id.chipYearly);

        btnPrevious.setOnClickListener(v -> navigatePrevious());
        btnNext.setOnClickListener(v -> navigateNext());

        // Default: All selected
        chipAll.setChecked(true);
        // chipAll is checked before the group listener is attached, so that does not trigger a
        // load and the first all-time load is called here.
        loadAll();

        chipGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Every chip change restarts from today, so a day, week, month or year view always
            // opens on the current one.
            currentCalendar = Calendar.getInstance();

            if (checkedId == R.id.chipAll) {
                currentMode = 0;
                loadAll();
            } else if (checkedId == R.id.chipDaily) {
                currentMode = 1;
                loadDaily();
            } else if (checkedId == R.id.chipWeekly) {
                currentMode = 2;
                loadWeekly();
            } else if (checkedId == R.id.chipMonthly) {
                currentMode = 3;
                loadMonthly();
            } else if (checkedId == R.id.chipYearly) {
                currentMode = 4;
                loadYearly();
            }
        });
    }

    /**
     * Mode 0 has no case and does nothing, which matches the arrows being disabled in the all-time
     * view.
     */
    private void navigatePrevious() {
        switch (currentMode) {
            case 1: currentCalendar.add(Calendar.DAY_OF_MONTH, -1); loadDaily(); break;
            case 2: currentCalendar.add(Calendar.WEEK_OF_YEAR, -1); loadWeekly(); break;
            case 3: currentCalendar.add(Calendar.MONTH, -1); loadMonthly(); break;
            case 4: currentCalendar.add(Calendar.YEAR, -1); loadYearly(); break;
        }
    }

    private void navigateNext() {
        switch (currentMode) {
            case 1: currentCalendar.add(Calendar.DAY_OF_MONTH, 1); loadDaily(); break;
            case 2: currentCalendar.add(Calendar.WEEK_OF_YEAR, 1); loadWeekly(); break;
            case 3: currentCalendar.add(Calendar.MONTH, 1); loadMonthly(); break;
            case 4: currentCalendar.add(Calendar.YEAR, 1); loadYearly(); break;
        }
    }

    /**
     * The all-time view disables and dims both arrows; each of the other load methods enables them
     * again.
     */
    private void loadAll() {
        tvPeriod.setText("All");
        btnPrevious.setEnabled(false);
        btnNext.setEnabled(false);
        btnPrevious.setAlpha(0.3f);
        btnNext.setAlpha(0.3f);

        executor.execute(() -> {
            // All time means from epoch 0 to now, so transactions dated in the future are left
            // out.
            double income = dao.getTotalIncome(0, System.currentTimeMillis());
            double expense = dao.getTotalExpense(0, System.currentTimeMillis());
            double balance = income - expense;

            runOnUiThread(() -> {
                // String concatenation uses Double's default form, so 1500 is shown as "1500.0".
                tvIncome.setText("" + income);
                tvExpense.setText("" + expense);
                tvBalance.setText("" + balance);
            });
        });
    }

    private void loadDaily() {
        btnPrevious.setEnabled(true);
        btnNext.setEnabled(true);
        btnPrevious.setAlpha(1f);
        btnNext.setAlpha(1f);

        long startOfDay = startOfDay(currentCalendar);
        long endOfDay = endOfDay(currentCalendar);

        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        tvPeriod.setText(sdf.format(currentCalendar.getTime()));

        loadSummary(startOfDay, endOfDay);
    }

    private void loadWeekly() {
        btnPrevious.setEnabled(true);
        btnNext.setEnabled(true);
        btnPrevious.setAlpha(1f);
        btnNext.setAlpha(1f);

        Calendar start = (Calendar) currentCalendar.clone();
        // The week starts on the locale's first day: with Sunday first, a Wednesday moves back to
        // that Sunday, and the end is 6 days later on Saturday.
        start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 6);

        long startOfDay = startOfDay(start);
        long endOfDay = endOfDay(end);

        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd", Locale.getDefault());
        tvPeriod.setText(sdf.format(start.getTime()) + " - " + sdf.format(end.getTime()));

        loadSummary(startOfDay, endOfDay);
    }

    private void loadMonthly() {
        btnPrevious.setEnabled(true);
        btnNext.setEnabled(true);
        btnPrevious.setAlpha(1f);
        btnNext.setAlpha(1f);

        Calendar start = (Calendar) currentCalendar.clone();
        start.set(Calendar.DAY_OF_MONTH, 1);
        Calendar end = (Calendar) start.clone();
        // getActualMaximum gives the real month length, such as 29 for a leap-year February, so
        // the range ends on the month's last day.
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));

        long startOfDay = startOfDay(start);
        long endOfDay = endOfDay(end);

        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        // The label uses currentCalendar rather than start, which falls in the same month.
        tvPeriod.setText(sdf.format(currentCalendar.getTime()));

        loadSummary(startOfDay, endOfDay);
    }

    private void loadYearly() {
        btnPrevious.setEnabled(true);
        btnNext.setEnabled(true);
        btnPrevious.setAlpha(1f);
        btnNext.setAlpha(1f);

        Calendar start = (Calendar) currentCalendar.clone();
        start.set(Calendar.DAY_OF_YEAR, 1);
        Calendar end = (Calendar) start.clone();
        // The year ends on day 365 or 366, depending on whether the year is a leap year.
        end.set(Calendar.DAY_OF_YEAR, end.getActualMaximum(Calendar.DAY_OF_YEAR));

        long startOfDay = startOfDay(start);
        long endOfDay = endOfDay(end);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
        tvPeriod.setText(sdf.format(currentCalendar.getTime()));

        loadSummary(startOfDay, endOfDay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loads already queued still finish; the thread then ends.
        executor.shutdown();
    }

    /**
     * Both totals are read on the executor thread and only the text updates go back to the UI
     * thread.
     */
    private void loadSummary(long startDate, long endDate) {
        executor.execute(() -> {
            double income = dao.getTotalIncome(startDate, endDate);
            double expense = dao.getTotalExpense(startDate, endDate);
            double balance = income - expense;

            runOnUiThread(() -> {
                tvIncome.setText("" + income);
                tvExpense.setText("" + expense);
                tvBalance.setText("" + balance);
            });
        });
    }

    /**
     * The calendar is cloned so the caller's date is unchanged, and the time is set to
     * 00:00:00.000 of that day.
     */
    private long startOfDay(Calendar cal) {
        Calendar c = (Calendar) cal.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * The time is set to 23:59:59.999 so the range takes in the whole last day, down to its final
     * millisecond.
     */
    private long endOfDay(Calendar cal) {
        Calendar c = (Calendar) cal.clone();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTimeInMillis();
    }
}
