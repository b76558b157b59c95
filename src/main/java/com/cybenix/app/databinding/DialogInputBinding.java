/*
 * Binds the dialog_input layout to its single text field, etInput, under a LinearLayout root.
 * inflate builds the tree and calls bind. bind looks up that one id and throws a
 * NullPointerException with its resource name if it is absent; otherwise it wraps the root and the
 * field.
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

public final class DialogInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etInput;

  private DialogInputBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText etInput) {
    this.rootView = rootView;
    this.etInput = etInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_input, parent, false);
    // Requires a non-null parent when the flag is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    // With only one view there is no labelled block; the check and the throw sit inline around
    // this single lookup.
    int id = R.id.etInput;
    TextInputEditText etInput = ViewBindings.findChildViewById(rootView, id);
    if (etInput == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires a LinearLayout root; another root type throws a ClassCastException even
    // when etInput is present.
    return new DialogInputBinding((LinearLayout) rootView, etInput);
  }
}
