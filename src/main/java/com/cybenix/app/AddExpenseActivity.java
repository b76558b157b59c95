package com.cybenix.app;

import com.cybenix.app.data.ExpenseEntity;
import com.cybenix.app.data.database.AppDatabase;

/**
 * Expense variant of the shared add-transaction screen. Each save inserts one new ExpenseEntity
 * row.
 */
public class AddExpenseActivity extends BaseAddTransactionActivity {

    @Override
    protected String getTransactionType() {
        return "EXPENSE";
    }

    /**
     * Inserts only. This method has no update path, so every call adds a new expense record.
     */
    @Override
    protected void saveTransaction(double amount, int categoryId, long date, String notes, String imagePath) {
        AppDatabase db = AppDatabase.getInstance(this);
        db.expenseDao().insert(new ExpenseEntity(amount, categoryId, date, notes, imagePath));
    }
}
