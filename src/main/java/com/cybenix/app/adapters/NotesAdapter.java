/*
 * Shows notes as rounded coloured cards, with the list given through ListAdapter and diffed by
 * DIFF. Each bind reads the view's current night-mode setting and picks the note's colour from the
 * light or dark palette. It then builds a fresh card background and fills or hides the title,
 * preview, pin icon and date. Taps and long presses go to two separate listeners along with the
 * bound note.
 */
package com.cybenix.app.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenix.app.R;
import com.cybenix.app.data.NoteEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotesAdapter extends ListAdapter<NoteEntity, NotesAdapter.NoteVH> {

    public interface OnNoteClick     { void onClick(NoteEntity note); }
    public interface OnNoteLongClick { void onLongClick(NoteEntity note); }

    /**
     * Both are called without a null check, so callers must pass non-null listeners.
     */
    private final OnNoteClick     clickListener;
    private final OnNoteLongClick longClickListener;

    // Light-mode pastel colors
    private static final int[] BG_LIGHT = {
            0xFFF5F5F5, 0xFFFFE0E0, 0xFFFFEDD5, 0xFFFFF9C4,
            0xFFDCF5E4, 0xFFD4EDFF, 0xFFEAD9FF, 0xFFFFD9F0,
            0xFFD9F5F5, 0xFFFFE8CC, 0xFFE8F5D9, 0xFFD9E8FF
    };

    // Dark-mode muted equivalents
    private static final int[] BG_DARK = {
            0xFF1E2537, 0xFF3D1A1A, 0xFF3D2A14, 0xFF3D3814,
            0xFF1A3D28, 0xFF142840, 0xFF2A1A3D, 0xFF3D1A2E,
            0xFF1A3333, 0xFF3D2814, 0xFF283D14, 0xFF1A283D
    };

    public NotesAdapter(OnNoteClick click, OnNoteLongClick longClick) {
        super(DIFF);
        this.clickListener     = click;
        this.longClickListener = longClick;
    }

    private static final DiffUtil.ItemCallback<NoteEntity> DIFF =
            new DiffUtil.ItemCallback<NoteEntity>() {
                @Override
                public boolean areItemsTheSame(@NonNull NoteEntity a, @NonNull NoteEntity b) {
                    return a.id == b.id;
                }

                @Override
                public boolean areContentsTheSame(@NonNull NoteEntity a, @NonNull NoteEntity b) {
                    // Only edit time, pin flag and colour are compared, so a changed title or
                    // content redraws the row only if updatedAt changes with it.
                    return a.updatedAt  == b.updatedAt
                            && a.isPinned   == b.isPinned
                            && a.colorIndex == b.colorIndex;
                }
            };

    @NonNull
    @Override
    public NoteVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_note, parent, false);
        return new NoteVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NoteVH holder, int position) {
        NoteEntity note = getItem(position);
        Context ctx     = holder.itemView.getContext();

        // Detect current night mode
        int nightMode = ctx.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        // Read on each bind, so rows bound after a theme switch use the matching palette.
        boolean isNight = nightMode == Configuration.UI_MODE_NIGHT_YES;

        int[]    palette   = isNight ? BG_DARK : BG_LIGHT;
        // Both palettes have 12 entries in the same order, so one index picks matching light and
        // dark shades; the modulo wraps larger indexes, e.g. colorIndex 14 gives entry 2.
        int      bgColor   = palette[note.colorIndex % palette.length];
        float    dp        = ctx.getResources().getDisplayMetrics().density;

        // Build card drawable
        GradientDrawable gd = new GradientDrawable();
        // A new drawable is made per bind, so rows never share or mutate one background.
        gd.setShape(GradientDrawable.RECTANGLE);
        // Sizes are dp times density: on a density of 2 the corners get a 32px radius.
        gd.setCornerRadius(16 * dp);
        gd.setColor(bgColor);
        // The int cast truncates the 1dp stroke, e.g. a density of 1.5 gives a 1px border, which
        // is translucent white at night and translucent black by day.
        gd.setStroke((int)(1 * dp), isNight ? 0x33FFFFFF : 0x1A000000);
        holder.itemView.setBackground(gd);

        // Title
        boolean hasTitle = note.title != null && !note.title.isEmpty();
        // Missing or empty text hides the view with GONE so it takes no space, and the text is set
        // only when shown.
        holder.tvTitle.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        if (hasTitle) holder.tvTitle.setText(note.title);

        // Content preview
        boolean hasContent = note.content != null && !note.content.isEmpty();
        holder.tvContent.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        if (hasContent) holder.tvContent.setText(note.content);

        // Pin icon
        holder.ivPin.setVisibility(note.isPinned ? View.VISIBLE : View.GONE);

        // Date
        holder.tvDate.setText(
                new SimpleDateFormat("dd MMM", Locale.getDefault())
                        .format(new Date(note.updatedAt)));

        // The listeners capture this bind's note and are replaced on the next bind.
        holder.itemView.setOnClickListener(v     -> clickListener.onClick(note));
        holder.itemView.setOnLongClickListener(v -> {
            longClickListener.onLongClick(note);
            return true;
        });
    }

    /**
     * Fields are package-private and looked up once here so onBindViewHolder can reach them
     * directly.
     */
    static class NoteVH extends RecyclerView.ViewHolder {
        TextView  tvTitle, tvContent, tvDate;
        ImageView ivPin;

        NoteVH(@NonNull View v) {
            super(v);
            tvTitle   = v.findViewById(R.id.tvNoteTitle);
            tvContent = v.findViewById(R.id.tvNoteContent);
            tvDate    = v.findViewById(R.id.tvNoteDate);
            ivPin     = v.findViewById(R.id.ivPin);
        }
    }
}
