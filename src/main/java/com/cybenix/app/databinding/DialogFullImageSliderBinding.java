/*
 * Binds the dialog_full_image_slider layout: a FrameLayout root holding a close image, a
 * page-indicator text view and a ViewPager2. Callers inflate or bind a tree and receive all three
 * as non-null fields. bind checks them in the order close image, indicator, pager, and throws a
 * NullPointerException naming the first one missing. The binding only holds references and sets no
 * adapter, page or text on them.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cybenix.app.R;

public final class DialogFullImageSliderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCloseFullImage;

  @NonNull
  public final TextView tvFullPageIndicator;

  /**
   * Stored as ViewPager2, so the layout entry with this id must be that widget class. A different
   * class fails at the assignment in bind with a ClassCastException.
   */
  @NonNull
  public final ViewPager2 viewPagerFull;

  private DialogFullImageSliderBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivCloseFullImage, @NonNull TextView tvFullPageIndicator,
      @NonNull ViewPager2 viewPagerFull) {
    this.rootView = rootView;
    this.ivCloseFullImage = ivCloseFullImage;
    this.tvFullPageIndicator = tvFullPageIndicator;
    this.viewPagerFull = viewPagerFull;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFullImageSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFullImageSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_full_image_slider, parent, false);
    // With attachToParent true the parent must be non-null; with false the root is returned
    // detached and parent only supplies layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFullImageSliderBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // If tvFullPageIndicator is missing, ivCloseFullImage has already been found, id holds
    // R.id.tvFullPageIndicator at the break, and viewPagerFull is never looked up.
    missingId: {
      id = R.id.ivCloseFullImage;
      ImageView ivCloseFullImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseFullImage == null) {
        break missingId;
      }

      id = R.id.tvFullPageIndicator;
      TextView tvFullPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvFullPageIndicator == null) {
        break missingId;
      }

      id = R.id.viewPagerFull;
      ViewPager2 viewPagerFull = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerFull == null) {
        break missingId;
      }

      // Arguments follow field order, and the cast requires the bound root to be a FrameLayout.
      return new DialogFullImageSliderBinding((FrameLayout) rootView, ivCloseFullImage,
          tvFullPageIndicator, viewPagerFull);
    }
    // Reached only through a break, so id always holds the id of a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
