/*
 * Subclasses choose the transaction type and how a row is stored, while this class owns the
 * fields, the category sheet, the date picker and the bill copy. The pickers write the category id
 * and name, the date and the bill path into fields, and save reads them. After a successful save
 * the hooks run in a fixed order: saveTransaction on a worker thread, then onTransactionSaved on
 * the UI thread. The type menu moves to the other form by starting it and finishing this one.
 */
package com.cybenix.app;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cybenix.app.adapters.CategoryPickerAdapter;
import com.cybenix.app.data.CategoryEntity;
import com.cybenix.app.data.database.AppDatabase;
import com.cybenix.app.utils.CalculatorBottomSheet;
import com.cybenix.app.utils.CategoryDialogHelper;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The add-transaction form shared by the expense and income screens: amount (with the calculator),
 * category, date, remarks and an optional bill image. The toolbar title switches between the two
 * forms. Save checks the form and hands it to {@link #saveTransaction} on a worker thread.
 */
public abstract class BaseAddTransactionActivity extends BaseActivity {

    /** "EXPENSE" or "INCOME"; picks the categories offered and the title. */
    protected abstract String getTransactionType();

    /** Runs on a worker thread, so it may call the DAOs directly. */
    protected abstract void saveTransaction(double amount, int categoryId, long date, String notes, String imagePath);

    // ── Form state ──
    protected int categoryId = -1;
    /**
     * Set together with categoryId by selectCategory and null until then; save checks only
     * categoryId's -1.
     */
    protected String categoryName;
    /**
     * Starts at the moment the form opens, time of day included.
     */
    private long selectedDate = System.currentTimeMillis();
    /** Path of the bill's copy in the app's Pictures folder, or null. */
    private String imagePath;

    private EditText etAmount, etRemarks;
    /**
     * etCategory and etDate are plain TextViews, and ivSelectedCategory shows the category's emoji
     * as text.
     */
    private TextView etCategory, ivSelectedCategory, etDate;
    private View billPreviewContainer;
    private ImageView ivBillPreview;

    /**
     * Registered in a field initializer because result launchers must be registered before the
     * activity starts; a cancelled pick delivers a null Uri and is ignored.
     */
    private final ActivityResultLauncher<String> pickBill =
            registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
                if (uri != null) copyBill(uri);
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expense_income);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        // Menu for quick switching
        toolbar.setOnMenuItemClickListener(item -> {
            // Only the switch-type item is handled; returning false leaves any other item to
            // default handling.
            if (item.getItemId() == R.id.action_switch_type) {
                showTypeMenu(toolbar);
                return true;
            }
            return false;
        });

        setupForm();
    }

    private void setupForm() {
        etAmount = findViewById(R.id.etAmount);
        etRemarks = findViewById(R.id.etRemarks);
        etCategory = findViewById(R.id.etCategory);
        ivSelectedCategory = findViewById(R.id.ivSelectedCategory);
        etDate = findViewById(R.id.etDate);
        billPreviewContainer = findViewById(R.id.billPreviewContainer);
        ivBillPreview = findViewById(R.id.ivBillPreview);

        ((TextView) findViewById(R.id.tvToolbarTitle))
                .setText("INCOME".equals(getTransactionType()) ? "Add Income" : "Add Expense");
        // Tapping the title opens the same type menu, anchored to the title row.
        findViewById(R.id.layoutTitleDropdown).setOnClickListener(this::showTypeMenu);

        findViewById(R.id.ivCalculator).setOnClickListener(v -> {
            CalculatorBottomSheet calc = new CalculatorBottomSheet();
            // The calculator's result string replaces the amount text as it is; save parses it
            // later.
            calc.setOnResultListener(r -> etAmount.setText(r));
            calc.show(getSupportFragmentManager(), "calculator");
        });

        findViewById(R.id.rowCategory).setOnClickListener(v -> showCategorySheet());

        etDate.setText(formatDate(selectedDate));
        findViewById(R.id.rowDate).setOnClickListener(v -> pickDate());

        findViewById(R.id.rowBill).setOnClickListener(v -> pickBill.launch("image/*"));
        // Passing null clears imagePath and hides the preview; the copied file stays on disk.
        findViewById(R.id.ivRemoveBill).setOnClickListener(v -> showBill(null));

        findViewById(R.id.btnCancel).setOnClickListener(v -> finish());
        // The method reference hands the tapped button to save, which disables it.
        findViewById(R.id.btnSave).setOnClickListener(this::save);

        applyKeyboardInsets(findViewById(R.id.buttonContainer),
                findViewById(R.id.scrollView));
    }

    /** Fills the form with a stored transaction (the edit screen). */
    protected void fillForm(double amount, CategoryEntity category, long date, String remarks, String imagePath) {
        // String.valueOf writes the double in Java's form, e.g. 250.0 for 250, which save parses
        // back unchanged.
        etAmount.setText(String.valueOf(amount));
        // A null category leaves categoryId at -1, so save will still ask for one.
        if (category != null) selectCategory(category);
        selectedDate = date;
        etDate.setText(formatDate(date));
        etRemarks.setText(remarks);
        // Also sets imagePath, so saving again keeps the stored bill unless it is removed.
        showBill(imagePath);
    }

    // ── Save ──

    private void save(View btnSave) {
        double amount;
        try {
            // Surrounding spaces are trimmed first, e.g. " 12.50 " parses to 12.5.
            amount = Double.parseDouble(etAmount.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Empty text, or an unevaluated calculator expression such as "5+3".
            amount = 0;
        }
        // Zero, negative and unparsable amounts all stop here with the field error.
        if (amount <= 0) {
            etAmount.setError("Enter a valid amount");
            return;
        }
        if (categoryId == -1) {
            Toast.makeText(this, "Choose a category", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled before the worker starts so a second tap cannot insert twice; nothing here
        // re-enables it.
        btnSave.setEnabled(false);
        // Copied into final locals for the lambdas; categoryId, selectedDate and imagePath are
        // read from the fields inside the worker.
        final double amt = amount;
        final String remarks = etRemarks.getText().toString().trim();
        new Thread(() -> {
            saveTransaction(amt, categoryId, selectedDate, remarks, imagePath);
            runOnUiThread(() -> {
                Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
                // The subclass hook runs only after the write has returned, and on the UI thread,
                // so it may show dialogs.
                onTransactionSaved(amt, remarks);
            });
        }).start();
    }

    /** Called on the UI thread after a save; closes the form. */
    protected void onTransactionSaved(double amount, String remarks) {
        finish();
    }

    // ── Category ──

    private void showCategorySheet() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View sheet = getLayoutInflater().inflate(R.layout.bottom_sheet_category, null);
        dialog.setContentView(sheet);

        // all holds the full loaded list; the adapter only ever receives filtered copies, so
        // searching never shrinks all.
        List<CategoryEntity> all = new ArrayList<>();
        // The adapter starts empty and is filled when the background load returns.
        CategoryPickerAdapter adapter = new CategoryPickerAdapter(new ArrayList<>(), c -> {
            selectCategory(c);
            dialog.dismiss();
        });
        RecyclerView rv = sheet.findViewById(R.id.rvCategories);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);

        EditText etSearch = sheet.findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int st, int c, int a) {
            }

            public void onTextChanged(CharSequence s, int st, int b, int c) {
            }

            public void afterTextChanged(Editable s) {
                // Case-insensitive substring match: an empty query matches every named category,
                // and a category with a null name is never shown.
                String q = s.toString().trim().toLowerCase();
                List<CategoryEntity> shown = new ArrayList<>();
                for (CategoryEntity c : all) {
                    if (c.name != null && c.name.toLowerCase().contains(q)) shown.add(c);
                }
                adapter.updateList(shown);
            }
        });

        sheet.findViewById(R.id.btnAddNew).setOnClickListener(v ->
                CategoryDialogHelper.show(this, null, getTransactionType(), cat -> {
                    selectCategory(cat);
                    dialog.dismiss();
                }));
        sheet.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());

        // Categories of this form's type are loaded on a worker thread and added to all on the UI
        // thread, where the search listener reads it.
        new Thread(() -> {
            List<CategoryEntity> list = AppDatabase.getInstance(this).categoryDao()
                    .getCategoriesByType(getTransactionType());
            runOnUiThread(() -> {
                all.addAll(list);
                adapter.updateList(new ArrayList<>(all));
            });
        }).start();
        // The sheet appears immediately and fills in when the load returns.
        dialog.show();
    }

    private void selectCategory(CategoryEntity c) {
        categoryId = c.id;
        categoryName = c.name;
        etCategory.setText(c.name);
        // A null or empty emoji shows the 📦 box instead.
        ivSelectedCategory.setText(c.emoji != null && !c.emoji.isEmpty() ? c.emoji : "📦");
    }

    // ── Date ──

    private void pickDate() {
        Calendar cal = Calendar.getInstance();
        // Seeded from selectedDate so the dialog opens on the chosen day.
        cal.setTimeInMillis(selectedDate);
        new DatePickerDialog(this, (view, year, month, day) -> {
            // The time of day is kept, so the list can order a day's entries.
            cal.set(year, month, day);
            selectedDate = cal.getTimeInMillis();
            etDate.setText(formatDate(selectedDate));
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)).show();
    }

    private String formatDate(long millis) {
        // Day, short month and four-digit year in the device locale, with a new formatter on each
        // call.
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(millis));
    }

    // ── Bill image ──

    /**
     * Copies the picked image into the app's Pictures folder, which the backup includes, so the
     * bill outlives the gallery's copy.
     */
    private void copyBill(Uri uri) {
        new Thread(() -> {
            // App-specific external storage; every copy gets a name stamped with the current
            // millisecond and a .jpg suffix, whatever the picked format.
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File file = new File(dir, "bill_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                // Posted only after the copy loop finishes, so the preview and imagePath refer to
                // a fully written file.
                runOnUiThread(() -> showBill(file.getAbsolutePath()));
            } catch (Exception e) {
                runOnUiThread(() -> Toast.makeText(this,
                        "Could not add the bill", Toast.LENGTH_SHORT).show());
            }
        }).start();
    }

    /** Shows the bill's preview, or hides it when the path is null. */
    private void showBill(String path) {
        // imagePath always follows what is shown, so save stores exactly the previewed bill, or
        // none.
        imagePath = path;
        if (path == null) {
            billPreviewContainer.setVisibility(View.GONE);
            return;
        }
        billPreviewContainer.setVisibility(View.VISIBLE);
        // Glide decodes the file off the UI thread and binds it to the preview when ready.
        Glide.with(this).load(new File(path)).into(ivBillPreview);
    }

    private void showTypeMenu(View anchor) {
        PopupMenu popup = new PopupMenu(this, anchor);
        popup.getMenu().add("Add Expense");
        popup.getMenu().add("Add Income");
        popup.setOnMenuItemClickListener(item -> {
            // Items are told apart by the titles added above; choosing the current type also
            // starts a fresh copy of this form and drops what was entered.
            if (item.getTitle().equals("Add Expense")) {
                startActivity(new Intent(this, AddExpenseActivity.class));
                // Finishing removes this form, so Back from the chosen form skips it.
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
