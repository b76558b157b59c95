/*
 * Binds the item_calendar_day layout: a MaterialCardView root holding four text views and a plain
 * View named viewColor. inflate creates one card and passes it to bind. bind checks tvAmount,
 * tvEmoji, tvTitle, tvType and viewColor in that order, and throws a NullPointerException naming
 * the first one absent. Otherwise it wraps the card and the five views, and getRoot returns the
 * card itself.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybenix.app.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemCalendarDayBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvEmoji;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  /**
   * Typed as plain View, so any widget class with this id satisfies the lookup; only its presence
   * is checked.
   */
  @NonNull
  public final View viewColor;

  private ItemCalendarDayBinding(@NonNull MaterialCardView rootView, @NonNull TextView tvAmount,
      @NonNull TextView tvEmoji, @NonNull TextView tvTitle, @NonNull TextView tvType,
      @NonNull View viewColor) {
    this.rootView = rootView;
    this.tvAmount = tvAmount;
    this.tvEmoji = tvEmoji;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
    this.viewColor = viewColor;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Returns the card itself, not a container around it, so callers that add it to a parent add
    // the card directly.
    return rootView;
  }

  @NonNull
  public static ItemCalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the card take layout params suited to that
    // container, while the caller decides when it is added.
    View root = inflater.inflate(R.layout.item_calendar_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarDayBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Example: with tvTitle missing, tvAmount and tvEmoji are found, id holds R.id.tvTitle at the
    // break, and tvType and viewColor are skipped, so the message names tvTitle.
    missingId: {
      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvEmoji;
      TextView tvEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tvEmoji == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.viewColor;
      View viewColor = ViewBindings.findChildViewById(rootView, id);
      if (viewColor == null) {
        break missingId;
      }

      // The root passed to bind must be a MaterialCardView; otherwise this cast throws
      // ClassCastException after all five lookups have succeeded.
      return new ItemCalendarDayBinding((MaterialCardView) rootView, tvAmount, tvEmoji, tvTitle,
          tvType, viewColor);
    }
    // Only reached after a failed lookup, so id names the missing view in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
