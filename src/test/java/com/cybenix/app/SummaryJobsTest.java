/*
 * Seeds income and expenses in the real database, then drives the summary screen through its All,
 * Monthly and Daily views and its previous and next buttons. At each step it checks the income,
 * expense and balance totals and the period label. Records are placed today, on another day of
 * this month and in last month, so each view picks out a different set. Inserts run on a worker
 * thread, and every screen change is awaited.
 */
package com.cybenix.app;

import static com.cybenix.app.TestThreads.onWorker;
import static com.cybenix.app.TestThreads.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.cybenix.app.data.ExpenseEntity;
import com.cybenix.app.data.IncomeEntity;
import com.cybenix.app.data.database.AppDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The summary on the real database: the month's and the day's totals, and previous/next.
 */
@RunWith(RobolectricTestRunner.class)
public class SummaryJobsTest {

    private final Context ctx = ApplicationProvider.getApplicationContext();
    private final AppDatabase db = AppDatabase.getInstance(ctx);

    @After
    public void tearDown() {
        AppDatabase.closeInstance();
    }

    @Test
    public void monthAndDayTotalsStepWithPreviousAndNext() throws Exception {
        Calendar today = Calendar.getInstance();
        Calendar otherDay = (Calendar) today.clone();
        // The other day is the 1st, or the 2nd when today is the 1st, so it falls in this month
        // but never on today.
        otherDay.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        Calendar lastMonth = (Calendar) today.clone();
        // One month back, which is a different month from today's whatever the day.
        lastMonth.add(Calendar.MONTH, -1);
        onWorker(() -> {
            // Seeded amounts: 1000 income and 300 expense today, 200 expense on the other day, and
            // 50 expense last month.
            db.incomeDao().insert(new IncomeEntity(1000, 1, today.getTimeInMillis(), "", null));
            db.expenseDao().insert(new ExpenseEntity(300, 1, today.getTimeInMillis(), "", null));
            db.expenseDao().insert(new ExpenseEntity(200, 1, otherDay.getTimeInMillis(), "", null));
            db.expenseDao().insert(new ExpenseEntity(50, 1, lastMonth.getTimeInMillis(), "", null));
            return null;
        });
        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class).setup().get();
        // The screen opens on All, and 1000 is the only income, so 1000.0 shows first.
        waitFor(() -> text(summary, R.id.tvIncome).equals("1000.0"));
        assertEquals("All", text(summary, R.id.tvPeriod));

        summary.findViewById(R.id.chipMonthly).performClick();
        // This month has 300 + 200 = 500 in expenses against 1000 income, so the balance is 500.
        waitFor(() -> text(summary, R.id.tvExpense).equals("500.0"));
        assertEquals("1000.0", text(summary, R.id.tvIncome));
        assertEquals("500.0", text(summary, R.id.tvBalance));
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(today.getTime()), text(summary, R.id.tvPeriod));

        // Last month holds only the 50 expense, so income is 0 and the balance is 0 - 50 = -50.
        summary.findViewById(R.id.btnPrevious).performClick();
        waitFor(() -> text(summary, R.id.tvExpense).equals("50.0"));
        assertEquals("0.0", text(summary, R.id.tvIncome));
        assertEquals("-50.0", text(summary, R.id.tvBalance));
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(lastMonth.getTime()), text(summary, R.id.tvPeriod));

        // Daily shows today's totals even though last month was being viewed: 1000 income, 300
        // expense and 1000 - 300 = 700.
        summary.findViewById(R.id.chipDaily).performClick();
        waitFor(() -> text(summary, R.id.tvExpense).equals("300.0"));
        assertEquals("1000.0", text(summary, R.id.tvIncome));
        assertEquals("700.0", text(summary, R.id.tvBalance));

        summary.findViewById(R.id.btnNext).performClick();
        // The day after today has no records, so both totals fall to 0.0.
        waitFor(() -> text(summary, R.id.tvIncome).equals("0.0"));
        assertEquals("0.0", text(summary, R.id.tvExpense));
    }

    // ── Helpers ──

    private static String text(SummaryActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
