/*
 * Binds the item_icon layout, whose MaterialCardView root also serves as the public cardView
 * field, so cardView and rootView are the same object. Only the ImageView ivIcon is looked up, and
 * bind throws a NullPointerException naming it if it is absent.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybenix.app.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemIconBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView; it gives public field access to the card, while rootView stays
   * private.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView ivIcon;

  private ItemIconBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView cardView,
      @NonNull ImageView ivIcon) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the card itself; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIconBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is the card itself, and findChildViewById searches only below the root, so the
      // card is taken by cast; a root that is not a MaterialCardView throws ClassCastException
      // before any lookup.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      return new ItemIconBinding((MaterialCardView) rootView, cardView, ivIcon);
    }
    // Only the ivIcon lookup can break out of the block, so whenever this line runs, id names
    // ivIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
