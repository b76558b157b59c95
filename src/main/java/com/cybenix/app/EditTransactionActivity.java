/*
 * Reuses the add form for a stored row. onCreate reads the type and id, lets the base class build
 * the form, relabels the title and removes the type switch, then loads the row and its category on
 * a worker thread and fills the form. At most one of income and expense is set, and
 * saveTransaction and delete branch on whichever is non-null. saveTransaction writes the form's
 * values into that entity and updates it in place. delete copies it into a
 * DeletedTransactionEntity along with the category's name, then inserts that entry and deletes the
 * row inside one database transaction.
 */
package com.cybenix.app;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cybenix.app.data.CategoryEntity;
import com.cybenix.app.data.DeletedTransactionEntity;
import com.cybenix.app.data.ExpenseEntity;
import com.cybenix.app.data.IncomeEntity;
import com.cybenix.app.data.database.AppDatabase;

/**
 * Edits one income or expense in the add form, started from the transaction list with
 * {@code transaction_id} and {@code type}. Delete moves the row to the recycle bin
 * (deleted_transactions), from which DeletedTransactionsActivity restores it.
 */
public class EditTransactionActivity extends BaseAddTransactionActivity {

    private long transactionId;
    /**
     * Any value other than "INCOME", including null, is handled as an expense.
     */
    private String type;
    /** The row being edited: one of these is set once loaded, matching {@link #type}. */
    private IncomeEntity income;
    private ExpenseEntity expense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read first: the form asks getTransactionType() while it is built.
        transactionId = getIntent().getLongExtra("transaction_id", -1);
        type = getIntent().getStringExtra("type");
        super.onCreate(savedInstanceState);

        ((TextView) findViewById(R.id.tvToolbarTitle))
                .setText("INCOME".equals(type) ? "Edit Income" : "Edit Expense");
        // An edit keeps its type, so the title offers no switch.
        findViewById(R.id.layoutTitleDropdown).setOnClickListener(null);
        // Hides the arrow that would otherwise suggest a type menu.
        findViewById(R.id.ivDropdown).setVisibility(View.GONE);

        new Thread(() -> {
            AppDatabase db = AppDatabase.getInstance(this);
            // catId stays -1 when the row is missing. The early return below then skips the
            // category lookup.
            int catId;
            if ("INCOME".equals(type)) {
                income = db.incomeDao().getById(transactionId);
                catId = income != null ? income.categoryId : -1;
            } else {
                expense = db.expenseDao().getById(transactionId);
                catId = expense != null ? expense.categoryId : -1;
            }
            // Only one of the two rows was queried, so this is true exactly when that row is
            // missing.
            if (income == null && expense == null) {
                runOnUiThread(this::finish);
                return;
            }
            // This may be null, for example when the category was removed. fillForm then leaves
            // the category unselected.
            CategoryEntity cat = db.categoryDao().getCategoryByIdSync(catId);
            runOnUiThread(() -> {
                if (income != null) {
                    fillForm(income.amount, cat, income.date, income.remarks, income.imagePath);
                } else {
                    fillForm(expense.amount, cat, expense.date, expense.remarks, expense.imagePath);
                }
            });
        }).start();
    }

    @Override
    protected String getTransactionType() {
        return type;
    }

    @Override
    protected void saveTransaction(double amount, int categoryId, long date, String notes, String imagePath) {
        AppDatabase db = AppDatabase.getInstance(this);
        // Branches on which row was loaded, not on type. The same entity is updated, so its id is
        // kept.
        if (income != null) {
            income.amount = amount;
            income.categoryId = categoryId;
            income.date = date;
            income.remarks = notes;
            income.imagePath = imagePath;
            db.incomeDao().update(income);
        } else {
            expense.amount = amount;
            expense.categoryId = categoryId;
            expense.date = date;
            expense.remarks = notes;
            expense.imagePath = imagePath;
            db.expenseDao().update(expense);
        }
    }

    // ── Delete ──

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added in code without an id, so its listener is set directly on the item.
        MenuItem delete = menu.add("Delete");
        // The item is always shown in the toolbar, not in the overflow menu.
        delete.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        delete.setOnMenuItemClickListener(item -> {
            delete();
            return true;
        });
        return true;
    }

    /** Copies the stored row into the recycle bin, then removes it. */
    private void delete() {
        // There is nothing to delete before the load finishes or when the row was missing.
        if (income == null && expense == null) return;
        new Thread(() -> {
            AppDatabase db = AppDatabase.getInstance(this);
            DeletedTransactionEntity d = new DeletedTransactionEntity();
            // The id from the extra and the type are stored with the copy, next to the row's
            // values.
            d.originalId = transactionId;
            d.type = type;
            d.deletedAt = System.currentTimeMillis();
            if (income != null) {
                d.amount = income.amount;
                d.categoryId = income.categoryId;
                d.date = income.date;
                d.remarks = income.remarks;
                d.imagePath = income.imagePath;
            } else {
                d.amount = expense.amount;
                d.categoryId = expense.categoryId;
                d.date = expense.date;
                d.remarks = expense.remarks;
                d.imagePath = expense.imagePath;
            }
            // Stores the category's name as text alongside its id. The name is null when the
            // category no longer exists.
            CategoryEntity cat = db.categoryDao().getCategoryByIdSync(d.categoryId);
            d.category = cat != null ? cat.name : null;
            // The insert and the delete share one transaction, so the row is never removed without
            // its bin entry being written.
            db.runInTransaction(() -> {
                db.deletedTransactionDao().insert(d);
                if (income != null) db.incomeDao().delete(income);
                else db.expenseDao().delete(expense);
            });
            // Runs only after the transaction has completed.
            runOnUiThread(() -> {
                Toast.makeText(this, "Moved to Deleted Transactions", Toast.LENGTH_SHORT).show();
                finish();
            });
        }).start();
    }
}
