/*
 * Shows expense rows in a RecyclerView and lets each row be edited in a dialog or passed to the
 * list screen for deletion. The constructor reads every category once through the DAO and builds
 * the id-to-name and id-to-icon maps that onBindViewHolder uses to label rows. The edit dialog
 * loads the categories again from the DAO. It writes the changed fields back into the same
 * ExpenseEntity held in the list, saves it with updateExpense and rebinds that row. updateList
 * swaps the whole backing list and redraws every row.
 */
package com.cybenix.app.adapters;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenix.app.ExpenseListActivity;
import com.cybenix.app.R;
import com.cybenix.app.data.CategoryEntity;
import com.cybenix.app.data.ExpenseEntity;
import com.cybenix.app.data.dao.TransactionDao;
import com.cybenix.app.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ExpenseAdapter
        extends RecyclerView.Adapter<ExpenseAdapter.VH> {

    /**
     * The backing list. Rows are bound straight from it, and edits change its elements in place,
     * so getList can hand out objects that the edit dialog has changed.
     */
    List<ExpenseEntity> list;
    TransactionDao dao;

    Map<Integer, String> categoryMap = new HashMap<>();
    Map<Integer, Integer> categoryIconMap = new HashMap<>();   //Category id -> icon resource

    public ExpenseAdapter(List<ExpenseEntity> list,
                          TransactionDao dao) {

        this.list = list;
        this.dao = dao;

        // This runs on whatever thread builds the adapter. Rows look up names and icons only in
        // the maps filled here, so a category created after construction shows the fallback icon
        // and name until a new adapter is built.
        List<CategoryEntity> categories = dao.getAllCategories();

        for (CategoryEntity c : categories) {
            categoryMap.put(c.id, c.name);
            categoryIconMap.put(c.id, c.iconRes);
        }
    }

    static class VH extends RecyclerView.ViewHolder {

        TextView tvDate, tvAmount, tvCategory, tvType;

        ImageButton btnDelete, btnEdit;

        ImageView ivCategoryIcon;

        /**
         * The date is shown in the view with id tvName, and tvType holds the remarks text set in
         * onBindViewHolder.
         */
        VH(View v) {

            super(v);

            tvDate = v.findViewById(R.id.tvName);
            tvAmount = v.findViewById(R.id.tvAmount);
            tvCategory = v.findViewById(R.id.tvCategory);
            tvType = v.findViewById(R.id.tvType);
            btnDelete = v.findViewById(R.id.btnDelete);
            btnEdit = v.findViewById(R.id.btnEdit);

            ivCategoryIcon = v.findViewById(R.id.ivCategoryIcon);    //For icon
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())

                .inflate(R.layout.item_simple, parent, false);

        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH h, int pos) {


        ExpenseEntity expense = list.get(pos);

        //Show the date as yyyy-MM-dd

        h.tvDate.setText(formatDate(expense.date));
        // String.valueOf on a double keeps a decimal part: an amount of 10 shows as "10.0" and
        // 12.5 as "12.5". Very large amounts switch to exponent form, such as "1.0E7".
        h.tvAmount.setText(String.valueOf(expense.amount));
        h.tvType.setText(expense.remarks != null ? expense.remarks : "");

        /*
              Set category icon according to category id
         */

        Integer iconRes = categoryIconMap.get(expense.categoryId);

        // A category id that is missing from the icon map, such as one deleted after the adapter
        // was built, falls back to the generic expense icon.
        if (iconRes == null) {

            // fallback icon
            iconRes = R.drawable.ic_expense;
        }

        h.ivCategoryIcon.setImageResource(iconRes);

        String categoryName =
                categoryMap.get(expense.categoryId);


        // The same missing-id case gets a fixed label, so a recycled view never keeps the previous
        // row's category name.
        if (categoryName == null) {

            categoryName = "Deleted Category";
        }

        h.tvCategory.setText(categoryName);

        // DELETE BUTTON

        h.btnDelete.setOnClickListener(v -> {

            Context context = h.itemView.getContext();

            // Deletion goes to the hosting activity's confirmation dialog. When the row's context
            // is not an ExpenseListActivity, the tap does nothing.
            if (context instanceof ExpenseListActivity) {

                ExpenseListActivity activity =
                        (ExpenseListActivity) context;

                activity.showDeleteExpenseDialog(expense);
            }
        });

        // EDIT BUTTON

        h.btnEdit.setOnClickListener(v -> {

            // The add screen's layout is reused as the dialog body, so it must still contain the
            // amount, date, category spinner and remarks views looked up below.
            View dialogView =
                    LayoutInflater.from(h.itemView.getContext())
                            .inflate(
                                    R.layout.activity_add_expense_income,
                                    null
                            );

            // INPUTS

            EditText etAmount =
                    dialogView.findViewById(R.id.etExpenseAmount);

            EditText etDate =
                    dialogView.findViewById(R.id.etExpenseDate);

            Spinner spCategory =
                    dialogView.findViewById(R.id.spExpenseCategory);
            EditText etRemarks = dialogView.findViewById(R.id.etRemarks);

            /*
                    SET CURRENT VALUES
             */

            etAmount.setText(String.valueOf(expense.amount));
            // The fields are prefilled in the same forms the row uses, with the date as
            // yyyy-MM-dd.
            etDate.setText(formatDate(expense.date));
            etRemarks.setText(expense.remarks);

            /*
                    DATE PICKER
             */

            Calendar calendar = Calendar.getInstance();
            // The calendar starts at the stored date and is moved by each pick, so reopening the
            // picker shows the last chosen day instead of the stored one.
            calendar.setTimeInMillis(expense.date);

            etDate.setOnClickListener(v2 -> {

                DatePickerDialog picker = new DatePickerDialog(
                        h.itemView.getContext(),

                        (view, y, m, d) -> {

                            calendar.set(y, m, d);

                            // The picker's month is zero-based, hence m + 1. For example, month
                            // index 0 with day 7 is written as MM "01" and dd "07".
                            etDate.setText(
                                    String.format(
                                            "%04d-%02d-%02d",
                                            y,
                                            m + 1,
                                            d
                                    )
                            );
                        },

                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );

                picker.show();
            });

            /*
                    LOAD CATEGORIES
             */

            List<CategoryEntity> cats =
                    dao.getAllCategories();

            List<String> catNames =
                    new ArrayList<>();

            // If the expense's category id is not in the list, the index stays 0. The first
            // category is then preselected and is saved on Update unless the user changes it.
            int selectedIndex = 0;

            for (int i = 0; i < cats.size(); i++) {

                CategoryEntity c =
                        cats.get(i);

                catNames.add(c.name);

                // FIND CURRENT CATEGORY

                if (c.id == expense.categoryId) {

                    selectedIndex = i;
                }
            }

            // The spinner shows names only. The Update handler gets the matching id back by
            // position.
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<>(
                            h.itemView.getContext(),
                            android.R.layout.simple_spinner_dropdown_item,
                            catNames
                    );

            spCategory.setAdapter(adapter);

            spCategory.setSelection(selectedIndex);

            /*
                    SHOW DIALOG
             */
            new AlertDialog.Builder(h.itemView.getContext())

                    .setTitle("Edit Expense")

                    .setView(dialogView)

                    .setPositiveButton("Update", (dialog, which) -> {

                        // The builder's button closes the dialog after this handler returns,
                        // including on the early returns below, so invalid input drops the edits
                        // and leaves only a toast.
                        String amountText =
                                etAmount.getText().toString().trim();

                        String dateText =
                                etDate.getText().toString().trim();

                        String remarksText =
                                etRemarks.getText().toString().trim();

                        int categoryPos =
                                spCategory.getSelectedItemPosition();

                        // VALIDATION

                        if (amountText.isEmpty() ||
                                dateText.isEmpty()) {

                            Toast.makeText(
                                    h.itemView.getContext(),
                                    "Amount and Date required",
                                    Toast.LENGTH_SHORT
                            ).show();

                            return;
                        }

                        // VALUES

                        double newAmount;
                        // Anything parseDouble rejects leaves the stored expense untouched. Forms
                        // such as "1e3" are accepted and give 1000.0.
                        try {
                            newAmount = Double.parseDouble(amountText);
                        } catch (NumberFormatException e) {
                            Toast.makeText(
                                    h.itemView.getContext(),
                                    "Enter a valid amount",
                                    Toast.LENGTH_SHORT
                            ).show();

                            return;
                        }

                        // The date text comes either from the prefill or from the picker, both in
                        // yyyy-MM-dd form, and DateUtils turns it into milliseconds.
                        long newDate =
                                DateUtils.dateStringToLong(dateText);

                        // A spinner position is also an index into cats, because catNames was
                        // filled in the same order. With no categories there is no position, and
                        // the expense keeps its own.
                        int newCategoryId = categoryPos >= 0
                                ? cats.get(categoryPos).id : expense.categoryId;

                        // UPDATE OBJECT

                        expense.amount = newAmount;
                        // The entity is changed in place before saving, so the object in the list
                        // already holds the new values when notifyItemChanged rebinds the row at
                        // the position captured at bind time.
                        expense.date = newDate;
                        expense.categoryId = newCategoryId;
                        expense.remarks = remarksText;

                        // SAVE DATABASE

                        dao.updateExpense(expense);

                        // REFRESH

                        notifyItemChanged(pos);

                        Toast.makeText(
                                h.itemView.getContext(),
                                "Expense updated",
                                Toast.LENGTH_SHORT
                        ).show();
                    })

                    .setNegativeButton("Cancel", null)

                    .show();
        });
    }


    @Override
    public int getItemCount() {

        return list.size();
    }

    /**
     * Builds a new formatter on each call, using the default locale and the device's time zone, so
     * the day shown follows the device's zone.
     */
    private String formatDate(long millis) {

        SimpleDateFormat sdf =
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        return sdf.format(new Date(millis));
    }

    /**
     * Returns the adapter's own list reference, not a copy.
     */
    public List<ExpenseEntity> getList() {
        return list;
    }

    /**
     * Swaps the reference without diffing, so every visible row is rebound. The category maps
     * built in the constructor stay as they are.
     */
    public void updateList(List<ExpenseEntity> newList) {

        this.list = newList;

        notifyDataSetChanged();
    }
}
