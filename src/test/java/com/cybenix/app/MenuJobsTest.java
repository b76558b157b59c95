/*
 * Drives the real menu screen under Robolectric and checks each row against a table of view id,
 * label and target activity. For every row it reads the label from the row's tvLabel child, clicks
 * the row, then compares the activity that click started with the expected class. Rows are checked
 * in table order, and each started intent is taken from the shadow's queue before the next row is
 * clicked. The database singleton is closed after the test.
 */
package com.cybenix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.cybenix.app.data.database.AppDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The menu: each row shows its label and opens the screen it names.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    @After
    public void tearDown() {
        // Closes the shared AppDatabase instance that the screens open, so the next test starts
        // without it.
        AppDatabase.closeInstance();
    }

    @Test
    public void eachRowOpensTheScreenItNames() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Each entry holds a row's view id, the label it must show and the activity class a click
        // on it must start.
        Object[][] rows = {
                {R.id.rowManageCategories, "Manage Categories", CategoryListActivity.class},
                {R.id.rowSummary, "Summary", SummaryActivity.class},
                {R.id.rowTransactions, "Transactions", TransactionActivity.class},
                {R.id.rowSettings, "Settings", SettingsActivity.class},
                {R.id.rowDeletedTransactions, "Deleted Transactions", DeletedTransactionsActivity.class},
                {R.id.rowBackupRestore, "Backup & Restore", BackupRestoreActivity.class},
                {R.id.rowNotes, "Notes", NotesActivity.class},
                {R.id.rowDocuments, "Documents", DocumentsActivity.class},
                {R.id.rowMyLoans, "My Loans", LoanListActivity.class},
                {R.id.rowAddLoan, "Add Loan", AddLoanActivity.class},
        };
        for (Object[] row : rows) {
            // Each row is a container, and its label is found in a tvLabel child beneath that
            // row's view.
            android.view.View view = menu.findViewById((Integer) row[0]);
            assertEquals(row[1], ((TextView) view.findViewById(R.id.tvLabel)).getText().toString());
            view.performClick();
            // getNextStartedActivity removes the intent it returns, so each row is compared only
            // with the activity its own click started.
            assertEquals(((Class<?>) row[2]).getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
