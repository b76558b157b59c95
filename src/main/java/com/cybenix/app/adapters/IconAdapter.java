/*
 * Shows a list of drawable icons as coloured cards and tracks one selected position. Each position
 * takes a pale background and a strong tint from two parallel palettes by index. The selected card
 * switches to the strong colour with a white icon and raised elevation. A tap or setSelectedIcon
 * moves the selection and rebinds the old and new positions; taps also report the icon resource to
 * the listener.
 */
package com.cybenix.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenix.app.R;

import java.util.List;

public class IconAdapter
        extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {

    private final List<Integer> icons;

    private final OnIconClickListener listener;

    /**
     * Stays NO_POSITION (-1) until the first tap or setSelectedIcon call. Selection is kept by
     * position, not by icon, so it follows whatever icon sits at that index.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    //Background colour palette
    private static final int[] BG_COLORS = {

            0xFFFFE0E0, // soft red
            0xFFFFEDD5, // soft orange
            0xFFFFF9C4, // soft yellow
            0xFFDCF5E4, // soft green
            0xFFD4EDFF, // soft blue
            0xFFEAD9FF, // soft purple
            0xFFFFD9F0, // soft pink
            0xFFD9F5F5, // soft cyan
            0xFFFFE8CC, // soft peach
            0xFFE8F5D9, // soft lime
            0xFFD9E8FF, // soft periwinkle
            0xFFFFD9D9  // soft rose
    };

    //Icon strong colour palette   icon tint

    private static final int[] ICON_COLORS = {

            0xFFE53935, // red
            0xFFF57C00, // orange
            0xFFF9A825, // amber
            0xFF2E7D32, // green
            0xFF1565C0, // blue
            0xFF6A1B9A, // purple
            0xFFAD1457, // pink
            0xFF00838F, // cyan
            0xFFE65100, // deep orange
            0xFF558B2F, // light green
            0xFF283593, // indigo
            0xFFC62828  // dark red
    };

    public interface OnIconClickListener {
        void onIconSelected(int iconRes);
    }

    public IconAdapter(List<Integer> icons, OnIconClickListener listener) {
        this.icons = icons;
        this.listener = listener;
    }

    @NonNull
    @Override
    public IconViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon, parent,false);

        return new IconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {

        Context ctx = holder.itemView.getContext();

        int iconRes = icons.get(position);

        boolean isSelected = position == selectedPosition;


        //Each icon gets a DIFFERENT background + icon color pair
        //using modulo on position → 12 unique combos that repeat cleanly

        int paletteIndex = position % BG_COLORS.length;

        // The two palettes have 12 entries each and share one index, so position 13 uses index 1,
        // the same pair as position 1. ICON_COLORS must stay at least as long as BG_COLORS, or
        // this lookup goes out of range.
        int bgColor   = BG_COLORS[paletteIndex];
        int iconColor = ICON_COLORS[paletteIndex];

        holder.icon.setImageResource(iconRes);

        if (isSelected) {
            holder.cardView.setCardBackgroundColor(iconColor);  //Selected icon

            holder.cardView.setCardElevation(dpToPx(ctx, 6f));

            holder.cardView.setRadius(dpToPx(ctx, 14f));

            holder.icon.setColorFilter(Color.WHITE);

        } else {
            holder.cardView.setCardBackgroundColor(bgColor);   //Not selected

            // Both branches set background, elevation, radius and tint, so a recycled card that
            // was selected is fully reset.
            holder.cardView.setCardElevation(dpToPx(ctx, 0f));

            holder.cardView.setRadius(dpToPx(ctx, 14f));

            holder.icon.setColorFilter(iconColor);
        }

        holder.itemView.setOnClickListener(v -> {

            int previous = selectedPosition;

            // The position is read from the holder at click time rather than captured at bind, so
            // it stays correct after items move.
            selectedPosition = holder.getBindingAdapterPosition();

            // Only the previous and new positions are rebound, which redraws the old card in its
            // pale colours.
            if (previous != RecyclerView.NO_POSITION) {
                notifyItemChanged(previous);
            }
            notifyItemChanged(selectedPosition);

            // iconRes was captured at bind time for this position.
            listener.onIconSelected(iconRes);  //Report the chosen icon
        });
    }

    @Override
    public int getItemCount() {

        return icons != null ? icons.size() : 0;
    }

    // ── Public API ───────────────────────────────────────────────────────────
    public void setSelectedIcon(int iconRes) {
        // indexOf returns -1 when the icon is absent, which equals NO_POSITION, so an unknown icon
        // leaves the selection unchanged. With duplicates, the first match wins.
        int newPos = icons.indexOf(iconRes);
        if (newPos == RecyclerView.NO_POSITION) return;

        int previous     = selectedPosition;
        selectedPosition = newPos;

        if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous);
        // Unlike a tap, this does not call the listener.
        notifyItemChanged(selectedPosition);
    }

    // ── ViewHolder ───────────────────────────────────────────────────────────
    static class IconViewHolder extends RecyclerView.ViewHolder {

        CardView  cardView;
        ImageView icon;

        IconViewHolder(@NonNull View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cardView);
            icon     = itemView.findViewById(R.id.ivIcon);
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────────
    private static float dpToPx(Context ctx, float dp) {
        // For example, 6dp at a density of 3.0 gives 18px.
        return dp * ctx.getResources().getDisplayMetrics().density;
    }
}
