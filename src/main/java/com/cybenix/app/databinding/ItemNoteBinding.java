/*
 * Binds the item_note layout, a LinearLayout root with one ImageView and three TextView children.
 * inflate builds the view from the layout, optionally adds it to a parent, and hands it to bind.
 * bind fetches each child by id in a fixed order and either returns a binding with every field set
 * or throws a NullPointerException naming the first child it could not find. Users of the binding
 * therefore need no null checks.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybenix.app.R;

public final class ItemNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPin;

  @NonNull
  public final TextView tvNoteContent;

  @NonNull
  public final TextView tvNoteDate;

  @NonNull
  public final TextView tvNoteTitle;

  private ItemNoteBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPin,
      @NonNull TextView tvNoteContent, @NonNull TextView tvNoteDate,
      @NonNull TextView tvNoteTitle) {
    this.rootView = rootView;
    this.ivPin = ivPin;
    this.tvNoteContent = tvNoteContent;
    this.tvNoteDate = tvNoteDate;
    this.tvNoteTitle = tvNoteTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent; the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_note, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, so callers that attach must supply the
      // container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the exception.
    int id;
    // Lookups run ivPin, tvNoteContent, tvNoteDate, then tvNoteTitle. If ivPin is found but
    // tvNoteContent is not, id holds R.id.tvNoteContent when the block is left, and that name goes
    // into the message.
    missingId: {
      id = R.id.ivPin;
      ImageView ivPin = ViewBindings.findChildViewById(rootView, id);
      if (ivPin == null) {
        break missingId;
      }

      id = R.id.tvNoteContent;
      TextView tvNoteContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteContent == null) {
        break missingId;
      }

      id = R.id.tvNoteDate;
      TextView tvNoteDate = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteDate == null) {
        break missingId;
      }

      id = R.id.tvNoteTitle;
      TextView tvNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteTitle == null) {
        break missingId;
      }

      return new ItemNoteBinding((LinearLayout) rootView, ivPin, tvNoteContent, tvNoteDate,
          tvNoteTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
