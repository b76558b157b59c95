/*
 * Binds the item_recent_transaction layout, a MaterialCardView root with three TextView children.
 * inflate builds the view, adds it to the parent only when asked, and passes it to bind. bind
 * finds the children by id in a fixed order. It returns a binding with all three set, or it throws
 * a NullPointerException whose message carries the resource name of the first id that was not
 * found.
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

public final class ItemRecentTransactionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvType;

  private ItemRecentTransactionBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvAmount, @NonNull TextView tvCategory, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.tvAmount = tvAmount;
    this.tvCategory = tvCategory;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created without a parent and returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so the view is added to the parent at most once, through the
    // addView call below.
    View root = inflater.inflate(R.layout.item_recent_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentTransactionBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out with id still set to that lookup. For example, a missing
    // tvCategory is the one reported even if tvType is missing too.
    missingId: {
      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      return new ItemRecentTransactionBinding((MaterialCardView) rootView, tvAmount, tvCategory,
          tvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
