/*
 * Binds the dialog_add_category layout, giving typed access to its LinearLayout root and eight
 * required children: two buttons, a text field and its TextInputLayout, a RecyclerView and three
 * TextViews. The inflate overloads create the view tree and call bind. bind looks up each child in
 * a fixed order and constructs the binding through the private constructor, or throws for the
 * first missing ID.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybenix.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogAddCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * The edit text and tilCategoryName are looked up separately by their own IDs, so each must
   * carry an ID in the layout.
   */
  @NonNull
  public final TextInputEditText etCategoryName;

  @NonNull
  public final RecyclerView rvIcons;

  @NonNull
  public final TextInputLayout tilCategoryName;

  /**
   * tvChooseIcon, tvDialogTitle and tvSelectedEmoji are three TextViews in a row, and the same
   * adjacency appears in the constructor parameters.
   */
  @NonNull
  public final TextView tvChooseIcon;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvSelectedEmoji;

  /**
   * Takes the root and eight children in field order. btnCancel and btnSave share a type, as do
   * the three TextViews, so mixing up their positions at the call in bind would compile but
   * misassign views.
   */
  private DialogAddCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnSave,
      @NonNull TextInputEditText etCategoryName, @NonNull RecyclerView rvIcons,
      @NonNull TextInputLayout tilCategoryName, @NonNull TextView tvChooseIcon,
      @NonNull TextView tvDialogTitle, @NonNull TextView tvSelectedEmoji) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.etCategoryName = etCategoryName;
    this.rvIcons = rvIcons;
    this.tilCategoryName = tilCategoryName;
    this.tvChooseIcon = tvChooseIcon;
    this.tvDialogTitle = tvDialogTitle;
    this.tvSelectedEmoji = tvSelectedEmoji;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back unparented with no container layout params; the caller attaches
    // getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; parent is used only for layout params, and attaching
    // happens below when the flag is set.
    View root = inflater.inflate(R.layout.dialog_add_category, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true ends in addView on null, so parent is
      // required in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddCategoryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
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

      id = R.id.etCategoryName;
      TextInputEditText etCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (etCategoryName == null) {
        break missingId;
      }

      id = R.id.rvIcons;
      RecyclerView rvIcons = ViewBindings.findChildViewById(rootView, id);
      if (rvIcons == null) {
        break missingId;
      }

      id = R.id.tilCategoryName;
      TextInputLayout tilCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (tilCategoryName == null) {
        break missingId;
      }

      id = R.id.tvChooseIcon;
      TextView tvChooseIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseIcon == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tvSelectedEmoji;
      TextView tvSelectedEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedEmoji == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; casting the root to LinearLayout here throws
      // ClassCastException if the layout's top view has another type.
      return new DialogAddCategoryBinding((LinearLayout) rootView, btnCancel, btnSave, etCategoryName,
          rvIcons, tilCategoryName, tvChooseIcon, tvDialogTitle, tvSelectedEmoji);
    }
    // id keeps the ID whose check broke out of the block. If tvChooseIcon and tvSelectedEmoji are
    // both absent, tvChooseIcon is checked first, so it is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
