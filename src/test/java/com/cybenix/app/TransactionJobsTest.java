/*
 * Drives the income and expense screens against the real database under Robolectric. It covers
 * saving forms with a category, a date, a bill photo or a calculator amount, listing and totalling
 * by period, editing, moving rows to the bin and back, and scheduling recurring expenses with
 * their alarms and reminders. Each test seeds rows through onWorker, opens screens with
 * Robolectric and waits on signs the screen shows, such as finishing, a hidden shimmer or a
 * fragment appearing under its tag. Helpers create categories, fill a form by typing an amount and
 * picking the first category in the sheet, open the first list row in the editor, confirm dialogs
 * and count table rows with raw SQL.
 */
package com.cybenix.app;

import static android.os.Looper.getMainLooper;
import static com.cybenix.app.TestThreads.holdWrites;
import static com.cybenix.app.TestThreads.onWorker;
import static com.cybenix.app.TestThreads.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cybenix.app.data.CategoryEntity;
import com.cybenix.app.data.DeletedTransactionEntity;
import com.cybenix.app.data.ExpenseEntity;
import com.cybenix.app.data.IncomeEntity;
import com.cybenix.app.data.RecurringExpenseEntity;
import com.cybenix.app.data.database.AppDatabase;
import com.google.android.material.appbar.MaterialToolbar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The income and expense jobs driven through their screens and the real database: add, list and
 * filter by period, edit, delete to the bin and back, and make an expense recurring.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionJobsTest {

    private final Context ctx = ApplicationProvider.getApplicationContext();
    private final AppDatabase db = AppDatabase.getInstance(ctx);

    @After
    public void tearDown() {
        AppDatabase.closeInstance();
    }

    @Test
    public void addedExpenseAndIncomeShowInTablesListAndTotals() throws Exception {
        // Categories are inserted first so that the form's category sheet has a row to pick.
        category("Food", "EXPENSE");
        category("Salary", "INCOME");

        // fill checks the name that was picked, so a wrong first row fails here.
        AddExpenseActivity expense = fill(AddExpenseActivity.class, "250", "Food");
        ((EditText) expense.findViewById(R.id.etRemarks)).setText("Lunch");
        // The date row opens a DatePickerDialog that is set to 15 January 2025 and confirmed.
        expense.findViewById(R.id.rowDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2025, Calendar.JANUARY, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the chosen date reach the form before saving.
        shadowOf(getMainLooper()).idle();
        expense.findViewById(R.id.btnSave).performClick();
        // The saved expense is offered as a recurring one; Skip closes the form.
        Fragment sheet = waitForFragment(expense, "recurring");
        // The recurring sheet is a fragment tagged "recurring", and Skip leaves the expense as a
        // one-off.
        sheet.getView().findViewById(R.id.btnSkipRecurring).performClick();
        waitFor(expense::isFinishing);

        // Ids start at 1 in an empty table, so id 1 is the expense just saved.
        ExpenseEntity saved = onWorker(() -> db.expenseDao().getById(1));
        assertEquals(250, saved.amount, 0);
        assertEquals("Lunch", saved.remarks);
        // The stored date is in epoch milliseconds, and a Calendar reads its day and year back in
        // the default time zone.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(saved.date);
        assertEquals(15, day.get(Calendar.DAY_OF_MONTH));
        assertEquals(2025, day.get(Calendar.YEAR));

        AddIncomeActivity income = fill(AddIncomeActivity.class, "1000", "Salary");
        // Tapping the bill row starts a picker activity, and the test answers it with RESULT_OK
        // and a content Uri whose two-byte stream is registered on the shadow resolver.
        income.findViewById(R.id.rowBill).performClick();
        Uri photo = Uri.parse("content://media/external/images/1");
        shadowOf(ctx.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2}));
        shadowOf(income).receiveResult(shadowOf(income).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(photo));
        // The preview container turns visible once the picked image has been read.
        waitFor(() -> income.findViewById(R.id.billPreviewContainer).getVisibility() == View.VISIBLE);
        income.findViewById(R.id.btnSave).performClick();
        waitFor(income::isFinishing);
        IncomeEntity savedIncome = onWorker(() -> db.incomeDao().getById(1));
        assertEquals(1000, savedIncome.amount, 0);
        // The stored imagePath lies in the app's external Pictures directory rather than at the
        // content Uri.
        assertEquals(ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                new File(savedIncome.imagePath).getParentFile());

        TransactionActivity list = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        waitForLoad(list);
        // With no filter both rows are listed, and totals show grouping with no decimals: 1,000 -
        // 250 = 750.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.rvTransactions)).getAdapter().getItemCount());
        assertEquals("1,000", text(list, R.id.tvIncome));
        assertEquals("250", text(list, R.id.tvExpense));
        assertEquals("750", text(list, R.id.tvBalance));
        assertEquals("750", text(list, R.id.tvTotalBalance));
    }

    @Test
    public void saveRefusesEmptyAmountOrNoCategoryAndCalculatorFillsAmount() throws Exception {
        AddExpenseActivity form = Robolectric.buildActivity(AddExpenseActivity.class).setup().get();
        EditText amount = form.findViewById(R.id.etAmount);

        // Saving with an empty amount sets an error on the amount field.
        form.findViewById(R.id.btnSave).performClick();
        assertNotNull(amount.getError());

        form.findViewById(R.id.ivCalculator).performClick();
        View calc = waitForFragment(form, "calculator").getView();
        // Use works out a pending expression before handing it on.
        for (int id : new int[]{R.id.btn1, R.id.btn2, R.id.btnPlus, R.id.btn3, R.id.btn0, R.id.btnUse}) {
            calc.findViewById(id).performClick();
        }
        // The keys 1, 2, +, 3, 0 give 12 + 30, which Use turns into 42.
        assertEquals("42", amount.getText().toString());

        form.findViewById(R.id.btnSave).performClick();
        // With an amount but no category, saving shows a toast and the form stays open.
        assertEquals("Choose a category", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // The range 0 to Long.MAX_VALUE covers every date, so an empty result means nothing was
        // saved.
        assertTrue(onWorker(() -> db.transactionDao().getTransactionsBetween(0, Long.MAX_VALUE)).isEmpty());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void calculatorGoesOnFromAFractionUnderACommaLocale() throws Exception {
        // The German locale uses a comma as its decimal separator; 1 ÷ 4 = 0.25, then + 1 gives
        // 1.25, and the field still shows a dot.
        AddExpenseActivity form = Robolectric.buildActivity(AddExpenseActivity.class).setup().get();
        form.findViewById(R.id.ivCalculator).performClick();
        View calc = waitForFragment(form, "calculator").getView();
        for (int id : new int[]{R.id.btn1, R.id.btnDivide, R.id.btn4, R.id.btnEquals, R.id.btnPlus, R.id.btn1, R.id.btnUse}) {
            calc.findViewById(id).performClick();
        }
        assertEquals("1.25", text(form, R.id.etAmount));
    }

    @Test
    public void monthlyChipShowsThisMonthAndPreviousStepsBack() throws Exception {
        // category returns the new row's id, which the expenses below use as their category.
        int food = category("Food", "EXPENSE");
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        onWorker(() -> db.expenseDao().insert(new ExpenseEntity(100, food, System.currentTimeMillis(), "now", null)));
        // Seeds one 100 expense now and one 40 expense a month ago.
        onWorker(() -> db.expenseDao().insert(new ExpenseEntity(40, food, lastMonth.getTimeInMillis(), "then", null)));

        TransactionActivity list = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        // waitForLoad waits for the shimmer placeholder to hide, the sign that a load has
        // finished.
        waitForLoad(list);
        list.findViewById(R.id.chipMonthly).performClick();
        waitForLoad(list);
        RecyclerView rv = list.findViewById(R.id.rvTransactions);
        // Monthly keeps only this month's row; last month's -40 carries over as the previous
        // balance, so the total is -40 - 100 = -140.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("100", text(list, R.id.tvExpense));
        assertEquals("-40", text(list, R.id.tvPreviousBalance));
        assertEquals("-140", text(list, R.id.tvTotalBalance));

        // Previous steps back to last month, showing its single 40 expense and the month's name in
        // tvContext.
        list.findViewById(R.id.btnPrev).performClick();
        waitForLoad(list);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("40", text(list, R.id.tvExpense));
        assertEquals(new java.text.SimpleDateFormat("MMMM yyyy").format(lastMonth.getTime()),
                text(list, R.id.tvContext));
    }

    @Test
    public void rowTappedInListEditsItsAmount() throws Exception {
        int food = category("Food", "EXPENSE");
        onWorker(() -> db.expenseDao().insert(new ExpenseEntity(100, food, System.currentTimeMillis(), "x", null)));

        EditTransactionActivity edit = openFirstRow();
        EditText amount = edit.findViewById(R.id.etAmount);
        // The editor shows the stored amount as a double, so 100 appears as 100.0.
        assertEquals("100.0", amount.getText().toString());
        amount.setText("150");
        edit.findViewById(R.id.btnSave).performClick();
        waitFor(edit::isFinishing);

        // The edit updates the same row, id 1, instead of adding a new one.
        assertEquals(150, onWorker(() -> db.expenseDao().getById(1)).amount, 0);
    }

    @Test
    public void deletedRowsGoToBinWhereTheyAreRestoredDeletedOrCleared() throws Exception {
        int food = category("Food", "EXPENSE");
        // Seeds one live expense plus two bin entries of type EXPENSE with no other fields set.
        onWorker(() -> db.expenseDao().insert(new ExpenseEntity(10, food, System.currentTimeMillis(), "x", null)));
        for (int i = 0; i < 2; i++) {
            DeletedTransactionEntity older = new DeletedTransactionEntity();
            older.type = "EXPENSE";
            onWorker(() -> db.deletedTransactionDao().insert(older));
        }

        EditTransactionActivity edit = openFirstRow();
        MaterialToolbar toolbar = edit.findViewById(R.id.toolbar);
        // The toolbar menu is filled in after the editor loads, and its first item deletes the
        // row.
        waitFor(() -> toolbar.getMenu().size() > 0);
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        waitFor(edit::isFinishing);
        // The deletion moves the row: expense drops to 0 and the bin grows from 2 to 3.
        assertEquals(0, count("expense"));
        assertEquals(3, count("deleted_transactions"));

        DeletedTransactionsActivity bin = Robolectric.buildActivity(DeletedTransactionsActivity.class).setup().get();
        RecyclerView rv = bin.findViewById(R.id.rvDeleted);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // Restoring the bin's first row brings back a Food expense, so that row is the one just
        // deleted, listed before the two older entries.
        rv.getChildAt(0).findViewById(R.id.btnRestore).performClick();
        confirm();
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(1, count("expense"));
        assertEquals("Food", onWorker(() -> db.transactionDao()
                .getTransactionsBetween(0, Long.MAX_VALUE)).get(0).category);

        // The next row is deleted permanently, which shrinks the bin by one and leaves expense
        // unchanged.
        rv.getChildAt(0).findViewById(R.id.btnDeletePermanently).performClick();
        confirm();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);

        // Clear All empties the bin and hides its own button, while the restored expense stays.
        bin.findViewById(R.id.btnClearAll).performClick();
        confirm();
        waitFor(() -> bin.findViewById(R.id.btnClearAll).getVisibility() == View.GONE);
        assertEquals(0, count("deleted_transactions"));
        assertEquals(1, count("expense"));
    }

    @Test
    public void restoredIncomeGoesUnderAnIncomeCategoryOfItsName() throws Exception {
        // Gifts exists only as an expense category, while the deleted row is an income.
        category("Gifts", "EXPENSE");
        DeletedTransactionEntity gift = new DeletedTransactionEntity();
        gift.type = "INCOME";
        gift.category = "Gifts";
        onWorker(() -> db.deletedTransactionDao().insert(gift));

        DeletedTransactionsActivity bin = Robolectric.buildActivity(DeletedTransactionsActivity.class).setup().get();
        RecyclerView rv = bin.findViewById(R.id.rvDeleted);
        // The row must be laid out as a child, not just counted by the adapter, before its button
        // can be tapped.
        waitFor(() -> rv.getChildCount() == 1);
        rv.getChildAt(0).findViewById(R.id.btnRestore).performClick();
        confirm();
        waitFor(() -> count("income") == 1);
        int categoryId = onWorker(() -> db.incomeDao().getById(1)).categoryId;
        // The restored income is filed under a category whose type is INCOME, not under the
        // expense category Gifts.
        assertEquals("INCOME", onWorker(() -> db.categoryDao().getCategoryById(categoryId)).type);
    }

    @Test
    public void weeklyRecurringExpenseSavesRowAlarmAndPostsReminder() throws Exception {
        category("Rent", "EXPENSE");
        AddExpenseActivity form = fill(AddExpenseActivity.class, "5000", "Rent");
        form.findViewById(R.id.btnSave).performClick();
        View sheet = waitForFragment(form, "recurring").getView();
        sheet.findViewById(R.id.chipWeekly).performClick();
        // Due on today's weekday, reminded (by default) one day before at 9:00: this week's
        // reminder has passed, so the first comes a week later, six days from now.
        Calendar remind = Calendar.getInstance();
        // dueDay is Calendar's weekday number for today, from 1 for Sunday to 7 for Saturday.
        int dueDay = remind.get(Calendar.DAY_OF_WEEK);
        remind.add(Calendar.DAY_OF_MONTH, 6);
        remind.set(Calendar.HOUR_OF_DAY, 9);
        remind.set(Calendar.MINUTE, 0);
        remind.set(Calendar.SECOND, 0);
        ((EditText) sheet.findViewById(R.id.etDueDay)).setText(String.valueOf(dueDay));
        sheet.findViewById(R.id.btnSetRecurring).performClick();
        waitFor(form::isFinishing);

        // After the save, exactly one active recurring row exists, holding the form's title and
        // amount.
        List<RecurringExpenseEntity> rows = onWorker(() -> db.recurringExpenseDao().getActiveRecurringSync());
        assertEquals(1, rows.size());
        assertEquals("Rent", rows.get(0).title);
        assertEquals(5000, rows.get(0).amount, 0);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Trigger times are compared in whole seconds, which drops the milliseconds.
        assertEquals(remind.getTimeInMillis() / 1000, alarms.getScheduledAlarms().get(0).triggerAtTime / 1000);
        // A weekly bill repeats every 7 × INTERVAL_DAY.
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarms.getScheduledAlarms().get(0).interval);
        // Sending the alarm's PendingIntent by hand runs the receiver, which posts the reminder.
        alarms.getScheduledAlarms().get(0).operation.send();
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("💸 Recurring Bill Reminder", n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(n.extras.getString(Notification.EXTRA_TEXT).startsWith("Rent"));
        Thread.sleep(300); // lets the receiver's next-due update finish before the database closes
    }

    @Test
    public void recurringBillSavedWhileTheScreenTurnsKeepsItsReminder() throws Exception {
        category("Rent", "EXPENSE");
        // The controller is kept so the activity can be recreated while its save is still pending.
        ActivityController<AddExpenseActivity> turning = Robolectric.buildActivity(AddExpenseActivity.class);
        AddExpenseActivity form = fill(turning, "5000", "Rent");
        form.findViewById(R.id.btnSave).performClick();
        View sheet = waitForFragment(form, "recurring").getView();
        ((EditText) sheet.findViewById(R.id.etDueDay)).setText("15");
        // holdWrites blocks database writes, so the recurring save is still waiting when the
        // activity is recreated; the count-down then lets it through.
        CountDownLatch release = holdWrites(db);
        sheet.findViewById(R.id.btnSetRecurring).performClick();
        turning.recreate();
        release.countDown();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        // The reminder is still scheduled, and there is one active recurring row.
        waitFor(() -> alarms.getScheduledAlarms().size() == 1);
        assertEquals(1, onWorker(() -> db.recurringExpenseDao().getActiveRecurringSync()).size());
    }

    // ── Helpers ──

    private int category(String name, String type) throws Exception {
        // The DAO returns the new row id as a Long; the cast to long unboxes it, and the cast to
        // int narrows it.
        return (int) (long) onWorker(() -> db.categoryDao().insert(new CategoryEntity(name, "🏷", type)));
    }

    /** Opens the form, types the amount and picks the category from the sheet. */
    private <A extends BaseAddTransactionActivity> A fill(Class<A> form, String amount, String category)
            throws Exception {
        // Wraps the class in a fresh controller and passes it to the overload below.
        return fill(Robolectric.buildActivity(form), amount, category);
    }

    private <A extends BaseAddTransactionActivity> A fill(ActivityController<A> form, String amount,
            String category) throws Exception {
        // setup creates, starts and resumes the form before it is filled in.
        A a = form.setup().get();
        ((EditText) a.findViewById(R.id.etAmount)).setText(amount);
        a.findViewById(R.id.rowCategory).performClick();
        // The category chooser is the latest dialog, and its list is awaited before the first row
        // is tapped.
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.rvCategories);
        waitFor(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();
        assertEquals(category, text(a, R.id.etCategory));
        return a;
    }

    /** Taps the first row of the transaction list and opens the editor it starts. */
    private EditTransactionActivity openFirstRow() throws Exception {
        TransactionActivity list = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvTransactions);
        waitFor(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();
        // The intent started by the row tap is handed to a new editor built by Robolectric.
        Intent started = shadowOf(list).getNextStartedActivity();
        EditTransactionActivity edit =
                Robolectric.buildActivity(EditTransactionActivity.class, started).setup().get();
        EditText amount = edit.findViewById(R.id.etAmount);
        // The editor loads the row off the main thread, so a non-empty amount field shows that it
        // is ready.
        waitFor(() -> amount.getText().length() > 0);
        return edit;
    }

    private void waitForLoad(TransactionActivity list) throws Exception {
        waitFor(() -> list.findViewById(R.id.shimmerContainer).getVisibility() == View.GONE);
    }

    private Fragment waitForFragment(BaseAddTransactionActivity a, String tag) throws Exception {
        // Fragments such as the recurring and calculator sheets are added after a click, so the
        // helper waits until the tag is found.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Presses the positive button of the latest AlertDialog, the confirmation each bin action
     * shows.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int count(String table) throws Exception {
        return onWorker(() -> {
            // Counts a table's rows with a raw query on a worker thread, and the cursor closes
            // when the block ends.
            try (Cursor c = db.query("SELECT COUNT(*) FROM " + table, null)) {
                c.moveToFirst();
                return c.getInt(0);
            }
        });
    }
}
