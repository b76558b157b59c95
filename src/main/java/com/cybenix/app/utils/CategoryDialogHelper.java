/*
 * Shows a full-height bottom sheet for adding a category of a given type or editing an existing
 * one, with a name field and a grid of grouped emoji. The chosen emoji lives in a one-element
 * array that the grid's click callback writes and the save handler reads. Save checks the name and
 * the emoji, then inserts or updates through the category DAO on a background thread. It then
 * returns to the UI thread to pass the saved entity to the callback and close the sheet. The
 * context must be an Activity, because the result is posted with runOnUiThread on it.
 */
package com.cybenix.app.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenix.app.R;
import com.cybenix.app.adapters.GroupedIconAdapter;
import com.cybenix.app.data.CategoryEntity;
import com.cybenix.app.data.database.AppDatabase;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public class CategoryDialogHelper {

    public interface Callback {
        void onCategorySaved(CategoryEntity cat);
    }

    /**
     * A null category means add mode with the given type; otherwise the category is edited in
     * place and keeps its own type.
     */
    public static void show(Context context, CategoryEntity category, String type, Callback callback) {

        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_add_category, null);
        dialog.setContentView(view);

        // The sheet opens expanded and skips the collapsed state, so dragging it down closes it
        // instead of stopping halfway.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.getBehavior().setSkipCollapsed(true);

        if (dialog.getWindow() != null) {
            // Filling the window and resizing for the soft keyboard keeps the name field and the
            // buttons visible while typing.
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        TextView tvDialogTitle = view.findViewById(R.id.tvDialogTitle);
        TextInputLayout tilCategoryName = view.findViewById(R.id.tilCategoryName);
        TextInputEditText etCategoryName = view.findViewById(R.id.etCategoryName);
        TextView tvSelectedEmoji = view.findViewById(R.id.tvSelectedEmoji);
        RecyclerView rvIcons = view.findViewById(R.id.rvIcons);
        MaterialButton btnCancel = view.findViewById(R.id.btnCancel);
        MaterialButton btnSave = view.findViewById(R.id.btnSave);

        // Held in an array so the lambdas below, which need effectively final captures, can still
        // replace the chosen emoji.
        final String[] selectedEmoji = {""};

        tilCategoryName.setStartIconDrawable(R.drawable.ic_category);
        tilCategoryName.setStartIconTintList(
                android.content.res.ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.icon_grey)));

        // Edit vs Add mode
        if (category != null) {
            tvDialogTitle.setText("Edit Category");
            etCategoryName.setText(category.name);
            selectedEmoji[0] = category.emoji != null ? category.emoji : "";
            // "?" stands in when the edited category has no emoji, so the preview is never blank.
            tvSelectedEmoji.setText(selectedEmoji[0].isEmpty() ? "?" : selectedEmoji[0]);
        } else {
            // For example, a type of "EXPENSE" gives the title "Add Expense Category".
            tvDialogTitle.setText("Add " + capitalize(type) + " Category");
            tvSelectedEmoji.setText("?");
        }

        // Grouped icon adapter with span-5
        List<CategoryIconGroup> groups = CategoryIcons.getGroupedIcons();
        GridLayoutManager glm = new GridLayoutManager(context, 5);
        GroupedIconAdapter iconAdapter = new GroupedIconAdapter(
                groups,
                emoji -> {
                    selectedEmoji[0] = emoji;
                    // Picking an emoji clears any error on the name field, including the
                    // missing-emoji error.
                    tilCategoryName.setError(null);
                    tvSelectedEmoji.setText(emoji);
                });

        // Pre-select current emoji if editing
        if (category != null && category.emoji != null) {
            iconAdapter.setSelectedEmoji(category.emoji);
        }

        // The adapter's span lookup gets the same span count of 5 as the GridLayoutManager, so the
        // two numbers must change together.
        iconAdapter.applySpanLookup(glm, 5);
        rvIcons.setLayoutManager(glm);
        rvIcons.setAdapter(iconAdapter);

        btnCancel.setOnClickListener(v -> dialog.dismiss());

        btnSave.setOnClickListener(v -> {
            String name = etCategoryName.getText() != null
                    ? etCategoryName.getText().toString().trim() : "";

            // Both checks return before the button is disabled, so the user can fix the input and
            // tap Save again. Both errors appear on the name field.
            if (name.isEmpty()) {
                tilCategoryName.setError("Category name required");
                return;
            }
            if (selectedEmoji[0].isEmpty()) {
                tilCategoryName.setError("Please select an emoji");
                return;
            }

            // One save per sheet: a second tap would insert the category twice.
            btnSave.setEnabled(false);

            // Database work runs off the main thread, on a thread of its own that ends with it.
            new Thread(() -> {
                CategoryEntity savedCat;
                if (category == null) {
                    savedCat = new CategoryEntity(name, selectedEmoji[0], type);
                    // The row id returned by the insert is narrowed to int to read the stored row
                    // back. If that read finds nothing, the built entity just takes the id.
                    long id = AppDatabase.getInstance(context)
                            .categoryDao().insert(savedCat);
                    CategoryEntity inserted = AppDatabase.getInstance(context)
                            .categoryDao().getCategoryById((int) id);
                    if (inserted == null) {
                        savedCat.id = (int) id;
                    } else {
                        savedCat = inserted;
                    }
                } else {
                    // Edit mode changes the caller's object, so the callback receives the same
                    // instance that was passed in.
                    category.name = name;
                    category.emoji = selectedEmoji[0];
                    AppDatabase.getInstance(context)
                            .categoryDao().update(category);
                    savedCat = category;
                }

                CategoryEntity finalCat = savedCat;
                ((android.app.Activity) context).runOnUiThread(() -> {
                    callback.onCategorySaved(finalCat);
                    dialog.dismiss();
                });
            }).start();
        });

        dialog.show();
    }

    private static String capitalize(String str) {
        if (str == null || str.isEmpty()) return str;
        return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
    }
}
