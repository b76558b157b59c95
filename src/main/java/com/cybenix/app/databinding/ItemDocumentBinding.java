/*
 * Binds the item_document layout, a MaterialCardView holding two ImageViews, a LinearLayout and
 * five TextViews. inflate creates the card unattached, optionally adds it to a parent, and hands
 * it to bind. bind resolves each of the eight children by id in a fixed order and throws a
 * NullPointerException naming the first absent one. Every child is required, so removing any
 * listed id from the layout or changing its view class makes bind fail.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybenix.app.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemDocumentBinding implements ViewBinding {
  /**
   * The card root, returned by getRoot with its MaterialCardView type so callers need no cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivOptions;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final LinearLayout layoutPdfThumb;

  @NonNull
  public final TextView tvDocDate;

  @NonNull
  public final TextView tvDocFolder;

  @NonNull
  public final TextView tvDocTitle;

  @NonNull
  public final TextView tvFileType;

  @NonNull
  public final TextView tvPageCount;

  private ItemDocumentBinding(@NonNull MaterialCardView rootView, @NonNull ImageView ivOptions,
      @NonNull ImageView ivThumbnail, @NonNull LinearLayout layoutPdfThumb,
      @NonNull TextView tvDocDate, @NonNull TextView tvDocFolder, @NonNull TextView tvDocTitle,
      @NonNull TextView tvFileType, @NonNull TextView tvPageCount) {
    this.rootView = rootView;
    this.ivOptions = ivOptions;
    this.ivThumbnail = ivThumbnail;
    this.layoutPdfThumb = layoutPdfThumb;
    this.tvDocDate = tvDocDate;
    this.tvDocFolder = tvDocFolder;
    this.tvDocTitle = tvDocTitle;
    this.tvFileType = tvFileType;
    this.tvPageCount = tvPageCount;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater so the card itself is bound;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup; a break jumps past the constructor with id naming the
    // first absent child, for example tvDocDate when ivOptions, ivThumbnail and layoutPdfThumb
    // were found.
    missingId: {
      id = R.id.ivOptions;
      ImageView ivOptions = ViewBindings.findChildViewById(rootView, id);
      if (ivOptions == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.layoutPdfThumb;
      // The generic result is assigned to LinearLayout, so a view of another class carrying this
      // id throws ClassCastException here rather than a NullPointerException.
      LinearLayout layoutPdfThumb = ViewBindings.findChildViewById(rootView, id);
      if (layoutPdfThumb == null) {
        break missingId;
      }

      id = R.id.tvDocDate;
      TextView tvDocDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDocDate == null) {
        break missingId;
      }

      id = R.id.tvDocFolder;
      TextView tvDocFolder = ViewBindings.findChildViewById(rootView, id);
      if (tvDocFolder == null) {
        break missingId;
      }

      id = R.id.tvDocTitle;
      TextView tvDocTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDocTitle == null) {
        break missingId;
      }

      id = R.id.tvFileType;
      TextView tvFileType = ViewBindings.findChildViewById(rootView, id);
      if (tvFileType == null) {
        break missingId;
      }

      id = R.id.tvPageCount;
      TextView tvPageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPageCount == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root must be a MaterialCardView or the
      // cast throws ClassCastException.
      return new ItemDocumentBinding((MaterialCardView) rootView, ivOptions, ivThumbnail,
          layoutPdfThumb, tvDocDate, tvDocFolder, tvDocTitle, tvFileType, tvPageCount);
    }
    // The resource name of the absent id is put into the message so the failing child can be found
    // in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
