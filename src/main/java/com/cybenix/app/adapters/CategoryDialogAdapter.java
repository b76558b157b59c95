/*
 * Lists categories as tappable rows, each showing the name and an emoji on a rounded, colored
 * square, and a tap hands that row's category to OnCategoryClick. The background color is derived
 * from the category name rather than the row position, so a given name keeps its color across
 * reorders and list updates. updateCategories swaps in a copy of the new list and redraws every
 * row.
 */
package com.cybenix.app.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenix.app.R;
import com.cybenix.app.data.CategoryEntity;

import java.util.ArrayList;
import java.util.List;

public class CategoryDialogAdapter extends RecyclerView.Adapter<CategoryDialogAdapter.VH> {

    private List<CategoryEntity> list;
    private final OnCategoryClick listener;

    // Icon background colors (ARGB format)
    private static final int[] BG_COLORS = {
            0xFFFFE0E0,
            0xFFFFEDD5,
            0xFFFFF9C4,
            0xFFDCF5E4,
            0xFFD4EDFF,
            0xFFEAD9FF,
            0xFFFFD9F0,
            0xFFD9F5F5,
            0xFFFFE8CC,
            0xFFE8F5D9,
            0xFFD9E8FF,
            0xFFFFD9D9
    };

    public interface OnCategoryClick {
        void onClick(CategoryEntity category);
    }

    /**
     * Keeps the given list as it is, whereas updateCategories stores a copy.
     */
    public CategoryDialogAdapter(List<CategoryEntity> list, OnCategoryClick listener) {
        this.list = list;
        this.listener = listener;
    }

    public void updateCategories(List<CategoryEntity> newCategories) {
        this.list = new ArrayList<>(newCategories);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH h, int position) {
        CategoryEntity c = list.get(position);
        h.name.setText(c.name);

        // Set Emoji Text
        h.icon.setText(c.emoji != null ? c.emoji : "📦");

        // Assign a consistent background color based on category name
        int hashIndex = Math.abs(c.name.hashCode() % BG_COLORS.length);
        // hashIndex is always 0 to 11. Java's % keeps the dividend's sign, so a negative hash
        // gives a remainder from -11 to 0, and Math.abs makes it a valid index. For example,
        // hashCode -7 gives -7 % 12 = -7, which becomes index 7.
        int bgColor = BG_COLORS[hashIndex];

        // Programmatically create a rounded background for the emoji
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // 12 dp is scaled by the screen density, so at density 3.0 the radius is 36 px.
        shape.setCornerRadius(dpToPx(h.itemView.getContext(), 12));
        shape.setColor(bgColor);

        h.icon.setBackground(shape);

        // The click reports the category captured at this bind, even if the list is replaced
        // later.
        h.itemView.setOnClickListener(v -> listener.onClick(c));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView icon;
        TextView name;

        VH(@NonNull View v) {
            super(v);
            icon = v.findViewById(R.id.imgIcon);
            name = v.findViewById(R.id.tvName);
        }
    }

    // Helper method to convert DP to pixels
    private static float dpToPx(Context ctx, float dp) {
        return dp * ctx.getResources().getDisplayMetrics().density;
    }
}
