/*
 * Gives the documents list screen typed fields for its search box, add button, empty-state layout,
 * folder and recent-document lists, toolbar and labels. inflate builds the layout tree and passes
 * its root to bind. bind looks up each required child by id and either returns a fully populated
 * binding or throws NullPointerException naming the first id it could not find.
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
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityDocumentsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayout, so the layout's top element has to
   * be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etSearch;

  @NonNull
  public final ExtendedFloatingActionButton fabAddDoc;

  @NonNull
  public final LinearLayout layoutEmptyDocs;

  @NonNull
  public final RecyclerView rvFolders;

  @NonNull
  public final RecyclerView rvRecentDocs;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvAddFolder;

  @NonNull
  public final TextView tvRecentLabel;

  /**
   * Private so only bind, after its null checks, can create an instance.
   */
  private ActivityDocumentsBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etSearch, @NonNull ExtendedFloatingActionButton fabAddDoc,
      @NonNull LinearLayout layoutEmptyDocs, @NonNull RecyclerView rvFolders,
      @NonNull RecyclerView rvRecentDocs, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvAddFolder, @NonNull TextView tvRecentLabel) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.fabAddDoc = fabAddDoc;
    this.layoutEmptyDocs = layoutEmptyDocs;
    this.rvFolders = rvFolders;
    this.rvRecentDocs = rvRecentDocs;
    this.toolbar = toolbar;
    this.tvAddFolder = tvAddFolder;
    this.tvRecentLabel = tvRecentLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here. Attaching happens below, so the same
    // path serves both flag values.
    View root = inflater.inflate(R.layout.activity_documents, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.etSearch;
      // The view's class is inferred from this variable, so a matching id on a different widget
      // type throws ClassCastException instead of being reported as missing.
      TextInputEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fabAddDoc;
      ExtendedFloatingActionButton fabAddDoc = ViewBindings.findChildViewById(rootView, id);
      if (fabAddDoc == null) {
        break missingId;
      }

      id = R.id.layoutEmptyDocs;
      LinearLayout layoutEmptyDocs = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyDocs == null) {
        break missingId;
      }

      id = R.id.rvFolders;
      RecyclerView rvFolders = ViewBindings.findChildViewById(rootView, id);
      if (rvFolders == null) {
        break missingId;
      }

      id = R.id.rvRecentDocs;
      RecyclerView rvRecentDocs = ViewBindings.findChildViewById(rootView, id);
      if (rvRecentDocs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAddFolder;
      TextView tvAddFolder = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFolder == null) {
        break missingId;
      }

      id = R.id.tvRecentLabel;
      TextView tvRecentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentLabel == null) {
        break missingId;
      }

      // Only reached when all lookups succeeded; a root that is not a LinearLayout fails this
      // cast.
      return new ActivityDocumentsBinding((LinearLayout) rootView, etSearch, fabAddDoc,
          layoutEmptyDocs, rvFolders, rvRecentDocs, toolbar, tvAddFolder, tvRecentLabel);
    }
    // id still holds the value set just before the failed lookup, since every break directly
    // follows its own assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
