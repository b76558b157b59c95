/*
 * Binds the item_page_thumbnail layout, a MaterialCardView root containing two ImageViews and one
 * TextView. Both inflate overloads create the view from that layout and hand it to bind, which
 * also works on a view inflated by other means. bind resolves the three children by id in order.
 * It either returns a binding whose fields are all non-null or throws a NullPointerException
 * naming the first id it could not find.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybenix.app.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemPageThumbnailBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivPage;

  @NonNull
  public final ImageView ivRemove;

  @NonNull
  public final TextView tvPageNum;

  private ItemPageThumbnailBinding(@NonNull MaterialCardView rootView, @NonNull ImageView ivPage,
      @NonNull ImageView ivRemove, @NonNull TextView tvPageNum) {
    this.rootView = rootView;
    this.ivPage = ivPage;
    this.ivRemove = ivRemove;
    this.tvPageNum = tvPageNum;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPageThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPageThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_page_thumbnail, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which makes parent required in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageThumbnailBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the exception.
    int id;
    // ivPage, ivRemove and tvPageNum are checked in that order; the first one that is absent stops
    // the lookups, and its id is the one reported.
    missingId: {
      id = R.id.ivPage;
      ImageView ivPage = ViewBindings.findChildViewById(rootView, id);
      if (ivPage == null) {
        break missingId;
      }

      id = R.id.ivRemove;
      ImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      id = R.id.tvPageNum;
      TextView tvPageNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPageNum == null) {
        break missingId;
      }

      return new ItemPageThumbnailBinding((MaterialCardView) rootView, ivPage, ivRemove, tvPageNum);
    }
    // Reached only through a break, so id always holds the id of a failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
