/*
 * Lists deleted-transaction records from an observed query and lets the user restore one, delete
 * one permanently, or clear them all, each after a confirmation dialog. A restore inserts an
 * income or expense row, creating its category by name if needed, and then removes the record.
 * Every database write runs on a new plain thread. None of these writes refreshes the list
 * directly; the observer redraws the screen whenever the stored records change, and toasts are
 * posted back with runOnUiThread.
 */
package com.cybenix.app;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenix.app.adapters.DeletedAdapter;
import com.cybenix.app.data.CategoryEntity;
import com.cybenix.app.data.DeletedTransactionEntity;
import com.cybenix.app.data.ExpenseEntity;
import com.cybenix.app.data.IncomeEntity;
import com.cybenix.app.data.database.AppDatabase;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public class DeletedTransactionsActivity extends BaseActivity {

    private RecyclerView rvDeleted;
    private LinearLayout layoutEmpty;
    private MaterialButton btnClearAll;
    private DeletedAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deleted_transactions);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        rvDeleted    = findViewById(R.id.rvDeleted);
        layoutEmpty  = findViewById(R.id.layoutEmpty);
        btnClearAll  = findViewById(R.id.btnClearAll);

        LinearLayout buttonContainer = findViewById(R.id.buttonContainer);

        // Pads the button row by the navigation bar height so the buttons sit above it; this
        // replaces any padding the layout set on that row, and returning CONSUMED stops the insets
        // from reaching its children.
        ViewCompat.setOnApplyWindowInsetsListener(
                buttonContainer,
                (v, insets) -> {
                    int navBarHeight = insets.getInsets(
                            WindowInsetsCompat.Type.navigationBars()
                    ).bottom;
                    v.setPadding(0, 0, 0, navBarHeight);
                    return WindowInsetsCompat.CONSUMED;
                }
        );

        // The adapter is created before observing starts, so the first batch of data already has
        // an adapter to go to.
        setupRecyclerView();
        observeData();
        setupClearAll();
    }

    private void setupRecyclerView() {
        adapter = new DeletedAdapter(new DeletedAdapter.OnActionClick() {
            @Override public void onDelete(DeletedTransactionEntity item) {
                confirmPermanentDelete(item);
            }
            @Override public void onRestore(DeletedTransactionEntity item) {
                confirmRestore(item);
            }
        });
        rvDeleted.setLayoutManager(new LinearLayoutManager(this));
        rvDeleted.setAdapter(adapter);
    }

    private void observeData() {
        AppDatabase.getInstance(this)
                .deletedTransactionDao()
                .getAll()
                .observe(this, list -> {
                    // On an empty result submitList is not called, so the adapter keeps its old
                    // items while the list is hidden and the empty layout is shown.
                    if (list == null || list.isEmpty()) {
                        rvDeleted.setVisibility(View.GONE);
                        layoutEmpty.setVisibility(View.VISIBLE);
                        btnClearAll.setVisibility(View.GONE);
                    } else {
                        rvDeleted.setVisibility(View.VISIBLE);
                        layoutEmpty.setVisibility(View.GONE);
                        btnClearAll.setVisibility(View.VISIBLE);
                        adapter.submitList(list);
                    }
                });
    }

    /* ================= RESTORE ================= */

    private void confirmRestore(DeletedTransactionEntity item) {
        // The type is lower-cased only for the message text; the cast to long drops any fractional
        // part of the amount, so 12.75 would read as 12.
        String type = item.type != null
                ? item.type.toLowerCase() : "transaction";

        new AlertDialog.Builder(this)
                .setTitle("Restore Transaction")
                .setMessage("Restore this " + type +
                        " of " + (long) item.amount + "?")
                .setPositiveButton("Restore", (d, w) -> restoreItem(item))
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void restoreItem(DeletedTransactionEntity item) {
        new Thread(() -> {
            try {
                AppDatabase db = AppDatabase.getInstance(this);

                // Only the exact string "INCOME" restores as income; any other type, including
                // null or a lower-case "income", restores as expense.
                if ("INCOME".equals(item.type)) {
                    // Restore as Income
                    long catId = getOrCreateCategory(db, item.category, "INCOME");
                    // The category id is narrowed to int to fit the entity constructor; the other
                    // fields are copied from the record unchanged.
                    IncomeEntity income = new IncomeEntity(
                            item.amount,
                            (int) catId,
                            item.date,
                            item.remarks,
                            item.imagePath
                    );
                    db.incomeDao().insert(income);

                } else {
                    // Restore as Expense
                    long catId = getOrCreateCategory(db, item.category, "EXPENSE");
                    ExpenseEntity expense = new ExpenseEntity(
                            item.amount,
                            (int) catId,
                            item.date,
                            item.remarks,
                            item.imagePath
                    );
                    db.expenseDao().insert(expense);
                }

                // Remove from deleted records after restore
                db.deletedTransactionDao().deletePermanently(item.id);

                runOnUiThread(() ->
                        Toast.makeText(this,
                                "✅ Restored successfully!",
                                Toast.LENGTH_SHORT).show()
                );

            } catch (Exception e) {
                // The toast shows the exception's message text, which may be null.
                runOnUiThread(() ->
                        Toast.makeText(this,
                                "Restore failed: " + e.getMessage(),
                                Toast.LENGTH_SHORT).show()
                );
            }
        }).start();
    }

    /**
     * Looks up the category by name and type and creates it with that type if it is missing. A
     * null or empty name returns id 1 without any lookup.
     */
    private long getOrCreateCategory(
            AppDatabase db, String catName, String type) {

        if (catName == null || catName.isEmpty()) return 1;

        long id = db.categoryDao().getCategoryIdByNameAndType(catName, type);
        // An id of zero or below is treated as not found. After the insert, the id is read back by
        // name and type.
        if (id <= 0) {
            // Create category if missing
            CategoryEntity newCat = new CategoryEntity();
            newCat.name    = catName;
            newCat.type    = type;
            newCat.iconRes = R.drawable.ic_category;
            db.categoryDao().insert(newCat);
            id = db.categoryDao().getCategoryIdByNameAndType(catName, type);
        }
        // This is the id from the first lookup, or the id read back after the insert when the
        // first lookup found nothing.
        return id;
    }

    /* ================= DELETE PERMANENT ================= */

    private void confirmPermanentDelete(DeletedTransactionEntity item) {
        new AlertDialog.Builder(this)
                .setTitle("Delete Permanently")
                .setMessage("Remove this record permanently?\nIt cannot be recovered.")
                .setPositiveButton("Delete", (d, w) ->
                        new Thread(() -> AppDatabase.getInstance(this)
                                .deletedTransactionDao()
                                .deletePermanently(item.id)
                        ).start()
                )
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void setupClearAll() {
        btnClearAll.setOnClickListener(v ->
                new AlertDialog.Builder(this)
                        .setTitle("Clear All")
                        .setMessage("Permanently delete all records?\nThis cannot be undone.")
                        .setPositiveButton("Clear All", (d, w) ->
                                new Thread(() -> {
                                    // After this the observer receives an empty list and switches
                                    // to the empty layout, which also hides this button.
                                    AppDatabase.getInstance(this)
                                            .deletedTransactionDao()
                                            .clearAll();
                                    runOnUiThread(() ->
                                            Toast.makeText(this,
                                                    "All cleared",
                                                    Toast.LENGTH_SHORT).show()
                                    );
                                }).start()
                        )
                        .setNegativeButton("Cancel", null)
                        .show()
        );
    }
}
