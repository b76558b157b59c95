/*
 * Binds the item_folder layout, a MaterialCardView holding the TextViews tvDocCount, tvFolderIcon
 * and tvFolderName. inflate builds the card and passes it to bind, which resolves all three by id
 * in that order. bind throws a NullPointerException naming the first one it cannot find, so each
 * id must stay in the layout as a TextView.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybenix.app.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemFolderBinding implements ViewBinding {
  /**
   * The card root; getRoot exposes it typed as MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvDocCount;

  @NonNull
  public final TextView tvFolderIcon;

  @NonNull
  public final TextView tvFolderName;

  private ItemFolderBinding(@NonNull MaterialCardView rootView, @NonNull TextView tvDocCount,
      @NonNull TextView tvFolderIcon, @NonNull TextView tvFolderName) {
    this.rootView = rootView;
    this.tvDocCount = tvDocCount;
    this.tvFolderIcon = tvFolderIcon;
    this.tvFolderName = tvFolderName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the card is what bind receives; attaching is done by
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so a break leaves it naming the first absent child:
    // with tvDocCount present and tvFolderIcon absent, tvFolderName is never searched and id names
    // tvFolderIcon.
    missingId: {
      id = R.id.tvDocCount;
      TextView tvDocCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDocCount == null) {
        break missingId;
      }

      id = R.id.tvFolderIcon;
      TextView tvFolderIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderIcon == null) {
        break missingId;
      }

      id = R.id.tvFolderName;
      TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast requires the root to be a
      // MaterialCardView.
      return new ItemFolderBinding((MaterialCardView) rootView, tvDocCount, tvFolderIcon,
          tvFolderName);
    }
    // Converts the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
