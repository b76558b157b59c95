/*
 * Wraps the bottom_sheet_category layout so callers get its root LinearLayout and four typed child
 * views without looking each one up by ID. Both inflate overloads inflate the layout and pass the
 * root to bind, which resolves every child and builds the instance through the private
 * constructor. bind is the only way to obtain an instance. All fields are final, so a binding
 * keeps referring to the views that were found when it was bound.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class BottomSheetCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAddNew;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final TextInputEditText etSearch;

  @NonNull
  public final RecyclerView rvCategories;

  private BottomSheetCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAddNew, @NonNull MaterialButton btnCancel,
      @NonNull TextInputEditText etSearch, @NonNull RecyclerView rvCategories) {
    this.rootView = rootView;
    this.btnAddNew = btnAddNew;
    this.btnCancel = btnCancel;
    this.etSearch = etSearch;
    this.rvCategories = rvCategories;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached; the
    // caller adds getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while a non-null parent is still
    // used to build the root's layout params; attaching happens below only when requested.
    View root = inflater.inflate(R.layout.bottom_sheet_category, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, because addView is
      // called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetCategoryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnAddNew;
      MaterialButton btnAddNew = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNew == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.etSearch;
      TextInputEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rvCategories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four children have been found; a root of
      // any other type fails here with ClassCastException.
      return new BottomSheetCategoryBinding((LinearLayout) rootView, btnAddNew, btnCancel, etSearch,
          rvCategories);
    }
    // id still holds the ID whose lookup failed. For example, if btnCancel and rvCategories are
    // both absent, the btnCancel check breaks first, so id stays R.id.btnCancel and that name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
