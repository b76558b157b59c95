package com.cybenix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupMenu;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Entry screen whose toolbar menu lets the user jump to the dedicated expense or income form.
 */
public class AddIncomeExpenseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expense_income);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        // Menu for quick switching
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_switch_type) {
                showTypeMenu(toolbar);
                return true;
            }
            return false;
        });
    }

    /**
     * Items are added by title without ids, so the click handler identifies them by their visible
     * text.
     */
    private void showTypeMenu(View anchor) {
        PopupMenu popup = new PopupMenu(this, anchor);
        popup.getMenu().add("Add Expense");
        popup.getMenu().add("Add Income");
        popup.setOnMenuItemClickListener(item -> {
            // Only the exact "Add Expense" label opens the expense form; any other item opens
            // income. Renaming a label means changing both places.
            if (item.getTitle().equals("Add Expense")) {
                startActivity(new Intent(this, AddExpenseActivity.class));
                // Finishing removes this chooser, so Back from the chosen form skips it.
                finish();
            } else {
                startActivity(new Intent(this, AddIncomeActivity.class));
                finish();
            }
            return true;
        });
        popup.show();
    }
}
