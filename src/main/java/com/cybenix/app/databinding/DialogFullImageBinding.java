/*
 * Binds the dialog_full_image layout, whose root is a FrameLayout, to two image views: ivFullImage
 * and ivCloseFullImage. inflate creates the tree and passes it to bind. bind resolves
 * ivCloseFullImage first and ivFullImage second, and stops with a NullPointerException naming the
 * first absent id.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybenix.app.R;

public final class DialogFullImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCloseFullImage;

  @NonNull
  public final ImageView ivFullImage;

  private DialogFullImageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivCloseFullImage, @NonNull ImageView ivFullImage) {
    this.rootView = rootView;
    this.ivCloseFullImage = ivCloseFullImage;
    this.ivFullImage = ivFullImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFullImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFullImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_full_image, parent, false);
    // Attaching happens after inflation, so the method still returns the binding of the inflated
    // root. A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFullImageBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Lookup order decides which id is reported. With both views missing, the error names
    // ivCloseFullImage, because the block exits at its check.
    missingId: {
      id = R.id.ivCloseFullImage;
      ImageView ivCloseFullImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseFullImage == null) {
        break missingId;
      }

      id = R.id.ivFullImage;
      ImageView ivFullImage = ViewBindings.findChildViewById(rootView, id);
      if (ivFullImage == null) {
        break missingId;
      }

      // Unlike the add-transaction and input dialogs, the root passed to bind must be a
      // FrameLayout here; the cast enforces it.
      return new DialogFullImageBinding((FrameLayout) rootView, ivCloseFullImage, ivFullImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
