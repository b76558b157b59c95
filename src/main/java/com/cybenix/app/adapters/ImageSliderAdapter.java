/*
 * Feeds a pager with one image page per URI string, loading each into its ImageView with Glide and
 * a placeholder while it loads. One click listener, set through setOnSlideClick, is attached to
 * every slide's image.
 */
package com.cybenix.app.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cybenix.app.R;

import java.util.List;

public class ImageSliderAdapter
        extends RecyclerView.Adapter<ImageSliderAdapter.ViewHolder> {

    private final Context context;
    private final List<String> pages;
    /** Set on every slide: the pager's inner list takes the touches, so the pager gets no click. */
    private View.OnClickListener onSlideClick;

    public ImageSliderAdapter(Context context, List<String> pages) {
        this.context = context;
        this.pages   = pages;
    }

    public void setOnSlideClick(View.OnClickListener onSlideClick) {
        this.onSlideClick = onSlideClick;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSlide;
        ViewHolder(@NonNull View v) {
            super(v);
            ivSlide = v.findViewById(R.id.ivSlide);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_slider_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder h, int position) {
        // Each string is parsed as a Uri. Glide is tied to the context given to the constructor,
        // and fitCenter scales the whole image to fit inside the view.
        Glide.with(context)
                .load(Uri.parse(pages.get(position)))
                .fitCenter()
                .placeholder(R.drawable.ic_image)
                .into(h.ivSlide);
        // The listener is attached on each bind, so one set later reaches slides that are already
        // bound only after they are rebound.
        h.ivSlide.setOnClickListener(onSlideClick);
    }

    @Override
    public int getItemCount() { return pages.size(); }
}
