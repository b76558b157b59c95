/*
 * Runs the transaction-total, category-sum, recent-list and loan-payment DAO queries on the
 * database that AppDatabase.getInstance returns, with rows written in each test and results
 * checked exactly. Writes and synchronous reads run inside onWorker, whose block returns one
 * value, so several results are packed into a double array. LiveData queries are read afterwards
 * through await, which pumps the main looper until a value arrives. setUp gets the instance before
 * each test and tearDown calls closeInstance after it.
 */
package com.cybenix.app.data;

import static com.cybenix.app.TestThreads.onWorker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.test.core.app.ApplicationProvider;

import com.cybenix.app.data.database.AppDatabase;
import com.cybenix.app.models.CategorySum;
import com.cybenix.app.models.RecentTransaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The queries the Dashboard, summary and loan screens rest on, through the real AppDatabase.
 */
@RunWith(RobolectricTestRunner.class)
public class DataQueriesTest {

    private static final long DAY = 86_400_000L;

    private AppDatabase db;

    @Before
    public void setUp() {
        db = AppDatabase.getInstance(ApplicationProvider.getApplicationContext());
    }

    @After
    public void tearDown() {
        AppDatabase.closeInstance();
    }

    @Test
    public void totalsAndCategorySumsIncludeBothEndsOfTheRange() throws Exception {
        long start = 1000 * DAY;
        // The range runs from day 1000 to one millisecond before day 1030, so start and end both
        // lie inside it, while start - 1 and end + 1 fall just outside.
        long end = start + 30 * DAY - 1;
        double[] totals = onWorker(() -> {
            int food = (int) db.categoryDao().insert(new CategoryEntity("Food", "🍽️", "EXPENSE"));
            int rent = (int) db.categoryDao().insert(new CategoryEntity("Rent", "🏠", "EXPENSE"));
            // Three expenses sit exactly on the range ends and two sit one millisecond outside
            // them: 100 + 50 + 400 = 550 must count, while 7 and 9 must not.
            db.expenseDao().insert(new ExpenseEntity(100, food, start, null, null));
            db.expenseDao().insert(new ExpenseEntity(50, food, end, null, null));
            db.expenseDao().insert(new ExpenseEntity(400, rent, end, null, null));
            db.expenseDao().insert(new ExpenseEntity(7, food, start - 1, null, null));
            db.expenseDao().insert(new ExpenseEntity(9, rent, end + 1, null, null));
            db.incomeDao().insert(new IncomeEntity(1000, 0, start, null, null));
            db.incomeDao().insert(new IncomeEntity(3, 0, end + 1, null, null));
            // This range covers everything before start, where only an expense of 7 exists, so the
            // income total must be 0.
            return new double[]{db.transactionDao().getTotalIncome(start, end),
                    db.transactionDao().getTotalExpense(start, end),
                    db.transactionDao().getTotalIncome(0, start - 1)};
        });
        assertEquals(1000, totals[0], 0);
        assertEquals(550, totals[1], 0);
        assertEquals(0, totals[2], 0);
        assertEquals(550, await(db.transactionDao().getCurrentMonthExpense(start, end)), 0);
        // Only the expense at start - 1 comes before start, so the total is 7; the 9 at end + 1 is
        // left out.
        assertEquals(7, await(db.transactionDao().getTotalExpenseBeforeMonth(start)), 0);

        // Food is 100 + 50 = 150 and Rent is 400, and the 7 and 9 are left out of both; Rent is
        // expected first, the larger total.
        List<CategorySum> sums = await(db.transactionDao().getExpenseCategoryWiseForMonth(start, end));
        assertEquals(2, sums.size());
        assertEquals("Rent", sums.get(0).category);
        assertEquals(400, sums.get(0).total, 0);
        assertEquals("Food", sums.get(1).category);
        assertEquals(150, sums.get(1).total, 0);
    }

    @Test
    public void recentListMergesIncomeAndExpenseNewestFirst() throws Exception {
        onWorker(() -> {
            int salary = (int) db.categoryDao().insert(new CategoryEntity("Salary", "💵", "INCOME"));
            int food = (int) db.categoryDao().insert(new CategoryEntity("Food", "🍽️", "EXPENSE"));
            // Rows go in on days 1, 3 and 2, so the expected order 3, 2, 1 can only come from the
            // query's sort.
            db.incomeDao().insert(new IncomeEntity(5000, salary, 1 * DAY, null, null));
            db.expenseDao().insert(new ExpenseEntity(200, food, 3 * DAY, null, null));
            db.incomeDao().insert(new IncomeEntity(700, salary, 2 * DAY, null, null));
            return null;
        });
        List<RecentTransaction> recent = await(db.transactionDao().getRecentTransactions());

        assertEquals(3, recent.size());
        assertEquals("Expense", recent.get(0).type);
        assertEquals("Food", recent.get(0).category);
        assertEquals(200, recent.get(0).amount, 0);
        assertEquals("Income", recent.get(1).type);
        assertEquals("Salary", recent.get(1).category);
        assertEquals(700, recent.get(1).amount, 0);
        assertEquals(5000, recent.get(2).amount, 0);
    }

    @Test
    public void loanPaymentsComeNewestFirstAndSumTheirComponents() throws Exception {
        double[] r = onWorker(() -> {
            long id = db.loanDao().insertLoan(new LoanEntity("Bank", "BORROWED", 10000, 12,
                    "SIMPLE", 0, 0, 0, 5, false, true, null, 0));
            double remainingAtStart = db.loanDao().getLoanByIdSync(id).remainingPrincipal;
            double principalBefore = db.loanPaymentDao().getTotalPrincipalPaid(id);
            // In each payment the amount is interest plus principal (100 + 500 = 600, 95 + 1000 =
            // 1095), and the figure after it is the principal left afterwards.
            db.loanPaymentDao().insertPayment(new LoanPaymentEntity(id, 600, 100, 500, 9500, 2 * DAY, null, -1L));
            db.loanPaymentDao().insertPayment(new LoanPaymentEntity(id, 1095, 95, 1000, 8500, 3 * DAY, null, -1L));
            List<LoanPaymentEntity> newest = db.loanPaymentDao().getPaymentsForLoanSync(id);
            List<LoanPaymentEntity> oldest = db.loanPaymentDao().getPaymentsForLoanAscSync(id);
            // After closing with 0 remaining, the active list is empty, while the payment sums
            // read afterwards still give 500 + 1000 = 1500 principal and 100 + 95 = 195 interest.
            db.loanDao().closeLoanWithRemaining(id, 0);
            return new double[]{remainingAtStart, principalBefore,
                    newest.get(0).remainingPrincipalAfter, oldest.get(0).remainingPrincipalAfter,
                    db.loanPaymentDao().getTotalPrincipalPaid(id), db.loanPaymentDao().getTotalInterestPaid(id),
                    db.loanDao().getActiveLoansSync().size(), db.categoryDao().getCategoryIdByName("Loan Payment")};
        });
        assertEquals(10000, r[0], 0);
        assertEquals(0, r[1], 0);
        assertEquals(8500, r[2], 0);
        assertEquals(9500, r[3], 0);
        assertEquals(1500, r[4], 0);
        assertEquals(195, r[5], 0);
        assertEquals(0, r[6], 0);
        assertEquals(0, r[7], 0);
    }

    /** Observes until Room's executor delivers a value on the main looper. */
    private static <T> T await(LiveData<T> data) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        Observer<T> observer = value::set;
        data.observeForever(observer);
        // Gives up after 200 rounds of a 10 ms sleep plus a looper idle, about 2 seconds, and then
        // returns null; a LiveData whose value is null also waits the full time.
        for (int i = 0; i < 200 && value.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        data.removeObserver(observer);
        return value.get();
    }
}
