/*
 * Shows deleted transactions as cards with category, type badge, signed amount, transaction date,
 * deletion date and optional remarks, plus buttons to restore or permanently delete each one.
 * Items arrive through ListAdapter's submitList, and DIFF decides which rows move or rebind. Both
 * buttons pass the bound item to OnActionClick. The adapter never removes a row itself, so the
 * list changes only when the caller submits a new one.
 */
package com.cybenix.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenix.app.R;
import com.cybenix.app.data.DeletedTransactionEntity;
import com.google.android.material.button.MaterialButton;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * RecyclerView Adapter for Deleted Transactions.
 *
 * Features:
 * - Extends ListAdapter for efficient DiffUtil updates
 * - Shows deletion timestamp
 * - Restore button
 * - Permanent delete button
 * - Income/Expense highlighting
 */
public class DeletedAdapter extends ListAdapter<DeletedTransactionEntity, DeletedAdapter.ViewHolder> {

    private final OnActionClick listener;

    private static final DiffUtil.ItemCallback<DeletedTransactionEntity> DIFF =
            new DiffUtil.ItemCallback<DeletedTransactionEntity>() {
                @Override
                public boolean areItemsTheSame(@NonNull DeletedTransactionEntity oldItem,
                                               @NonNull DeletedTransactionEntity newItem) {
                    // A matching id means the same transaction, so DiffUtil can animate a move
                    // instead of a removal plus an insert.
                    return oldItem.id == newItem.id;
                }

                @Override
                public boolean areContentsTheSame(@NonNull DeletedTransactionEntity oldItem,
                                                  @NonNull DeletedTransactionEntity newItem) {
                    // Beyond the id, only deletedAt is compared. A change to any other field, with
                    // the same id and deletedAt, leaves the row as it was drawn.
                    return oldItem.id == newItem.id && oldItem.deletedAt == newItem.deletedAt;
                }
            };

    public DeletedAdapter(OnActionClick listener) {
        super(DIFF);
        this.listener = listener;
    }

    public interface OnActionClick {
        void onDelete(DeletedTransactionEntity item);
        void onRestore(DeletedTransactionEntity item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_deleted_transaction, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DeletedTransactionEntity item = getItem(position);
        holder.bind(item, listener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvCategory;
        private final TextView tvAmount;
        private final TextView tvDate;
        private final TextView tvRemarks;
        private final TextView tvType;
        private final TextView tvDeletedAt;
        private final MaterialButton btnRestore;
        private final MaterialButton btnDeletePermanently;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.tvCategory);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvRemarks = itemView.findViewById(R.id.tvRemarks);
            tvType = itemView.findViewById(R.id.tvType);
            tvDeletedAt = itemView.findViewById(R.id.tvDeletedAt);
            btnRestore = itemView.findViewById(R.id.btnRestore);
            btnDeletePermanently = itemView.findViewById(R.id.btnDeletePermanently);
        }

        void bind(DeletedTransactionEntity item, OnActionClick listener) {
            // Category
            tvCategory.setText(item.category != null ? item.category : "—");

            // Type badge
            tvType.setText(item.type);
            // Only the exact string INCOME counts as income. Any other type, null included, gets
            // the expense badge, a minus sign and the expense color.
            boolean isIncome = "INCOME".equals(item.type);
            tvType.setBackgroundResource(isIncome ? R.drawable.bg_badge_green : R.drawable.bg_badge_red);

            // Amount
            tvAmount.setText((isIncome ? "+ " : "- ") + formatCurrency(item.amount));
            tvAmount.setTextColor(itemView.getContext().getColor(
                    isIncome ? R.color.income_color : R.color.expense_color));

            // Date
            tvDate.setText(formatDate(item.date));

            // Deletion timestamp
            tvDeletedAt.setText("Deleted: " + formatDate(item.deletedAt));

            // Remarks (show only if not empty)
            if (item.remarks != null && !item.remarks.isEmpty()) {
                tvRemarks.setVisibility(View.VISIBLE);
                tvRemarks.setText(item.remarks);
            } else {
                tvRemarks.setVisibility(View.GONE);
            }

            // Permanent delete button
            btnDeletePermanently.setOnClickListener(v -> listener.onDelete(item));

            // Restore button
            btnRestore.setOnClickListener(v -> listener.onRestore(item));
        }

        /**
         * The cast drops the fraction, rounding toward zero, before formatting with en-IN
         * grouping, so 1500.75 becomes 1,500.
         */
        private String formatCurrency(double amount) {
            return NumberFormat.getNumberInstance(
                    new Locale("en", "IN")).format((long) amount);
        }

        /**
         * timestamp is in epoch milliseconds and is shown in the device's default locale and time
         * zone. A new formatter is built on each call.
         */
        private String formatDate(long timestamp) {
            return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                    .format(new Date(timestamp));
        }
    }
}
