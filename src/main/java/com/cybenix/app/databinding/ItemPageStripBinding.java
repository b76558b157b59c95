/*
 * Binds the item_page_strip layout, whose root is a MaterialCardView holding an ImageView and a
 * TextView. inflate creates the view and calls bind. bind finds both children by id and returns
 * the binding, or it throws a NullPointerException naming whichever id was missing first.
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

public final class ItemPageStripBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final TextView tvNum;

  private ItemPageStripBinding(@NonNull MaterialCardView rootView, @NonNull ImageView ivThumb,
      @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.ivThumb = ivThumb;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPageStripBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params for a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPageStripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_page_strip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageStripBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the exception.
    int id;
    // With ivThumb found and tvNum missing, id ends as R.id.tvNum and that name is reported. With
    // ivThumb missing, tvNum is never looked up.
    missingId: {
      id = R.id.ivThumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.tvNum;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      // Requires a MaterialCardView root; otherwise the cast throws.
      return new ItemPageStripBinding((MaterialCardView) rootView, ivThumb, tvNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
