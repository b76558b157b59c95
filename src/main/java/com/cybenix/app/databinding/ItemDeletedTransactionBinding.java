/*
 * Binds the item_deleted_transaction layout, a MaterialCardView holding two MaterialButtons and
 * six TextViews. inflate creates the card and hands it to bind. bind looks up each of the eight
 * children by id in a fixed order and stops at the first absent one with a NullPointerException
 * naming it. The fields are final once built, so every listed id must stay in the layout with its
 * declared type or bind fails.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemDeletedTransactionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnDeletePermanently;

  @NonNull
  public final MaterialButton btnRestore;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDeletedAt;

  @NonNull
  public final TextView tvRemarks;

  @NonNull
  public final TextView tvType;

  private ItemDeletedTransactionBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnDeletePermanently, @NonNull MaterialButton btnRestore,
      @NonNull TextView tvAmount, @NonNull TextView tvCategory, @NonNull TextView tvDate,
      @NonNull TextView tvDeletedAt, @NonNull TextView tvRemarks, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.btnDeletePermanently = btnDeletePermanently;
    this.btnRestore = btnRestore;
    this.tvAmount = tvAmount;
    this.tvCategory = tvCategory;
    this.tvDate = tvDate;
    this.tvDeletedAt = tvDeletedAt;
    this.tvRemarks = tvRemarks;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeletedTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeletedTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, with attaching done by addView, so the view bound is the card
    // itself; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_deleted_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeletedTransactionBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which id is reported when several are absent: with both buttons
    // present but tvAmount and tvType absent, the break leaves id set to tvAmount.
    missingId: {
      id = R.id.btnDeletePermanently;
      // findChildViewById searches below the root, and its generic result is assigned to the
      // declared type, so a view of another class carrying this id throws ClassCastException.
      MaterialButton btnDeletePermanently = ViewBindings.findChildViewById(rootView, id);
      if (btnDeletePermanently == null) {
        break missingId;
      }

      id = R.id.btnRestore;
      MaterialButton btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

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

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDeletedAt;
      TextView tvDeletedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvDeletedAt == null) {
        break missingId;
      }

      id = R.id.tvRemarks;
      TextView tvRemarks = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarks == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast requires the layout root to be a
      // MaterialCardView.
      return new ItemDeletedTransactionBinding((MaterialCardView) rootView, btnDeletePermanently,
          btnRestore, tvAmount, tvCategory, tvDate, tvDeletedAt, tvRemarks, tvType);
    }
    // Resolves the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
