/*
 * Binds the dialog_create_folder layout to two typed fields, the folder-name text field and the
 * icon-picker container, under a LinearLayout root. Either inflate overload builds the tree and
 * passes it to bind. bind checks etFolderName and then layoutIconPicker, and throws a
 * NullPointerException naming the first one that is absent. The binding is constructed only when
 * both exist.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybenix.app.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogCreateFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etFolderName;

  @NonNull
  public final LinearLayout layoutIconPicker;

  private DialogCreateFolderBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etFolderName, @NonNull LinearLayout layoutIconPicker) {
    this.rootView = rootView;
    this.etFolderName = etFolderName;
    this.layoutIconPicker = layoutIconPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_create_folder, parent, false);
    // A true flag needs a non-null parent; with false, parent only shapes the layout params and
    // may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateFolderBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // If etFolderName is missing, the break leaves id at R.id.etFolderName and layoutIconPicker is
    // never looked up. If only layoutIconPicker is missing, the message names it instead.
    missingId: {
      id = R.id.etFolderName;
      TextInputEditText etFolderName = ViewBindings.findChildViewById(rootView, id);
      if (etFolderName == null) {
        break missingId;
      }

      id = R.id.layoutIconPicker;
      LinearLayout layoutIconPicker = ViewBindings.findChildViewById(rootView, id);
      if (layoutIconPicker == null) {
        break missingId;
      }

      // Requires the bound root to be a LinearLayout; otherwise the cast throws
      // ClassCastException.
      return new DialogCreateFolderBinding((LinearLayout) rootView, etFolderName, layoutIconPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
