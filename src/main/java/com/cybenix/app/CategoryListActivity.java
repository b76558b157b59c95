/*
 * Shows the categories of one type, expense or income, in a list, with tabs to switch type, a
 * search box that filters by name, a dialog for adding and editing, and a confirmed delete.
 * Database reads and deletes run on a single background executor, and their results come back to
 * the UI thread through runOnUiThread. The loaded rows land in allCategories, which the adapter is
 * built on and which filterCategories narrows by the current query. The tab listener sets
 * currentType, and each reload and dialog reads it.
 */
package com.cybenix.app;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenix.app.adapters.CategoryAdapter;
import com.cybenix.app.data.CategoryEntity;
import com.cybenix.app.data.dao.CategoryDao;
import com.cybenix.app.data.database.AppDatabase;
import com.cybenix.app.utils.CategoryDialogHelper;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CategoryListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TabLayout tabLayout;
    private EditText etSearch;
    private TextView tvAddNew;
    private ProgressBar progressBar;

    private CategoryAdapter adapter;
    private CategoryDao categoryDao;
    private ExecutorService executorService;

    /**
     * Full, unfiltered list for the current type; the same list object is handed to the adapter at
     * construction and is refilled in place on each load, while search results are built as
     * separate lists from it.
     */
    private final List<CategoryEntity> allCategories = new ArrayList<>();
    /**
     * Holds "EXPENSE" or "INCOME": tab position 0 maps to EXPENSE and any other position to
     * INCOME; the starting value matches the first load in onCreate.
     */
    private String currentType = "EXPENSE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        // One thread, so queued loads and deletes run one at a time in the order they were
        // submitted; it must exist before the first loadCategories call below.
        executorService = Executors.newSingleThreadExecutor();

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("Categories");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        recyclerView = findViewById(R.id.recyclerView);
        tabLayout = findViewById(R.id.tabLayout);
        etSearch = findViewById(R.id.etSearch);
        tvAddNew = findViewById(R.id.tvAddNew);
        progressBar = findViewById(R.id.progressBar);

        categoryDao = AppDatabase.getInstance(this).categoryDao();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new CategoryAdapter(allCategories, new CategoryAdapter.OnCategoryAction() {
            @Override
            public void onEdit(CategoryEntity category, int position) {
                // The position and the value passed back by the dialog are not used; a change just
                // reloads the whole list for the current tab.
                CategoryDialogHelper.show(CategoryListActivity.this, category, currentType, updated ->
                        loadCategories(currentType)
                );
            }

            @Override
            public void onDelete(CategoryEntity category) {
                showDeleteConfirmDialog(category);
            }
        });
        recyclerView.setAdapter(adapter);

        tvAddNew.setOnClickListener(v ->
                CategoryDialogHelper.show(this, null, currentType, updated ->
                        loadCategories(currentType)
                )
        );

        // The search watcher is not attached yet, but the load reads the search box when it
        // finishes, and that box is still empty, so the full list is shown.
        loadCategories(currentType);
        setupSearch();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentType = tab.getPosition() == 0 ? "EXPENSE" : "INCOME";
                // Clearing the query fires the watcher, which briefly resets the adapter to the
                // old type's full list; the reload then hides the list and replaces it,
                // unfiltered.
                etSearch.setText("");
                loadCategories(currentType);
            }
            @Override public void onTabUnselected(TabLayout.Tab tab) {}
            @Override public void onTabReselected(TabLayout.Tab tab) {}
        });

        applyBottomInset(recyclerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
    }

    private void setupSearch() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters the in-memory list on the UI thread; no database query is
                // made.
                filterCategories(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void filterCategories(String query) {
        // An empty query shows every loaded category again.
        if (query.isEmpty()) {
            adapter.updateList(allCategories);
            return;
        }

        List<CategoryEntity> filtered = new ArrayList<>();
        for (CategoryEntity c : allCategories) {
            // Case-insensitive substring match, so the query "OO" matches a category named "Food".
            if (c.name.toLowerCase().contains(query.toLowerCase())) {
                filtered.add(c);
            }
        }
        adapter.updateList(filtered);
    }

    private void loadCategories(String type) {
        // Keeps the field in sync with whatever type the caller passed.
        currentType = type;
        showLoading(true);

        executorService.execute(() -> {
            try {
                List<CategoryEntity> list = categoryDao.getCategoriesByType(type);

                Log.d("DB_DEBUG", "Fetched " + type + " size = " + list.size());

                runOnUiThread(() -> {
                    // The shared list is only cleared and refilled on the UI thread, which is the
                    // thread the adapter reads it on.
                    allCategories.clear();
                    allCategories.addAll(list);
                    // A query still in the search box keeps filtering the reloaded list.
                    filterCategories(etSearch.getText().toString());
                    showLoading(false);
                });

            } catch (Exception e) {
                Log.e("DB_ERROR", "Error loading categories", e);
                runOnUiThread(() -> {
                    showLoading(false);
                    Toast.makeText(this, "Error loading categories", Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    private void showLoading(boolean show) {
        if (progressBar != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        // The list is hidden while loading and shown again afterwards, including after a failed
        // load.
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void showDeleteConfirmDialog(CategoryEntity category) {
        new AlertDialog.Builder(this)
                .setTitle("Delete Category")
                .setMessage("All related transactions will be deleted. Continue?")
                .setPositiveButton("Delete", (d, w) -> deleteCategory(category))
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void deleteCategory(CategoryEntity category) {
        executorService.execute(() -> {
            try {
                // If this throws, no reload happens, so the category stays on screen.
                categoryDao.delete(category);
                runOnUiThread(() -> {
                    // The reload uses the tab shown now, which may differ from the deleted
                    // category's type.
                    loadCategories(currentType);
                    Toast.makeText(this, "Category deleted", Toast.LENGTH_SHORT).show();
                });
            } catch (Exception e) {
                Log.e("DB_ERROR", "Error deleting category", e);
                runOnUiThread(() -> Toast.makeText(this, "Error deleting category", Toast.LENGTH_SHORT).show());
            }
        });
    }
}
