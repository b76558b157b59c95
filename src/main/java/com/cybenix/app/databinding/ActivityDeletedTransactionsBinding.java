/*
 * Finds and holds typed references to the views of the activity_deleted_transactions layout, whose
 * top element bind casts to LinearLayout. Callers go through inflate or bind; bind looks up each
 * required child by id and stops at the first one that is absent. Only then does it call the
 * private constructor, so every public field of a returned binding is non-null.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybenix.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class ActivityDeletedTransactionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnClearAll;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final RecyclerView rvDeleted;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, reachable only from bind after every lookup succeeded. The parameter order must match
   * the argument list in bind, where buttonContainer and layoutEmpty share the LinearLayout type
   * and could be swapped without a compile error.
   */
  private ActivityDeletedTransactionsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnClearAll, @NonNull LinearLayout buttonContainer,
      @NonNull LinearLayout layoutEmpty, @NonNull RecyclerView rvDeleted,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnClearAll = btnClearAll;
    this.buttonContainer = buttonContainer;
    this.layoutEmpty = layoutEmpty;
    this.rvDeleted = rvDeleted;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeletedTransactionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeletedTransactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the root of the layout.
    // parent, if given, only supplies LayoutParams, and it must be non-null when attachToParent is
    // true because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_deleted_transactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeletedTransactionsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the exception below can name the missing view.
    int id;
    // Lookups run in the written order and a failed one breaks to the throw below, so the
    // exception names the first absent view; with both rvDeleted and toolbar absent, for example,
    // it names rvDeleted.
    missingId: {
      id = R.id.btnClearAll;
      MaterialButton btnClearAll = ViewBindings.findChildViewById(rootView, id);
      if (btnClearAll == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.rvDeleted;
      RecyclerView rvDeleted = ViewBindings.findChildViewById(rootView, id);
      if (rvDeleted == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all lookups pass, so a root of another class
      // fails here with ClassCastException.
      return new ActivityDeletedTransactionsBinding((LinearLayout) rootView, btnClearAll,
          buttonContainer, layoutEmpty, rvDeleted, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
