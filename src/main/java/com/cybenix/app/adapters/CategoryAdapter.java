/*
 * Shows categories as rows with a name, an emoji on a colored circle and a menu button whose popup
 * lets the user edit or delete the row's category. The adapter keeps its own copy of the list. The
 * constructor makes that copy and updateList replaces it, and both binding and the popup read from
 * it. A menu tap resolves the row's current adapter position, looks the category up and passes it
 * to the OnCategoryAction callbacks. The adapter never changes the list on those actions, so the
 * caller must push new data back through updateList.
 */
package com.cybenix.app.adapters;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenix.app.R;
import com.cybenix.app.data.CategoryEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView Adapter for Categories.
 *
 * - Exposes updateList(List<CategoryEntity>)
 * - Popup menu with tinted Edit and Delete icons
 * - Includes debug logs for Bind, Count, Update
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.VH> {

    /**
     * Replaced as a whole and never edited in place. The constructor and updateList both leave it
     * non-null, though getItemCount still counts null as zero rows.
     */
    private List<CategoryEntity> list;
    private final OnCategoryAction action;

    /**
     * Circle colors are picked by row position and repeat every twelve rows, so a category's color
     * can change when rows shift.
     */
    private static final String[] COLORS = {
            "#42A5F5", "#4CAF50", "#EF5350", "#FF7043", "#FFA726",
            "#AB47BC", "#26C6DA", "#EC407A", "#78909C", "#66BB6A",
            "#FFCA28", "#8D6E63"
    };

    /** Callbacks for the popup menu actions */
    public interface OnCategoryAction {
        void onDelete(CategoryEntity category);
        /**
         * position is the adapter position when the menu was opened, not a stable id, so it may be
         * stale once the list changes.
         */
        void onEdit(CategoryEntity category, int position);
    }

    public CategoryAdapter(List<CategoryEntity> list,
                           OnCategoryAction action) {
        this.list = new ArrayList<>(list); // defensive copy of the caller's list
        this.action = action;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_simple, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH h, int position) {
        Log.d("BIND_DEBUG", "Binding position " + position);
        CategoryEntity cat = list.get(position);
        h.tvCategory.setText(cat.name);

        // --- Emoji & Icon Background ---
        h.tvCategoryIcon.setText(cat.emoji != null ? cat.emoji : "📦");
        // The index is the position modulo the array length, so row 13 gets index 1, the same
        // color as row 1.
        int color = Color.parseColor(COLORS[position % COLORS.length]);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(color);
        h.viewIconBg.setBackground(bg);

        // --- Menu Click ---
        h.btnMenu.setOnClickListener(v -> showPopupMenu(v, h.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        int size = list != null ? list.size() : 0;
        Log.d("COUNT_DEBUG", "Adapter size = " + size);
        return size;
    }

    /** Show popup with tinted menu, icons & reflection-based icon display */
    @SuppressLint("DiscouragedPrivateApi")
    private void showPopupMenu(View anchor, int position) {
        // Rejects NO_POSITION, and any position past the end of a list that was replaced between
        // the tap and this lookup.
        if (position < 0 || position >= list.size()) return;
        // The row's category is taken now, so a list that changes while the popup is open cannot
        // shift the action onto another category.
        CategoryEntity cat = list.get(position);

        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        popup.getMenuInflater().inflate(R.menu.expense_item_menu, popup.getMenu());

        // Reaches PopupMenu's private helper by reflection to turn on icon display. Any exception
        // is swallowed, and the popup is then shown without icons.
        try {
            Field mPopup = popup.getClass().getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            Object helper = mPopup.get(popup);
            helper.getClass()
                    .getMethod("setForceShowIcon", boolean.class)
                    .invoke(helper, true);
        } catch (Exception ignored) {}

        Menu menu = popup.getMenu();

        // Apply explicit colors for Edit and Delete
        MenuItem menuEdit = menu.findItem(R.id.action_edit);
        // mutate() gives this popup its own drawable state, so the tint does not carry over to
        // other places that use the same icon resource.
        Drawable editIcon = DrawableCompat.wrap(menuEdit.getIcon()).mutate();
        DrawableCompat.setTint(editIcon,
                ContextCompat.getColor(anchor.getContext(), R.color.menu_icon_edit));
        menuEdit.setIcon(editIcon);

        MenuItem menuDelete = menu.findItem(R.id.action_delete);
        Drawable deleteIcon = DrawableCompat.wrap(menuDelete.getIcon()).mutate();
        DrawableCompat.setTint(deleteIcon,
                ContextCompat.getColor(anchor.getContext(), R.color.menu_icon_delete));
        menuDelete.setIcon(deleteIcon);

        // The lambda keeps cat and position from when the popup opened. Ids other than edit and
        // delete return false, so the click is not consumed.
        popup.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();

            if (id == R.id.action_edit) {
                action.onEdit(cat, position);
                return true;
            } else if (id == R.id.action_delete) {
                action.onDelete(cat);
                return true;
            }
            return false;
        });

        popup.show();
    }

    /** Update adapter contents dynamically */
    public void updateList(List<CategoryEntity> newList) {
        // A null list becomes empty. Copying means later changes to the caller's list do not alter
        // the rows until the next update.
        this.list = (newList != null) ? new ArrayList<>(newList) : new ArrayList<>();
        notifyDataSetChanged();
        Log.d("UPDATE_DEBUG", "List updated. New size = " + list.size());
    }

    /** ViewHolder */
    static class VH extends RecyclerView.ViewHolder {
        TextView tvCategory, tvCategoryIcon;
        ImageButton btnMenu;
        View viewIconBg;

        VH(@NonNull View v) {
            super(v);
            tvCategory = v.findViewById(R.id.tvCategory);
            tvCategoryIcon = v.findViewById(R.id.ivCategoryIcon);
            btnMenu = v.findViewById(R.id.btnMenu);
            viewIconBg = v.findViewById(R.id.viewIconBg);
        }
    }
}
