/*
 * Gives the document viewer screen a typed handle on every view it uses, so calling code reads
 * fields instead of searching the view tree itself. An instance comes either from inflate, which
 * creates the layout tree and passes its root straight to bind, or from bind alone on a tree
 * inflated elsewhere. bind checks each required view in a fixed order. It either builds a binding
 * with every field set or throws, so a returned binding never holds a null field.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cybenix.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/**
 * Implementing ViewBinding lets code that only knows the interface still reach the root through
 * getRoot.
 */
public final class ActivityDocumentViewerBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the given root to LinearLayout, so the
   * layout's outermost element has to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and assigned once in the constructor, so a binding keeps referring
   * to the views of the tree it was made from.
   */
  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialButton btnOpenExternal;

  @NonNull
  public final MaterialButton btnShare;

  @NonNull
  public final MaterialButton btnShareCurrentPage;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final View dividerPages;

  @NonNull
  public final ImageView ivDocument;

  @NonNull
  public final LinearLayout layoutPageControls;

  @NonNull
  public final LinearLayout layoutPagesRow;

  @NonNull
  public final LinearLayout layoutPdf;

  @NonNull
  public final RecyclerView rvPageStrip;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvDocDate;

  @NonNull
  public final TextView tvDocFolder;

  @NonNull
  public final TextView tvDocNotes;

  @NonNull
  public final TextView tvDocPages;

  @NonNull
  public final TextView tvDocSize;

  @NonNull
  public final TextView tvDocTitle;

  @NonNull
  public final TextView tvPageIndicator;

  @NonNull
  public final TextView tvPdfName;

  @NonNull
  public final ViewPager2 viewPagerImages;

  /**
   * Private so that instances come only from bind, which has already rejected null for every
   * argument; the constructor itself checks nothing.
   */
  private ActivityDocumentViewerBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnDelete, @NonNull MaterialButton btnOpenExternal,
      @NonNull MaterialButton btnShare, @NonNull MaterialButton btnShareCurrentPage,
      @NonNull LinearLayout buttonContainer, @NonNull View dividerPages,
      @NonNull ImageView ivDocument, @NonNull LinearLayout layoutPageControls,
      @NonNull LinearLayout layoutPagesRow, @NonNull LinearLayout layoutPdf,
      @NonNull RecyclerView rvPageStrip, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvDocDate, @NonNull TextView tvDocFolder, @NonNull TextView tvDocNotes,
      @NonNull TextView tvDocPages, @NonNull TextView tvDocSize, @NonNull TextView tvDocTitle,
      @NonNull TextView tvPageIndicator, @NonNull TextView tvPdfName,
      @NonNull ViewPager2 viewPagerImages) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnOpenExternal = btnOpenExternal;
    this.btnShare = btnShare;
    this.btnShareCurrentPage = btnShareCurrentPage;
    this.buttonContainer = buttonContainer;
    this.dividerPages = dividerPages;
    this.ivDocument = ivDocument;
    this.layoutPageControls = layoutPageControls;
    this.layoutPagesRow = layoutPagesRow;
    this.layoutPdf = layoutPdf;
    this.rvPageStrip = rvPageStrip;
    this.toolbar = toolbar;
    this.tvDocDate = tvDocDate;
    this.tvDocFolder = tvDocFolder;
    this.tvDocNotes = tvDocNotes;
    this.tvDocPages = tvDocPages;
    this.tvDocSize = tvDocSize;
    this.tvDocTitle = tvDocTitle;
    this.tvPageIndicator = tvPageIndicator;
    this.tvPdfName = tvPdfName;
    this.viewPagerImages = viewPagerImages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that was handed to bind, typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityDocumentViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached, so the
    // caller has to add it to a window or view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, while a non-null parent still
    // supplies the layout params built from the root's layout attributes.
    View root = inflater.inflate(R.layout.activity_document_viewer, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a tree inflated from the viewer layout; any other tree fails on the first id it
   * lacks.
   */
  @NonNull
  public static ActivityDocumentViewerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order, starting here, so when several views are absent only the first
      // one in this order is named in the exception.
      id = R.id.btnDelete;
      // The return type is inferred from the variable. An id that exists on a view of another
      // class therefore throws ClassCastException here instead of going down the missing-view
      // path.
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnOpenExternal;
      MaterialButton btnOpenExternal = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenExternal == null) {
        break missingId;
      }

      id = R.id.btnShare;
      MaterialButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnShareCurrentPage;
      MaterialButton btnShareCurrentPage = ViewBindings.findChildViewById(rootView, id);
      if (btnShareCurrentPage == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.dividerPages;
      // Declared as plain View, so this id may sit on any view class without a cast failure.
      View dividerPages = ViewBindings.findChildViewById(rootView, id);
      if (dividerPages == null) {
        break missingId;
      }

      id = R.id.ivDocument;
      ImageView ivDocument = ViewBindings.findChildViewById(rootView, id);
      if (ivDocument == null) {
        break missingId;
      }

      id = R.id.layoutPageControls;
      LinearLayout layoutPageControls = ViewBindings.findChildViewById(rootView, id);
      if (layoutPageControls == null) {
        break missingId;
      }

      id = R.id.layoutPagesRow;
      LinearLayout layoutPagesRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutPagesRow == null) {
        break missingId;
      }

      id = R.id.layoutPdf;
      LinearLayout layoutPdf = ViewBindings.findChildViewById(rootView, id);
      if (layoutPdf == null) {
        break missingId;
      }

      id = R.id.rvPageStrip;
      RecyclerView rvPageStrip = ViewBindings.findChildViewById(rootView, id);
      if (rvPageStrip == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDocDate;
      TextView tvDocDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDocDate == null) {
        break missingId;
      }

      id = R.id.tvDocFolder;
      TextView tvDocFolder = ViewBindings.findChildViewById(rootView, id);
      if (tvDocFolder == null) {
        break missingId;
      }

      id = R.id.tvDocNotes;
      TextView tvDocNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvDocNotes == null) {
        break missingId;
      }

      id = R.id.tvDocPages;
      TextView tvDocPages = ViewBindings.findChildViewById(rootView, id);
      if (tvDocPages == null) {
        break missingId;
      }

      id = R.id.tvDocSize;
      TextView tvDocSize = ViewBindings.findChildViewById(rootView, id);
      if (tvDocSize == null) {
        break missingId;
      }

      id = R.id.tvDocTitle;
      TextView tvDocTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDocTitle == null) {
        break missingId;
      }

      id = R.id.tvPageIndicator;
      TextView tvPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvPageIndicator == null) {
        break missingId;
      }

      id = R.id.tvPdfName;
      TextView tvPdfName = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfName == null) {
        break missingId;
      }

      id = R.id.viewPagerImages;
      ViewPager2 viewPagerImages = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerImages == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null. The cast still throws
      // ClassCastException if the root is not a LinearLayout, even though all children were found.
      return new ActivityDocumentViewerBinding((LinearLayout) rootView, btnDelete, btnOpenExternal,
          btnShare, btnShareCurrentPage, buttonContainer, dividerPages, ivDocument,
          layoutPageControls, layoutPagesRow, layoutPdf, rvPageStrip, toolbar, tvDocDate,
          tvDocFolder, tvDocNotes, tvDocPages, tvDocSize, tvDocTitle, tvPageIndicator, tvPdfName,
          viewPagerImages);
    }
    // Turns the numeric id into its resource name, such as "com.cybenix.app:id/btnDelete", so
    // the message names the layout view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns null, so callers need no null check on its result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
