/*
 * Lists transactions with amount, date, time and a category emoji, and opens
 * EditTransactionActivity for a tapped row. Emojis come from Room: a per-adapter cache is checked
 * first. On a miss a background thread queries CategoryDao and posts the result to the UI thread.
 * There it is cached and applied only if the row still shows that category. update replaces the
 * list and the cache together and redraws every row.
 */
package com.cybenix.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenix.app.EditTransactionActivity;
import com.cybenix.app.R;
import com.cybenix.app.data.CategoryEntity;
import com.cybenix.app.data.dao.CategoryDao;
import com.cybenix.app.data.database.AppDatabase;
import com.cybenix.app.models.Transaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.VH> {

    /**
     * Used to start the edit screen and, cast to Activity, to post lookups back to the UI thread,
     * so it must be an Activity.
     */
    private final Context context;
    private List<Transaction> list;
    private final CategoryDao categoryDao;
    // Read and written on the UI thread only; update() puts a new, empty map in its place.
    private Map<Integer, String> emojiCache = new HashMap<>();

    public TransactionAdapter(Context context, List<Transaction> list) {
        this.context = context;
        // Copied, so later changes to the caller's list reach the adapter only through update.
        this.list = new ArrayList<>(list);
        this.categoryDao = AppDatabase.getInstance(context).categoryDao();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transaction, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        Transaction t = list.get(position);

        holder.tvCategory.setText(t.category);
        // Reset on each bind so a recycled row does not keep the previous transaction's emoji
        // while a lookup runs.
        holder.ivCategoryIcon.setText("⏳"); // default placeholder
        holder.tvAmount.setText("" + t.amount);

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());

        // Date and time both come from the same millisecond timestamp in t.date.
        holder.tvDate.setText(dateFormat.format(new Date(t.date)));
        holder.tvTime.setText(timeFormat.format(new Date(t.date)));

        // Set amount color based on transaction type
        if ("INCOME".equals(t.type)) {
            // Only the exact string "INCOME" gets the income colour; every other type, null
            // included, gets the expense colour.
            holder.tvAmount.setTextColor(holder.itemView.getResources().getColor(R.color.income_color));
        } else {
            holder.tvAmount.setTextColor(holder.itemView.getResources().getColor(R.color.expense_color));
        }

        // Load emoji from Room using categoryId
        loadEmoji(t.categoryId, t.category, holder);

        // Click listener for editing
        holder.itemView.setOnClickListener(v -> {
            // Read at click time, so the tap opens the transaction now at that row, and a row
            // already being removed is ignored.
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            Transaction item = list.get(pos);

            Intent intent = new Intent(context, EditTransactionActivity.class);
            intent.putExtra("transaction_id", item.transactionId);
            intent.putExtra("type", item.type);
            context.startActivity(intent);
        });
    }

    private void loadEmoji(int categoryId, String categoryName, VH holder) {
        // Check cache first — no thread needed
        if (emojiCache.containsKey(categoryId)) {
            // A cached empty string is applied as the box fallback, so a category with no emoji is
            // not queried again.
            applyEmoji(holder, emojiCache.get(categoryId), categoryName);
            return;
        }

        // Cache miss — query Room
        Map<Integer, String> cache = emojiCache;
        // One thread per miss: rows with the same uncached category bound before the first reply
        // each start their own query, and each later put stores the same emoji.
        new Thread(() -> {
            // Runs off the UI thread, where a blocking Room query is allowed.
            CategoryEntity cat = categoryDao.getCategoryByIdSync(categoryId);
            // A missing category or emoji becomes "", which applyEmoji shows as "📦".
            String emoji = (cat != null && cat.emoji != null) ? cat.emoji : "";

            ((Activity) context).runOnUiThread(() -> {
                // Save to cache, the one this lookup began with: after update() it is dropped
                cache.put(categoryId, emoji);

                // Check holder still shows this category (prevents recycling bug)
                int pos = holder.getBindingAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                Transaction current = list.get(pos);
                // Compares category ids, so a row rebound to another transaction of the same
                // category still takes the emoji.
                if (current.categoryId != categoryId) return;

                applyEmoji(holder, emoji, categoryName);
            });
        }).start();
    }

    private void applyEmoji(VH holder, String emoji, String categoryName) {
        // Sets the name with the icon so both always come from the same call.
        holder.tvCategory.setText(categoryName);
        holder.ivCategoryIcon.setText(emoji == null || emoji.isEmpty() ? "📦" : emoji);
    }

    @Override
    public int getItemCount() {
        // list is never null here, since the constructor and update both assign a new ArrayList.
        return list != null ? list.size() : 0;
    }

    public void update(List<Transaction> newList) {
        // A null list becomes empty; a new cache replaces the old one so changed category emojis
        // are fetched again, and lookups still running fill only the old one.
        this.list = newList != null ? new ArrayList<>(newList) : new ArrayList<>();
        emojiCache = new HashMap<>();
        notifyDataSetChanged();
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView ivCategoryIcon, tvCategory, tvDate, tvAmount, tvTime;

        VH(@NonNull View v) {
            super(v);
            ivCategoryIcon = v.findViewById(R.id.ivCategoryIcon);
            tvCategory = v.findViewById(R.id.tvCategory);
            tvDate = v.findViewById(R.id.tvDate);
            tvAmount = v.findViewById(R.id.tvAmount);
            tvTime = v.findViewById(R.id.tvTime);
        }
    }
}
