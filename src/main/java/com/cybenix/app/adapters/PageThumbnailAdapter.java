/*
 * Holds the caller's list of page URI strings by reference, not as a copy, so the adapter only
 * reads it. Removing a page is left to the OnPageRemove listener, which has to change that list
 * and notify the adapter itself. The adapter shows the change only after that notify.
 */
package com.cybenix.app.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cybenix.app.R;

import java.util.List;

/**
 * PageThumbnailAdapter
 *
 * Shows a list of selected pages.
 * Each item shows:
 *   - A scaled thumbnail of the image
 *   - "Page N" label
 *   - A button to remove the page
 */
public class PageThumbnailAdapter extends RecyclerView.Adapter<PageThumbnailAdapter.ViewHolder> {

    public interface OnPageRemove {
        /**
         * Receives the position given to bind, that is, the row's position at its last bind.
         */
        void onRemove(int position);
    }

    private final List<String>   pages;
    private final OnPageRemove   listener;

    public PageThumbnailAdapter(List<String> pages, OnPageRemove listener) {
        this.pages    = pages;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_page_thumbnail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position is fixed at bind time, so after a removal the rows below keep their old
        // labels and remove positions until they are rebound, for example by
        // notifyItemRangeChanged.
        holder.bind(pages.get(position), position, listener);
    }

    @Override
    public int getItemCount() { return pages.size(); }

    // ── ViewHolder ────────────────────────────────────────────────────────────

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivPage;
        private final ImageView ivRemove;
        private final TextView  tvPageNum;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPage    = itemView.findViewById(R.id.ivPage);
            ivRemove  = itemView.findViewById(R.id.ivRemove);
            tvPageNum = itemView.findViewById(R.id.tvPageNum);
        }

        /**
         * The label is 1-based, so position 0 shows "Page 1"; the string is parsed with Uri.parse,
         * and Glide shows ic_image while loading, then crops the image to fill ivPage.
         */
        void bind(String uri, int position, OnPageRemove listener) {
            // Page label
            tvPageNum.setText("Page " + (position + 1));

            // Load thumbnail with Glide
            Glide.with(itemView.getContext())
                    .load(Uri.parse(uri))
                    .centerCrop()
                    .placeholder(R.drawable.ic_image)
                    .into(ivPage);

            // Remove button
            ivRemove.setOnClickListener(v -> listener.onRemove(position));
        }
    }
}
