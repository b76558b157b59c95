/*
 * Wraps the item_icon_group_header layout, whose root is itself a single TextView. The binding
 * therefore exposes that view only through getRoot and needs no child lookups. The inflate methods
 * create the view and pass it to bind, which rejects null and casts the root.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cybenix.app.R;

public final class ItemIconGroupHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemIconGroupHeaderBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIconGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIconGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_icon_group_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIconGroupHeaderBinding bind(@NonNull View rootView) {
    // A null view is reported by name here rather than failing later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemIconGroupHeaderBinding((TextView) rootView);
  }
}
