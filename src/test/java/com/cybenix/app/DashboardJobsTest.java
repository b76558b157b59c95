/*
 * Drives the dashboard on a fresh real database: the first start seeds categories, and the test
 * then inserts transactions across two months plus two notifications. It waits for each
 * asynchronously loaded view (totals, recent list, pie, daily bars, bell badge) to reach the
 * expected figures. It then clicks each navigation control and reads the intents Robolectric
 * records, which it pops in the same order as the clicks. The helpers build timestamps relative to
 * the current month and read chart, view and database values.
 */
package com.cybenix.app;

import static com.cybenix.app.TestThreads.onWorker;
import static com.cybenix.app.TestThreads.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cybenix.app.data.AppNotificationEntity;
import com.cybenix.app.data.ExpenseEntity;
import com.cybenix.app.data.IncomeEntity;
import com.cybenix.app.data.database.AppDatabase;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The home screen on the real database: default categories seeded on the first start, this
 * month's totals and balances, the recent list, the pie and the daily bars, the bell's unread
 * count and the screens its buttons open.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    /**
     * A database instance shared by the test; tearDown closes it so no state carries over between
     * tests.
     */
    private final Context ctx = ApplicationProvider.getApplicationContext();
    private final AppDatabase db = AppDatabase.getInstance(ctx);

    @After
    public void tearDown() {
        AppDatabase.closeInstance();
    }

    @Test
    public void firstStartSeedsCategoriesAndShowsTheMonth() throws Exception {
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Opening the dashboard seeds five expense and four income categories; the test polls the
        // database until both counts match.
        waitFor(() -> count("EXPENSE") == 5 && count("INCOME") == 4);

        // The ids are looked up by name from the seeded rows, so the test relies on those names
        // existing.
        int food = categoryId("Food"), transport = categoryId("Transport"), salary = categoryId("Salary");
        // The inserts run in one worker call, which returns null only to satisfy the result type.
        onWorker(() -> {
            // The only previous-month entry: 500 of income on the 15th, which feeds the previous
            // balance but none of this month's figures.
            db.incomeDao().insert(new IncomeEntity(500, salary, monthDay(-1, 15, 12), "", null));
            db.expenseDao().insert(new ExpenseEntity(300, food, monthDay(0, 2, 12), "", null));
            db.incomeDao().insert(new IncomeEntity(2000, salary, monthDay(0, 5, 9), "", null));
            // Day 5 holds the income at 9:00 and this expense at 12:00, so the two have a fixed
            // order in the recent list.
            db.expenseDao().insert(new ExpenseEntity(200, transport, monthDay(0, 5, 12), "", null));
            db.expenseDao().insert(new ExpenseEntity(150, food, monthDay(0, 10, 12), "", null));
            db.appNotificationDao().insert(new AppNotificationEntity("a", "b", "EVENT", 1));
            db.appNotificationDao().insert(new AppNotificationEntity("c", "d", "LOAN", 2));
            return null;
        });
        // Worked figures: this month's income is 2000 and its expenses are 300 + 200 + 150 = 650,
        // so the current balance is 1350. The previous month adds 500, for a total of 1850.
        waitFor(() -> text(home, R.id.tvTotalBalance).equals("1,850"));
        assertEquals("2,000", text(home, R.id.tvCurrentIncome));
        assertEquals("650", text(home, R.id.tvCurrentExpense));
        assertEquals("1,350", text(home, R.id.tvCurrentBalance));
        assertEquals("500", text(home, R.id.tvPreviousBalance));

        RecyclerView recent = home.findViewById(R.id.rvRecentTransactions);
        waitFor(() -> recent.getChildCount() == 5);
        // The expected rows run newest first: day 10, day 5 at 12:00, day 5 at 9:00, day 2, and
        // then last month's 500.
        String[][] rows = {{"Food", "150.0", "Expense"}, {"Transport", "200.0", "Expense"},
                {"Salary", "2000.0", "Income"}, {"Food", "300.0", "Expense"}, {"Salary", "500.0", "Income"}};
        for (int i = 0; i < rows.length; i++) {
            View row = recent.getChildAt(i);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.tvCategory)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.tvAmount)).getText().toString());
            assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.tvType)).getText().toString());
        }

        PieChart pie = home.findViewById(R.id.pieChart);
        // The pie covers this month's expenses by category, so Food sums 300 + 150 = 450 and
        // Transport is 200.
        waitFor(() -> pie.getData() != null && pie.getData().getDataSetByIndex(0).getEntryCount() == 2);
        PieEntry first = pie.getData().getDataSetByIndex(0).getEntryForIndex(0);
        PieEntry second = pie.getData().getDataSetByIndex(0).getEntryForIndex(1);
        assertEquals("Food", first.getLabel());
        assertEquals(450, first.getValue(), 0);
        assertEquals("Transport", second.getLabel());
        assertEquals(200, second.getValue(), 0);

        // bar returns -1 while the chart has no data, so polling continues until day 10's expense
        // bar reads 150.
        waitFor(() -> bar(home, 1, 10) == 150);
        BarData bars = ((BarChart) home.findViewById(R.id.barChartIncome)).getData();
        // Each day of the current month gets one entry, including days with no transactions.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH),
                bars.getDataSetByIndex(0).getEntryCount());
        assertEquals(2000, bar(home, 0, 5), 0);
        // Day 2 has only an expense, so its income bar is 0 rather than missing.
        assertEquals(0, bar(home, 0, 2), 0);
        assertEquals(300, bar(home, 1, 2), 0);
        assertEquals(200, bar(home, 1, 5), 0);

        MaterialToolbar toolbar = home.findViewById(R.id.toolbar);
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_notifications) != null);
        View bell = toolbar.getMenu().findItem(R.id.action_notifications).getActionView();
        // Both inserted notifications count toward the badge, which shows 2 and is visible.
        waitFor(() -> text(bell, R.id.tvBadge).equals("2"));
        assertEquals(View.VISIBLE, bell.findViewById(R.id.tvBadge).getVisibility());
        bell.performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("Notifications") != null);

        // The menu icon, the action cards, "View all" and the FAB menu open their screens; the
        // second tab shows the calendar.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton
                    && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) child.performClick();
        }
        assertEquals(MenuActivity.class.getName(), next(home));
        home.findViewById(R.id.cardAddExpense).performClick();
        assertEquals(AddExpenseActivity.class.getName(), next(home));
        home.findViewById(R.id.cardAddIncome).performClick();
        assertEquals(AddIncomeActivity.class.getName(), next(home));
        home.findViewById(R.id.tvViewAll).performClick();
        assertEquals(TransactionActivity.class.getName(), next(home));
        // The main FAB is clicked first to expand its menu, and then the notes button is clicked.
        home.findViewById(R.id.fabMain).performClick();
        home.findViewById(R.id.fabNotes).performClick();
        assertEquals(NotesActivity.class.getName(), next(home));
        // Only the suffix is checked, so the test does not depend on today's date.
        assertTrue(text(home, R.id.tvNepaliDate).endsWith(" BS"));

        ((TabLayout) home.findViewById(R.id.tabLayoutDashboard)).getTabAt(1).select();
        // The calendar fragment is attached asynchronously after tab 1 is selected, so the test
        // polls for it.
        waitFor(() -> home.getSupportFragmentManager()
                .findFragmentById(R.id.calendarPersonalContainer) instanceof CalendarFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.calendarContainer).getVisibility());
    }

    // ── Helpers ──

    /** The given day and hour, months from this one. */
    private static long monthDay(int monthsFromNow, int day, int hour) {
        // The month is shifted before the day and hour are set, and seconds and milliseconds keep
        // their current values. Only the ordering and the month matter to the assertions.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, monthsFromNow);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return c.getTimeInMillis();
    }

    /** The bar of data set 0 (income) or 1 (expense) at the given day. */
    private static float bar(DashboardActivity home, int set, int day) {
        BarData data = ((BarChart) home.findViewById(R.id.barChartIncome)).getData();
        // Day 1 is at index 0, so day 10 reads index 9; set 0 is income and set 1 is expense.
        return data == null ? -1 : data.getDataSetByIndex(set).getEntryForIndex(day - 1).getY();
    }

    private String next(DashboardActivity home) {
        // Each call pops the next recorded started activity, so calls must follow click order.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    private int count(String type) {
        try {
            // The category query runs through onWorker, and any failure is rethrown unchecked.
            return onWorker(() -> db.categoryDao().getCategoriesByType(type)).size();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private int categoryId(String name) throws Exception {
        // Unboxes the returned id and narrows it to int for the entity constructors.
        return (int) (long) onWorker(() -> db.categoryDao().getCategoryIdByName(name));
    }

    private static String text(Object parent, int id) {
        // Accepts either a View or an Activity as the root, and the not-null assertion turns a
        // missing id into an assertion failure.
        View v = parent instanceof View ? ((View) parent).findViewById(id)
                : ((android.app.Activity) parent).findViewById(id);
        assertNotNull(v);
        return ((TextView) v).getText().toString();
    }
}
