/*
 * Shows documents as cards with title, folder label, creation date, page count and thumbnail, and
 * routes taps and options-menu choices to OnDocumentAction. Page data comes from pagePaths, a JSON
 * array of page URIs read by getPageCount and getFirstUri, with pages and filePath as fallbacks.
 * PDF documents show a placeholder layout, and other documents load their first page through
 * Glide. The folder name is a single adapter-wide value: setFolderName stores it and rebinds every
 * row, and onBindViewHolder hands it to each ViewHolder.
 */
package com.cybenix.app.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cybenix.app.R;
import com.cybenix.app.data.DocumentEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

/**
 * DocumentAdapter - Displays document cards in the documents list.
 *
 * Features:
 * - Shows thumbnail (first page image or PDF preview)
 * - Displays title, folder, date, page count
 * - Options menu for each document
 * - PDF documents show a PDF placeholder instead of thumbnail
 */
public class DocumentAdapter extends ListAdapter<DocumentEntity, DocumentAdapter.ViewHolder> {

    private final OnDocumentAction listener;
    /**
     * One label shared by every row. setFolderName maps null to empty, so after any call to it the
     * label is never null.
     */
    private String folderName = "";

    public interface OnDocumentAction {
        void onClick(DocumentEntity doc);
        void onEdit(DocumentEntity doc);
        void onRename(DocumentEntity doc);
        void onMove(DocumentEntity doc);
        void onShare(DocumentEntity doc);
        /**
         * pageIndex is zero-based.
         */
        void onSharePage(DocumentEntity doc, int pageIndex);
        void onDelete(DocumentEntity doc);
    }

    private static final DiffUtil.ItemCallback<DocumentEntity> DIFF =
            new DiffUtil.ItemCallback<DocumentEntity>() {
                @Override
                public boolean areItemsTheSame(@NonNull DocumentEntity old, @NonNull DocumentEntity newItem) {
                    return old.id == newItem.id;
                }

                @Override
                public boolean areContentsTheSame(@NonNull DocumentEntity old, @NonNull DocumentEntity newItem) {
                    // A row rebinds only when updatedAt changes for the same id.
                    return old.id == newItem.id && old.updatedAt == newItem.updatedAt;
                }
            };

    /**
     * Rows already on screen are redrawn with the new name.
     */
    public void setFolderName(String folderName) {
        this.folderName = folderName == null ? "" : folderName;
        // A full-range rebind is needed because folderName is not part of the items DIFF compares,
        // so submitting a list would not redraw rows for it.
        notifyItemRangeChanged(0, getItemCount());
    }

    public DocumentAdapter(OnDocumentAction listener) {
        super(DIFF);
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_document, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(getItem(position), listener, folderName);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivThumbnail;
        private final TextView tvDocTitle;
        private final TextView tvDocDate;
        private final TextView tvFileType;
        private final TextView tvPageCount;

        private final TextView tvDocFolder;
        private final ImageView ivOptions;
        private final LinearLayout layoutPdfThumb;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivThumbnail = itemView.findViewById(R.id.ivThumbnail);
            ivOptions = itemView.findViewById(R.id.ivOptions);
            layoutPdfThumb = itemView.findViewById(R.id.layoutPdfThumb);
            tvDocTitle = itemView.findViewById(R.id.tvDocTitle);
            tvDocFolder = itemView.findViewById(R.id.tvDocFolder);
            tvDocDate  = itemView.findViewById(R.id.tvDocDate);
            tvFileType = itemView.findViewById(R.id.tvFileType);
            tvPageCount = itemView.findViewById(R.id.tvPageCount);
        }

        void bind(DocumentEntity doc, OnDocumentAction listener, String folderName) {
            // Title
            tvDocTitle.setText(doc.title != null ? doc.title : "Untitled");
            // Folder name
            if (tvDocFolder != null) {
                tvDocFolder.setText("📁 " + folderName);
            }
            // Date
            tvDocDate.setText(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                    .format(new Date(doc.createdAt)));

            // Page count
            int pageCount = getPageCount(doc);
            // tvDocFolder, tvPageCount and layoutPdfThumb are each null-checked, so a layout
            // without them still binds.
            if (tvPageCount != null) {
                // Single-page and zero-page documents hide the count. For example, pagePaths with
                // three entries shows "3 pages".
                if (pageCount > 1) {
                    tvPageCount.setVisibility(View.VISIBLE);
                    tvPageCount.setText(pageCount + " pages");
                } else {
                    tvPageCount.setVisibility(View.GONE);
                }
            }

            // Thumbnail
            if ("PDF".equals(doc.fileType)) {
                // The match is exact and case-sensitive. PDF rows hide the image view and show the
                // placeholder layout instead.
                ivThumbnail.setVisibility(View.GONE);
                if (layoutPdfThumb != null) layoutPdfThumb.setVisibility(View.VISIBLE);
            } else {
                // Only hide layoutPdfThumb if it's not null, then show thumbnail
                if (layoutPdfThumb != null) layoutPdfThumb.setVisibility(View.GONE);
                ivThumbnail.setVisibility(View.VISIBLE);
                // Image documents - show first page image via Glide
                String firstUri = getFirstUri(doc);
                // firstUri is null only when pagePaths yields no first entry and filePath is also
                // null.
                if (firstUri != null) {
                    Glide.with(itemView.getContext())
                            .load(Uri.parse(firstUri))
                            .centerCrop()
                            .placeholder(R.drawable.ic_image)
                            .into(ivThumbnail);
                } else {
                    // A recycled row must not keep the previous document's thumbnail.
                    Glide.with(itemView.getContext()).clear(ivThumbnail);
                    ivThumbnail.setImageResource(R.drawable.ic_image);
                }
            }


            // Click action (open viewer)
            itemView.setOnClickListener(v -> listener.onClick(doc));

            // Options icon → Dropdown Menu
            ivOptions.setOnClickListener(v -> {

                // Fixed ids 1 to 5 name the actions, and ids from 100 upward name single pages, so
                // the click handler can tell them apart by range.
                PopupMenu popup =
                        new PopupMenu(v.getContext(), v);

                popup.getMenu().add(0, 1, 0, "✏️ Edit");
                popup.getMenu().add(0, 2, 1, "📝 Rename");
                popup.getMenu().add(0, 3, 2, "📁 Move to Folder");

                if (pageCount > 1) {
                    popup.getMenu().add(0, 4, 3, "↗ Share All Pages");
                    // With pageCount 3, Share All Pages has id 4 and order 3, the pages get ids
                    // 100, 101 and 102 with orders 4, 5 and 6, and Delete gets order 7.
                    for (int i = 0; i < pageCount; i++) {
                        popup.getMenu().add(0, 100 + i, 4 + i, "↗ Share Page " + (i + 1));
                    }
                } else {
                    popup.getMenu().add(0, 4, 3, "↗ Share");
                }

                // An order of 4 + pageCount keeps Delete after every page item. With one page it
                // gets order 5 and appears after Share.
                popup.getMenu().add(0, 5, 4 + pageCount, "🗑️ Delete");
                popup.setOnMenuItemClickListener(item -> {

                    int id = item.getItemId();

                    if (id == 1) {
                        listener.onEdit(doc);
                    } else if (id == 2) {
                        listener.onRename(doc);
                    } else if (id == 3) {
                        listener.onMove(doc);
                    } else if (id == 4) {
                        listener.onShare(doc);
                    } else if (id == 5) {
                        listener.onDelete(doc);
                    } else if (id >= 100) {
                        // Subtracting 100 gives a zero-based page index, so Share Page 1 passes 0.
                        listener.onSharePage(doc, id - 100);
                    }

                    // Every item is consumed, including any id that matches no branch.
                    return true;
                });

                popup.show();
            });
        }

        private String getFirstUri(DocumentEntity doc) {
            if (doc.pagePaths != null && !doc.pagePaths.isEmpty()) {
                try {
                    // A parse failure, like an empty array, falls through to filePath.
                    JSONArray arr = new JSONArray(doc.pagePaths);
                    if (arr.length() > 0) return arr.getString(0);
                } catch (Exception ignored) {}
            }
            return doc.filePath;
        }

        private int getPageCount(DocumentEntity doc) {
            if (doc.pagePaths != null && !doc.pagePaths.isEmpty()) {
                try {
                    // An empty JSON array returns 0 here rather than the pages fallback. A
                    // malformed string falls back to pages, or to 1 when pages is not positive.
                    return new JSONArray(doc.pagePaths).length();
                } catch (Exception ignored) {}
            }
            return doc.pages > 0 ? doc.pages : 1;
        }
    }
}
