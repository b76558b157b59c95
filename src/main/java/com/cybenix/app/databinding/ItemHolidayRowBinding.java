/*
 * Binds the item_holiday_row layout, a MaterialCardView holding five TextViews. The fields
 * tvHolidayBadge, tvHolidayDay, tvHolidayDow, tvHolidayEvent and tvHolidayTithi are found by the
 * ids tv_holiday_badge, tv_holiday_day, tv_holiday_dow, tv_holiday_event and tv_holiday_tithi.
 * inflate builds the card and hands it to bind. bind resolves the five children in that order and
 * throws a NullPointerException naming the first absent one.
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

public final class ItemHolidayRowBinding implements ViewBinding {
  /**
   * The card root, returned by getRoot with its MaterialCardView type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvHolidayBadge;

  @NonNull
  public final TextView tvHolidayDay;

  @NonNull
  public final TextView tvHolidayDow;

  @NonNull
  public final TextView tvHolidayEvent;

  @NonNull
  public final TextView tvHolidayTithi;

  private ItemHolidayRowBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvHolidayBadge, @NonNull TextView tvHolidayDay,
      @NonNull TextView tvHolidayDow, @NonNull TextView tvHolidayEvent,
      @NonNull TextView tvHolidayTithi) {
    this.rootView = rootView;
    this.tvHolidayBadge = tvHolidayBadge;
    this.tvHolidayDay = tvHolidayDay;
    this.tvHolidayDow = tvHolidayDow;
    this.tvHolidayEvent = tvHolidayEvent;
    this.tvHolidayTithi = tvHolidayTithi;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHolidayRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHolidayRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, with attaching done by addView, so bind works on the card
    // itself; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_holiday_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHolidayRowBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup so a break out of this block leaves it naming the first
    // child not found; later lookups are skipped.
    missingId: {
      // The layout ids are the underscore forms, while the Java fields use the camel-case names.
      id = R.id.tv_holiday_badge;
      TextView tvHolidayBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvHolidayBadge == null) {
        break missingId;
      }

      id = R.id.tv_holiday_day;
      TextView tvHolidayDay = ViewBindings.findChildViewById(rootView, id);
      if (tvHolidayDay == null) {
        break missingId;
      }

      id = R.id.tv_holiday_dow;
      TextView tvHolidayDow = ViewBindings.findChildViewById(rootView, id);
      if (tvHolidayDow == null) {
        break missingId;
      }

      id = R.id.tv_holiday_event;
      TextView tvHolidayEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvHolidayEvent == null) {
        break missingId;
      }

      id = R.id.tv_holiday_tithi;
      TextView tvHolidayTithi = ViewBindings.findChildViewById(rootView, id);
      if (tvHolidayTithi == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast requires the layout root to be a
      // MaterialCardView.
      return new ItemHolidayRowBinding((MaterialCardView) rootView, tvHolidayBadge, tvHolidayDay,
          tvHolidayDow, tvHolidayEvent, tvHolidayTithi);
    }
    // The absent id's resource name, for example the one for tv_holiday_event, becomes part of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
