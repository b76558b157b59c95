/*
 * Shows recent transactions as category, amount and type text, colouring the amount green for
 * income and red for anything else. setData swaps in the given list and redraws every row.
 */
package com.cybenix.app.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenix.app.R;
import com.cybenix.app.models.RecentTransaction;

import java.util.ArrayList;
import java.util.List;

public class RecentTransactionAdapter extends RecyclerView.Adapter<RecentTransactionAdapter.VH> {

    private List<RecentTransaction> list = new ArrayList<>();

    public void setData(List<RecentTransaction> data) {
        // Keeps the caller's list rather than a copy, and notifyDataSetChanged rebinds all rows
        // since no diff is made.
        list = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recent_transaction, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH h, int pos) {
        RecentTransaction t = list.get(pos);

        h.tvCategory.setText(t.category);
        // Joining with "" turns the amount into its default Java text, with no currency symbol or
        // grouping.
        h.tvAmount.setText("" + t.amount);
        h.tvType.setText(t.type);

        // Matches "Income" exactly and case-sensitively; any other type text gets red.
        if (t.type.equals("Income")) {
            h.tvAmount.setTextColor(Color.parseColor("#4CAF50"));
        } else {
            h.tvAmount.setTextColor(Color.parseColor("#F44336"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView tvCategory, tvAmount, tvType;

        VH(@NonNull View v) {
            super(v);
            tvCategory = v.findViewById(R.id.tvCategory);
            tvAmount   = v.findViewById(R.id.tvAmount);
            tvType     = v.findViewById(R.id.tvType);
        }
    }
}
