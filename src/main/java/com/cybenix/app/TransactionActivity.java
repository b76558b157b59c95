/*
 * Lists transactions for a chosen period, together with that period's income, expense and net, the
 * balance before it and the running total. The filter chips set currentMode and reset
 * currentCalendar to now, and the arrow buttons move currentCalendar by one period. Each change,
 * and every onResume, calls load. load turns the mode and calendar into an inclusive epoch-ms
 * range, updates the header at once, then queries the DAO on a worker thread and posts the list
 * and totals back. step and load both read currentMode and currentCalendar.
 */
package com.cybenix.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenix.app.adapters.TransactionAdapter;
import com.cybenix.app.data.dao.TransactionDao;
import com.cybenix.app.data.database.AppDatabase;
import com.cybenix.app.models.Transaction;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Every income and expense, newest first, for all time or a chosen day, week, month or year, with
 * the period's totals, the balance carried in from before it and the running total. Tapping a row
 * opens the editor; the list reloads on return.
 */
public class TransactionActivity extends BaseActivity {

    private TextView tvContext, tvIncome, tvExpense, tvBalance, tvPreviousBalance, tvTotalBalance;
    /**
     * shimmer stands in for the list while a load runs; load shows it and hides the list, and the
     * posted result swaps them back.
     */
    private View btnPrev, btnNext, shimmer;
    private RecyclerView rvTransactions;
    private TransactionAdapter adapter;

    /**
     * The DAO comes from the AppDatabase instance and is called only from worker threads.
     */
    private TransactionDao dao;
    /** The reference date for the selected period. Every mode change resets it to today. */
    private Calendar currentCalendar = Calendar.getInstance();

    // 0 = All, 1 = Daily, 2 = Weekly, 3 = Monthly, 4 = Yearly
    private int currentMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        tvContext = findViewById(R.id.tvContext);
        tvIncome = findViewById(R.id.tvIncome);
        tvExpense = findViewById(R.id.tvExpense);
        tvBalance = findViewById(R.id.tvBalance);
        tvPreviousBalance = findViewById(R.id.tvPreviousBalance);
        tvTotalBalance = findViewById(R.id.tvTotalBalance);
        btnPrev = findViewById(R.id.btnPrev);
        btnNext = findViewById(R.id.btnNext);
        shimmer = findViewById(R.id.shimmerContainer);
        rvTransactions = findViewById(R.id.rvTransactions);

        dao = AppDatabase.getInstance(this).transactionDao();
        // The adapter starts empty; each load replaces its rows through update.
        adapter = new TransactionAdapter(this, new ArrayList<>());
        rvTransactions.setLayoutManager(new LinearLayoutManager(this));
        rvTransactions.setAdapter(adapter);

        btnPrev.setOnClickListener(v -> step(-1));
        btnNext.setOnClickListener(v -> step(1));

        ((ChipGroup) findViewById(R.id.chipGroupFilter)).setOnCheckedStateChangeListener((group, ids) -> {
            // An empty selection leaves the mode and period as they were, and only the first
            // checked id is read.
            if (ids.isEmpty()) return;
            int id = ids.get(0);
            // The reference date is reset before the mode changes, so every newly picked period
            // contains today.
            currentCalendar = Calendar.getInstance();
            if (id == R.id.chipDaily) currentMode = 1;
            else if (id == R.id.chipWeekly) currentMode = 2;
            else if (id == R.id.chipMonthly) currentMode = 3;
            else if (id == R.id.chipYearly) currentMode = 4;
            else currentMode = 0;
            load();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also the first load; edits and deletes made in the editor show on return.
        load();
    }

    /** Moves one period back (-1) or forward (1). "All" has no periods. */
    private void step(int by) {
        // Calendar.add clamps the day: in monthly mode, Jan 31 plus one month gives Feb 28 or 29.
        // The monthly range then uses only the month, so the clamped day has no effect on it.
        switch (currentMode) {
            case 1: currentCalendar.add(Calendar.DAY_OF_MONTH, by); break;
            case 2: currentCalendar.add(Calendar.WEEK_OF_YEAR, by); break;
            case 3: currentCalendar.add(Calendar.MONTH, by); break;
            case 4: currentCalendar.add(Calendar.YEAR, by); break;
            default: return;
        }
        load();
    }

    /** Works out the period as SummaryActivity does, then loads its rows and totals off the UI thread. */
    private void load() {
        // The range is built on clones so that the set calls below never move currentCalendar
        // itself.
        Calendar start = (Calendar) currentCalendar.clone();
        Calendar end = (Calendar) currentCalendar.clone();
        String label;
        switch (currentMode) {
            case 1:
                // For a daily range, start and end are the same day, so the range runs from its
                // 00:00:00.000 to 23:59:59.999.
                label = format("MMM dd, yyyy", start);
                break;
            case 2:
                // This moves start to the first day of its own week. For example, with Sunday
                // first, Wed Jan 10 gives Sun Jan 7 to Sat Jan 13, labelled "Jan 07 - Jan 13".
                start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
                end = (Calendar) start.clone();
                end.add(Calendar.DAY_OF_MONTH, 6);
                label = format("MMM dd", start) + " - " + format("MMM dd", end);
                break;
            case 3:
                start.set(Calendar.DAY_OF_MONTH, 1);
                // getActualMaximum returns the real month length, e.g. 29 for a leap February and
                // 30 for April.
                end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
                label = format("MMMM yyyy", start);
                break;
            case 4:
                start.set(Calendar.DAY_OF_YEAR, 1);
                // The last day of the year is 365 or 366.
                end.set(Calendar.DAY_OF_YEAR, end.getActualMaximum(Calendar.DAY_OF_YEAR));
                label = format("yyyy", start);
                break;
            default:
                label = "All";
        }
        boolean all = currentMode == 0;
        // For All, the range 0 to Long.MAX_VALUE takes in every non-negative date.
        long from = all ? 0 : startOfDay(start);
        long to = all ? Long.MAX_VALUE : endOfDay(end);

        tvContext.setText(label);
        // step does nothing in All mode, so both arrows are disabled and dimmed there.
        btnPrev.setEnabled(!all);
        btnNext.setEnabled(!all);
        btnPrev.setAlpha(all ? 0.3f : 1f);
        btnNext.setAlpha(all ? 0.3f : 1f);

        shimmer.setVisibility(View.VISIBLE);
        rvTransactions.setVisibility(View.GONE);
        new Thread(() -> {
            // The totals come from separate DAO sums over the same range, not from adding up the
            // loaded list.
            List<Transaction> list = dao.getTransactionsBetween(from, to);
            double income = dao.getTotalIncome(from, to);
            double expense = dao.getTotalExpense(from, to);
            // Everything dated before the period; nothing comes before "All".
            double previous = all ? 0
                    : dao.getTotalIncome(0, from - 1) - dao.getTotalExpense(0, from - 1);
            runOnUiThread(() -> {
                adapter.update(list);
                shimmer.setVisibility(View.GONE);
                rvTransactions.setVisibility(View.VISIBLE);
                tvIncome.setText(formatAmount(income));
                tvExpense.setText(formatAmount(expense));
                showBalance(tvBalance, income - expense);
                showBalance(tvPreviousBalance, previous);
                showBalance(tvTotalBalance, previous + income - expense);
            });
        }).start();
    }

    /**
     * Zero counts as non-negative and is shown in the income colour.
     */
    private void showBalance(TextView tv, double amount) {
        tv.setText(formatAmount(amount));
        tv.setTextColor(ContextCompat.getColor(this,
                amount >= 0 ? R.color.income_color : R.color.expense_color));
    }

    /** As DashboardActivity: "1,234" for whole amounts, else "1,234.50". */
    private String formatAmount(double amount) {
        // The cast test spots whole amounts: 1234.0 gives "1,234", 1234.5 gives "1,234.50".
        // Grouping follows the default locale.
        if (amount == (long) amount) return String.format("%,d", (long) amount);
        return String.format("%,.2f", amount);
    }

    private String format(String pattern, Calendar cal) {
        // A new formatter is built on each call with the device locale, so month names are
        // localized.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(cal.getTime());
    }

    private long startOfDay(Calendar cal) {
        // The caller's calendar is cloned, so start and end stay untouched; the fields are set in
        // that calendar's time zone.
        Calendar c = (Calendar) cal.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private long endOfDay(Calendar cal) {
        // The last millisecond of the day makes the upper bound inclusive for any time on that
        // date.
        Calendar c = (Calendar) cal.clone();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTimeInMillis();
    }
}
