/*
 * Gives the document editing screen typed fields for its title and notes inputs, save and cancel
 * buttons, page list with its empty state and count, scroll container and toolbar. inflate creates
 * the layout tree and hands the root to bind. bind looks up every required child by id, in field
 * order. It either returns a binding whose fields are all set or throws NullPointerException for
 * the first id it cannot find.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybenix.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityEditDocumentBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayout, so the edit layout must have one as
   * its outermost element.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final TextInputEditText etNotes;

  @NonNull
  public final TextInputEditText etTitle;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final LinearLayout layoutPages;

  /**
   * Typed as NestedScrollView, so the layout view with this id has to be that class or a subclass
   * of it.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView rvPages;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvAddMore;

  @NonNull
  public final TextView tvPageCount;

  /**
   * Private so instances only come from bind, which has checked every argument for null first.
   */
  private ActivityEditDocumentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnSave,
      @NonNull LinearLayout buttonContainer, @NonNull TextInputEditText etNotes,
      @NonNull TextInputEditText etTitle, @NonNull LinearLayout layoutEmpty,
      @NonNull LinearLayout layoutPages, @NonNull NestedScrollView nestedScrollView,
      @NonNull RecyclerView rvPages, @NonNull MaterialToolbar toolbar, @NonNull TextView tvAddMore,
      @NonNull TextView tvPageCount) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.buttonContainer = buttonContainer;
    this.etNotes = etNotes;
    this.etTitle = etTitle;
    this.layoutEmpty = layoutEmpty;
    this.layoutPages = layoutPages;
    this.nestedScrollView = nestedScrollView;
    this.rvPages = rvPages;
    this.toolbar = toolbar;
    this.tvAddMore = tvAddMore;
    this.tvPageCount = tvPageCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; a non-null parent still shapes the root's layout
    // params.
    View root = inflater.inflate(R.layout.activity_edit_document, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditDocumentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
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

      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.etNotes;
      TextInputEditText etNotes = ViewBindings.findChildViewById(rootView, id);
      if (etNotes == null) {
        break missingId;
      }

      id = R.id.etTitle;
      TextInputEditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.layoutPages;
      LinearLayout layoutPages = ViewBindings.findChildViewById(rootView, id);
      if (layoutPages == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      // Inference makes this assignment cast the found view, so an id on a view that is not a
      // NestedScrollView throws ClassCastException rather than being reported missing.
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rvPages;
      RecyclerView rvPages = ViewBindings.findChildViewById(rootView, id);
      if (rvPages == null) {
        break missingId;
      }

      // The toolbar id is also used by the other screens' bindings, but the lookup only searches
      // below this root, so it finds this layout's toolbar.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAddMore;
      TextView tvAddMore = ViewBindings.findChildViewById(rootView, id);
      if (tvAddMore == null) {
        break missingId;
      }

      id = R.id.tvPageCount;
      TextView tvPageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPageCount == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The root cast throws ClassCastException
      // if the layout's top element is not a LinearLayout.
      return new ActivityEditDocumentBinding((LinearLayout) rootView, btnCancel, btnSave,
          buttonContainer, etNotes, etTitle, layoutEmpty, layoutPages, nestedScrollView, rvPages,
          toolbar, tvAddMore, tvPageCount);
    }
    // Converts the id of the first missing view into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; a layout lacking any of these views fails here instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
