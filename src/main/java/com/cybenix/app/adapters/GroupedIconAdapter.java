/*
 * Lays out emoji icons in groups for a grid. Each group adds a header with its name followed by
 * one cell per emoji, all in one flat list. Headers and emojis are both Strings, so a set of
 * header positions worked out in advance decides each position's view type. The same set drives
 * the span lookup that makes headers fill a whole row. The selected emoji is kept as a string;
 * tapping a cell changes it, refreshes the affected cells and reports it to the listener.
 */
package com.cybenix.app.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenix.app.R;
import com.cybenix.app.utils.CategoryIconGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A two-type adapter:
 *   TYPE_HEADER  – group name label  (spans full width = spanCount)
 *   TYPE_ICON    – emoji cell (1 span)
 *
 * Selected emoji cell shows a gradient highlight.
 */
public class GroupedIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // ── View types ────────────────────────────────────────────────────────────
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ICON   = 1;

    // ── Listener ─────────────────────────────────────────────────────────────
    public interface OnIconSelectedListener {
        void onIconSelected(String emoji);
    }

    // ── State ─────────────────────────────────────────────────────────────────
    private final OnIconSelectedListener listener;

    /**
     * The header names and emojis in display order; buildHeaderIndex records which positions are
     * headers.
     */
    private final List<Object> items;
    /**
     * An empty string means nothing is selected; setSelectedEmoji turns null into this.
     */
    private String            selectedEmoji = "";

    // position → is header?  (pre-computed for span-size lookup)
    private final Set<Integer> headerPositions = new HashSet<>();

    // ── Constructor ───────────────────────────────────────────────────────────

    public GroupedIconAdapter(List<CategoryIconGroup> groups,
                              OnIconSelectedListener listener) {
        this.listener = listener;
        this.items    = new ArrayList<>();

        // For group A with 3 emojis and group B with 2, items becomes [A, a1, a2, a3, B, b1, b2].
        for (CategoryIconGroup group : groups) {
            items.add(group.groupName);       // String  → header
            items.addAll(group.emojis);       // String  → emoji cell
        }
        // Positions are counted here rather than recorded while adding, so this must walk the
        // groups in the same order as the loop above.
        buildHeaderIndex(groups);
    }

    public void setSelectedEmoji(String emoji) {
        selectedEmoji = emoji != null ? emoji : "";
        // Rebinds everything, because cells of the old and new emoji can sit anywhere in the list.
        notifyDataSetChanged();
    }

    // ── RecyclerView.Adapter ──────────────────────────────────────────────────

    @Override
    public int getItemViewType(int position) {
        return headerPositions.contains(position) ? TYPE_HEADER : TYPE_ICON;
    }

    private void buildHeaderIndex(List<CategoryIconGroup> groups) {
        int pos = 0;
        for (CategoryIconGroup group : groups) {
            headerPositions.add(pos);
            // Using the example above, A's header goes at 0, then pos becomes 0 + 1 + 3 = 4, which
            // is B's header.
            pos += 1 + group.emojis.size();   // 1 header + N emojis
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            View v = inflater.inflate(R.layout.item_icon_group_header, parent, false);
            return new HeaderVH(v);
        } else {
            View v = inflater.inflate(R.layout.item_icon_cell, parent, false);
            return new EmojiVH(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A position in headerPositions always gets a HeaderVH, so its item is the group name.
        if (holder instanceof HeaderVH) {
            ((HeaderVH) holder).tvHeader.setText((String) items.get(position));
            return;
        }

        EmojiVH vh    = (EmojiVH) holder;
        String emoji  = (String) items.get(position);
        boolean active = emoji.equals(selectedEmoji);

        Context ctx = vh.itemView.getContext();
        vh.tvEmoji.setText(emoji);

        // Background
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        // dpToPx turns 14dp into pixels; at a density of 2.0 that is 28px.
        bg.setCornerRadius(dpToPx(ctx, 14f));

        // The active cell replaces the plain drawable with a two-colour diagonal gradient, so its
        // corner radius has to be set again on the new object.
        if (active) {
            bg = new GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    new int[]{ 0xFF6C63FF, 0xFF4ECDC4 }
            );
            bg.setCornerRadius(dpToPx(ctx, 14f));
        } else {
            // Inactive cells get a flat fill and no border. A fresh drawable on each bind keeps a
            // recycled cell from keeping an old highlight.
            bg.setColor(0x0F000000);
            bg.setStroke(0, 0);
        }
        vh.tvEmoji.setBackground(bg);

        vh.itemView.setOnClickListener(v -> {
            String prev    = selectedEmoji;
            selectedEmoji  = emoji;

            // Every cell of the old or the new emoji is refreshed, as one emoji may sit in two
            // groups.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).equals(prev) || items.get(i).equals(emoji)) notifyItemChanged(i);
            }

            // The listener is called after the refresh is queued, with the emoji captured when the
            // cell was bound.
            listener.onIconSelected(emoji);
        });
    }

    @Override
    public int getItemCount() { return items.size(); }

    // ── Span size lookup for GridLayoutManager ────────────────────────────────

    /**
     * Sets a span size lookup on the given GridLayoutManager.
     * Headers take the full span; emojis take 1.
     */
    public void applySpanLookup(GridLayoutManager glm, int spanCount) {
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // spanCount must match the GridLayoutManager's own span count for a header to fill
                // exactly one row.
                return getItemViewType(position) == TYPE_HEADER ? spanCount : 1;
            }
        });
    }

    // ── ViewHolders ───────────────────────────────────────────────────────────

    static class HeaderVH extends RecyclerView.ViewHolder {
        TextView tvHeader;
        HeaderVH(View v) {
            super(v);
            // The header layout's root view is itself the TextView, so it is cast directly.
            tvHeader = (TextView) v;
        }
    }

    static class EmojiVH extends RecyclerView.ViewHolder {
        TextView tvEmoji;
        EmojiVH(View v) {
            super(v);
            tvEmoji = v.findViewById(R.id.tvEmoji);
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static float dpToPx(Context ctx, float dp) {
        return dp * ctx.getResources().getDisplayMetrics().density;
    }
}
