/*
 * Wraps the dialog_add_transaction layout so callers get its eight child views as typed, non-null
 * fields instead of looking each one up by id. The inflate overloads create the view tree and hand
 * its root to bind. bind resolves every id in a fixed order and either builds the binding through
 * the private constructor or throws on the first id it cannot find. Each call yields a new binding
 * over the tree it was given, and getRoot returns that tree's outermost LinearLayout.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybenix.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Instances are made only through inflate or bind, so every public field refers to a view that was
 * present in the tree when the binding was made.
 */
public final class DialogAddTransactionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final TextInputEditText etExpenseAmount;

  @NonNull
  public final TextInputEditText etExpenseDate;

  @NonNull
  public final TextInputEditText etRemarks;

  @NonNull
  public final Spinner spExpenseCategory;

  @NonNull
  public final SwitchMaterial switchType;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * Private so the null checks in bind cannot be bypassed; it only stores the references it is
   * given.
   */
  private DialogAddTransactionBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnSave,
      @NonNull TextInputEditText etExpenseAmount, @NonNull TextInputEditText etExpenseDate,
      @NonNull TextInputEditText etRemarks, @NonNull Spinner spExpenseCategory,
      @NonNull SwitchMaterial switchType, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.etExpenseAmount = etExpenseAmount;
    this.etExpenseDate = etExpenseDate;
    this.etRemarks = etRemarks;
    this.spExpenseCategory = spExpenseCategory;
    this.switchType = switchType;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it. Attaching is left to
    // the next step, so the returned view is the inflated root and not the parent.
    View root = inflater.inflate(R.layout.dialog_add_transaction, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddTransactionBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order. If all eight are found, control falls through to the
    // constructor; the first null jumps past it to the throw below. For example, if etRemarks is
    // absent, btnCancel through etExpenseDate are found, id holds R.id.etRemarks at the break, and
    // the message names that id.
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etExpenseAmount;
      TextInputEditText etExpenseAmount = ViewBindings.findChildViewById(rootView, id);
      if (etExpenseAmount == null) {
        break missingId;
      }

      id = R.id.etExpenseDate;
      TextInputEditText etExpenseDate = ViewBindings.findChildViewById(rootView, id);
      if (etExpenseDate == null) {
        break missingId;
      }

      id = R.id.etRemarks;
      TextInputEditText etRemarks = ViewBindings.findChildViewById(rootView, id);
      if (etRemarks == null) {
        break missingId;
      }

      id = R.id.spExpenseCategory;
      Spinner spExpenseCategory = ViewBindings.findChildViewById(rootView, id);
      if (spExpenseCategory == null) {
        break missingId;
      }

      id = R.id.switchType;
      SwitchMaterial switchType = ViewBindings.findChildViewById(rootView, id);
      if (switchType == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout. Any other root type fails
      // here with a ClassCastException, even when all child views exist.
      return new DialogAddTransactionBinding((LinearLayout) rootView, btnCancel, btnSave,
          etExpenseAmount, etExpenseDate, etRemarks, spExpenseCategory, switchType,
          tvDialogTitle);
    }
    // getResourceName turns the numeric id into its full resource name in package:type/entry form,
    // so the error names the layout entry instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
