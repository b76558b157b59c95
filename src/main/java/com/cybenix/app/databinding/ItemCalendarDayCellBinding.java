/*
 * Holds direct references to the views of the item_calendar_day_cell layout, so callers read them
 * from fields instead of repeating id lookups. Either inflate overload builds the layout and
 * passes its root to bind. bind looks up each required child and fails at once if one is absent,
 * and it can also be called on a view inflated elsewhere. The root is a LinearLayout, which
 * getRoot returns for placing into a container.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybenix.app.R;

public final class ItemCalendarDayCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameDay;

  @NonNull
  public final LinearLayout layoutDots;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final View viewSelected;

  @NonNull
  public final View viewToday;

  private ItemCalendarDayCellBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameDay, @NonNull LinearLayout layoutDots, @NonNull TextView tvDay,
      @NonNull View viewSelected, @NonNull View viewToday) {
    this.rootView = rootView;
    this.frameDay = frameDay;
    this.layoutDots = layoutDots;
    this.tvDay = tvDay;
    this.viewSelected = viewSelected;
    this.viewToday = viewToday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarDayCellBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives the root no layout params from a container and leaves it
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarDayCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by addView below, so bind
    // receives the layout's own root rather than the parent; attachToParent true therefore
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_calendar_day_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarDayCellBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this labeled block leaves id
    // holding the first view that was not found, in the order checked below.
    missingId: {
      id = R.id.frameDay;
      FrameLayout frameDay = ViewBindings.findChildViewById(rootView, id);
      if (frameDay == null) {
        break missingId;
      }

      id = R.id.layoutDots;
      LinearLayout layoutDots = ViewBindings.findChildViewById(rootView, id);
      if (layoutDots == null) {
        break missingId;
      }

      id = R.id.tvDay;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.viewSelected;
      View viewSelected = ViewBindings.findChildViewById(rootView, id);
      if (viewSelected == null) {
        break missingId;
      }

      id = R.id.viewToday;
      View viewToday = ViewBindings.findChildViewById(rootView, id);
      if (viewToday == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemCalendarDayCellBinding((LinearLayout) rootView, frameDay, layoutDots, tvDay,
          viewSelected, viewToday);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
