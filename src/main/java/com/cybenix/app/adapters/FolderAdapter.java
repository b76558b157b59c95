/*
 * Displays folders through ListAdapter, which diffs each submitted list with DIFF and rebinds only
 * the rows whose content changed. Each row shows an icon, a name and a document count. Taps and
 * long presses go to the OnFolderClick listener given at construction.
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
import com.cybenix.app.data.FolderEntity;

public class FolderAdapter extends ListAdapter<FolderEntity, FolderAdapter.ViewHolder> {

    /**
     * Both callbacks receive the FolderEntity the row was last bound to.
     */
    public interface OnFolderClick {
        void onClick(FolderEntity folder);
        void onLongClick(FolderEntity folder);
    }

    private final OnFolderClick listener;

    /**
     * Rows are identified by id. Name, icon and docCount decide whether a row with the same id is
     * rebound.
     */
    private static final DiffUtil.ItemCallback<FolderEntity> DIFF =
            new DiffUtil.ItemCallback<FolderEntity>() {
                @Override
                public boolean areItemsTheSame(@NonNull FolderEntity a,
                                               @NonNull FolderEntity b) {
                    return a.id == b.id;
                }
                @Override
                public boolean areContentsTheSame(@NonNull FolderEntity a,
                                                  @NonNull FolderEntity b) {
                    // Objects.equals is used for icon because it can be null, as the fallback in
                    // bind shows; two null icons count as equal.
                    return a.id == b.id
                            && a.name.equals(b.name)
                            && java.util.Objects.equals(a.icon, b.icon)
                            && a.docCount == b.docCount;
                }
            };

    public FolderAdapter(OnFolderClick listener) {
        super(DIFF);
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_folder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder h, int position) {
        h.bind(getItem(position), listener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvIcon;
        private final TextView tvName;
        private final TextView tvCount;

        ViewHolder(@NonNull View v) {
            super(v);
            tvIcon  = v.findViewById(R.id.tvFolderIcon);
            tvName  = v.findViewById(R.id.tvFolderName);
            tvCount = v.findViewById(R.id.tvDocCount);
        }

        /**
         * The listeners are set again on every bind, so a recycled view reports its current folder
         * rather than an earlier one.
         */
        void bind(FolderEntity folder, OnFolderClick listener) {
            // A null icon shows a fixed fallback glyph.
            tvIcon.setText(folder.icon != null ? folder.icon : "\uD83D\uDCC1");
            tvName.setText(folder.name);
            // Every count except 1 gets the plural suffix: 0 gives "0 docs", 1 gives "1 doc" and 3
            // gives "3 docs".
            tvCount.setText(folder.docCount + " doc"
                    + (folder.docCount != 1 ? "s" : ""));

            itemView.setOnClickListener(v -> listener.onClick(folder));
            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            itemView.setOnLongClickListener(v -> {
                listener.onLongClick(folder);
                return true;
            });
        }
    }
}
