/*
 * Wraps the bottom_sheet_notifications layout, exposing its LinearLayout root plus a button, a
 * RecyclerView and a TextView as typed final fields. The inflate overloads produce the root view
 * and delegate to bind. bind finds each child by ID, then constructs the binding, so every
 * instance has all three children present.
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
import com.google.android.material.button.MaterialButton;

public final class BottomSheetNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnMarkAllRead;

  @NonNull
  public final RecyclerView rvNotifications;

  @NonNull
  public final TextView tvEmpty;

  private BottomSheetNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnMarkAllRead, @NonNull RecyclerView rvNotifications,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.btnMarkAllRead = btnMarkAllRead;
    this.rvNotifications = rvNotifications;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: the inflated view is not parented and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent only supplies layout params here, and
    // attaching is decided by the flag below.
    View root = inflater.inflate(R.layout.bottom_sheet_notifications, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true requires a non-null parent, since addView is invoked on
      // it unguarded.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetNotificationsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnMarkAllRead;
      MaterialButton btnMarkAllRead = ViewBindings.findChildViewById(rootView, id);
      if (btnMarkAllRead == null) {
        break missingId;
      }

      id = R.id.rvNotifications;
      RecyclerView rvNotifications = ViewBindings.findChildViewById(rootView, id);
      if (rvNotifications == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all three lookups succeed, so a root of another
      // type fails with ClassCastException rather than the missing-ID error.
      return new BottomSheetNotificationsBinding((LinearLayout) rootView, btnMarkAllRead,
          rvNotifications, tvEmpty);
    }
    // Lookups run in the order btnMarkAllRead, rvNotifications, tvEmpty, and id keeps the last one
    // tried. If only tvEmpty is absent, the message names tvEmpty's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
