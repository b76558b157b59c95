/*
 * Supplies the income side of the shared add form, inserting an IncomeEntity through the income
 * DAO and keeping the base's close-after-save behaviour.
 */
package com.cybenix.app;

import com.cybenix.app.data.IncomeEntity;
import com.cybenix.app.data.database.AppDatabase;

public class AddIncomeActivity extends BaseAddTransactionActivity {

    @Override
    protected String getTransactionType() {
        return "INCOME";
    }

    @Override
    protected void saveTransaction(double amount, int categoryId, long date, String notes, String imagePath) {
        AppDatabase db = AppDatabase.getInstance(this);
        db.incomeDao().insert(new IncomeEntity(amount, categoryId, date, notes, imagePath));
    }
}
