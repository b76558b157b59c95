/*
 * Supplies the expense side of the shared add form: it inserts an ExpenseEntity through the
 * expense DAO on the worker thread the base class provides. After the save, back on the UI thread,
 * it replaces the base's immediate close with a sheet offering to repeat the expense.
 */
package com.cybenix.app;

import com.cybenix.app.data.ExpenseEntity;
import com.cybenix.app.data.RecurringExpenseEntity;
import com.cybenix.app.data.database.AppDatabase;

public class AddExpenseActivity extends BaseAddTransactionActivity {

    @Override
    protected String getTransactionType() {
        return "EXPENSE";
    }

    @Override
    protected void saveTransaction(double amount, int categoryId, long date, String notes, String imagePath) {
        AppDatabase db = AppDatabase.getInstance(this);
        db.expenseDao().insert(new ExpenseEntity(amount, categoryId, date, notes, imagePath));
    }

    /**
     * Offers to make the saved expense recurring; the form closes once the sheet is answered.
     */
    @Override
    protected void onTransactionSaved(double amount, String remarks) {
        // Empty remarks fall back to the category name as the sheet's title; categoryName is
        // filled by the base's category picker, which save requires first.
        String title = remarks.isEmpty() ? categoryName : remarks;
        BottomSheetRecurring sheet = BottomSheetRecurring.newInstance(
                title, amount, categoryId, categoryName, remarks,
                new BottomSheetRecurring.OnRecurringResult() {
                    @Override
                    public void onSetRecurring(RecurringExpenseEntity entity) {
                        finish();
                    }

                    @Override
                    public void onSkip() {
                        finish();
                    }
                });
        // Only Set or Skip closes the sheet, and both close the form.
        sheet.setCancelable(false);
        sheet.show(getSupportFragmentManager(), "recurring");
    }
}
