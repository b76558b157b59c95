/*
 * Lists categories, showing each one's emoji or a fallback emoji when none is set, and reports a
 * tapped row's category through OnSelect. Unlike the dialog adapter, it adds no generated icon
 * background. The list is held by reference, both from the constructor and from updateList, which
 * redraws every row.
 */
package com.cybenix.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenix.app.R;
import com.cybenix.app.data.CategoryEntity;

import java.util.List;

public class CategoryPickerAdapter extends RecyclerView.Adapter<CategoryPickerAdapter.VH> {

    private List<CategoryEntity> list;
    private final OnSelect listener;

    public interface OnSelect {
        void onCategory(CategoryEntity category);
    }

    public CategoryPickerAdapter(List<CategoryEntity> list, OnSelect listener) {
        this.list = list;
        this.listener = listener;
    }

    /**
     * The caller keeps ownership because the list is not copied. Edits to it appear on screen only
     * after another notify call.
     */
    public void updateList(List<CategoryEntity> newList) {
        this.list = newList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH h, int position) {
        CategoryEntity c = list.get(position);
        h.name.setText(c.name);
        h.icon.setText(c.emoji != null ? c.emoji : "📦");
        h.itemView.setOnClickListener(v -> listener.onCategory(c));
    }

    @Override
    public int getItemCount() { return list.size(); }

    static class VH extends RecyclerView.ViewHolder {
        TextView icon, name;
        VH(@NonNull View v) {
            super(v);
            icon = v.findViewById(R.id.imgIcon);
            name = v.findViewById(R.id.tvName);
        }
    }
}
