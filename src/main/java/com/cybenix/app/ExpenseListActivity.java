/*
 * Lists expenses, first all of them and then those inside a chosen date range, and deletes one on
 * confirmation. onCreate hides the shared list layout's add, tab and search views, shows the
 * date-range row, and loads all expenses on a worker thread before attaching the adapter. Each
 * date tap goes through pickDate, stores one bound and calls loadExpenseIfReady, which re-queries
 * only when both bounds form a valid range. Database work runs on worker threads and view or
 * adapter changes are posted back with runOnUiThread.
 */
package com.cybenix.app;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenix.app.adapters.ExpenseAdapter;
import com.cybenix.app.data.ExpenseEntity;
import com.cybenix.app.data.dao.TransactionDao;
import com.cybenix.app.data.database.AppDatabase;
import com.cybenix.app.utils.DateUtils;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

public class ExpenseListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView tvFromDate, tvToDate;
    /**
     * 0 marks a bound not yet picked; loadExpenseIfReady waits until both are non-zero.
     */
    private long fromDate = 0;
    private long toDate = 0;
    private ExpenseAdapter adapter;
    private TransactionDao dao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        TextView tvAddNew = findViewById(R.id.tvAddNew);
        View searchInputLayout = findViewById(R.id.searchInputLayout);
        View tabLayout = findViewById(R.id.tabLayout);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("Expenses");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        tvAddNew.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        searchInputLayout.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tvFromDate = findViewById(R.id.tvFromDate);
        tvToDate = findViewById(R.id.tvToDate);
        // The date range row is this screen's own; the category list leaves it hidden.
        findViewById(R.id.layoutDateRange).setVisibility(View.VISIBLE);

        dao = AppDatabase.getInstance(this).transactionDao();

        // The initial list holds all expenses before any range is chosen. loadExpenseIfReady
        // replaces it later. Room's calls, the adapter's too, run off the main thread.
        new Thread(() -> {
            ExpenseAdapter loaded = new ExpenseAdapter(dao.getAllExpenses(), dao);
            runOnUiThread(() -> {
                adapter = loaded;
                recyclerView.setAdapter(adapter);
            });
        }).start();

        tvFromDate.setOnClickListener(v -> pickDate(date -> {
            fromDate = date;
            tvFromDate.setText(DateUtils.longToDisplayDate(date));
            loadExpenseIfReady();
        }));

        tvToDate.setOnClickListener(v -> pickDate(date -> {
            // Unlike fromDate, the end bound goes through DateUtils.endOfDay before it is stored;
            // the label still shows the picked day.
            toDate = DateUtils.endOfDay(date);
            tvToDate.setText(DateUtils.longToDisplayDate(date));
            loadExpenseIfReady();
        }));
    }

    private void loadExpenseIfReady() {
        // Both bounds must be set and ordered; a reversed pick leaves the current list as it is,
        // with no message.
        if (fromDate > 0 && toDate > 0 && fromDate <= toDate) {
            // Copies the bounds so the worker queries the values as of this call, even if a later
            // pick changes the fields.
            long from = fromDate, to = toDate;
            new Thread(() -> {
                List<ExpenseEntity> list = dao.getExpensesBetweenDates(from, to);
                runOnUiThread(() -> adapter.updateList(list));
            }).start();
        }
    }

    /**
     * Opens a date picker on today's date and hands the callback the chosen day at 00:00:00.000
     * local time, in ms.
     */
    private void pickDate(Consumer<Long> callback) {
        Calendar cal = Calendar.getInstance();
        new DatePickerDialog(
                this,
                (view, year, month, day) -> {
                    Calendar selected = Calendar.getInstance();
                    // The picker's month is already zero-based, as Calendar.set expects.
                    selected.set(year, month, day, 0, 0, 0);
                    selected.set(Calendar.MILLISECOND, 0);
                    callback.accept(selected.getTimeInMillis());
                },
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
        ).show();
    }

    /**
     * Deletes the row on a worker thread once OK is pressed; Cancel dismisses with no change.
     */
    public void showDeleteExpenseDialog(ExpenseEntity expense) {

        new AlertDialog.Builder(this)
                .setTitle("Delete Expense")
                .setMessage("Are you sure?")
                .setPositiveButton("OK", (dialog, which) -> new Thread(() -> {

                    dao.deleteExpense(expense);

                    runOnUiThread(() -> {
                        // The row leaves the list shown, which a range not yet set (or reversed)
                        // does not reload.
                        adapter.getList().remove(expense);
                        // Removing from the adapter's own list changes no views by itself, so the
                        // whole list is rebound; remove drops the first element equal to expense.
                        adapter.notifyDataSetChanged();

                        // With a valid range set this re-queries and replaces the list again from
                        // the database.
                        loadExpenseIfReady(); // list refresh

                        Toast.makeText(
                                this,
                                "Expense deleted",
                                Toast.LENGTH_SHORT
                        ).show();
                    });
                }).start())
                .setNegativeButton("Cancel", null)
                .show();
    }

}
