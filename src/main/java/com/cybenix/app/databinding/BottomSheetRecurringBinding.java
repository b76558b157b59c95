/*
 * Binds the bottom_sheet_recurring layout and exposes twelve required children of its LinearLayout
 * root: buttons, card views, a chip group with three chips, two text inputs and two TextViews.
 * inflate builds the tree and passes the root to bind. bind resolves each child by ID and
 * constructs the binding, or throws naming the first missing ID. All fields are final and are set
 * once by the private constructor.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybenix.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

public final class BottomSheetRecurringBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSetRecurring;

  @NonNull
  public final MaterialButton btnSkipRecurring;

  @NonNull
  public final MaterialCardView cardNextDue;

  /**
   * The chip group and each chip are exposed as separate fields, so callers can reach a chip
   * directly without going through the group.
   */
  @NonNull
  public final ChipGroup chipGroupFrequency;

  @NonNull
  public final Chip chipMonthly;

  @NonNull
  public final Chip chipWeekly;

  @NonNull
  public final Chip chipYearly;

  /**
   * Shares the MaterialCardView type with cardNextDue; the two are told apart only by their IDs
   * and constructor positions.
   */
  @NonNull
  public final MaterialCardView cvNotifyTime;

  @NonNull
  public final TextInputEditText etDueDay;

  @NonNull
  public final TextInputEditText etRemindBefore;

  @NonNull
  public final TextView tvNextDue;

  @NonNull
  public final TextView tvNotifyTime;

  /**
   * Takes the root plus twelve children in field order. Several neighbouring parameters share a
   * type (the three Chip values, the two TextInputEditText values and the two trailing TextView
   * values), so a swap at the call in bind would compile but misassign the views.
   */
  private BottomSheetRecurringBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSetRecurring, @NonNull MaterialButton btnSkipRecurring,
      @NonNull MaterialCardView cardNextDue, @NonNull ChipGroup chipGroupFrequency,
      @NonNull Chip chipMonthly, @NonNull Chip chipWeekly, @NonNull Chip chipYearly,
      @NonNull MaterialCardView cvNotifyTime, @NonNull TextInputEditText etDueDay,
      @NonNull TextInputEditText etRemindBefore, @NonNull TextView tvNextDue,
      @NonNull TextView tvNotifyTime) {
    this.rootView = rootView;
    this.btnSetRecurring = btnSetRecurring;
    this.btnSkipRecurring = btnSkipRecurring;
    this.cardNextDue = cardNextDue;
    this.chipGroupFrequency = chipGroupFrequency;
    this.chipMonthly = chipMonthly;
    this.chipWeekly = chipWeekly;
    this.chipYearly = chipYearly;
    this.cvNotifyTime = cvNotifyTime;
    this.etDueDay = etDueDay;
    this.etRemindBefore = etRemindBefore;
    this.tvNextDue = tvNextDue;
    this.tvNotifyTime = tvNotifyTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetRecurringBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no parent and no container layout params until the caller attaches getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetRecurringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached by the inflater; parent, if given, only shapes its layout params,
    // and the flag below controls attachment.
    View root = inflater.inflate(R.layout.bottom_sheet_recurring, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent reaches addView on null, so callers must pass a
      // parent in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetRecurringBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnSetRecurring;
      MaterialButton btnSetRecurring = ViewBindings.findChildViewById(rootView, id);
      if (btnSetRecurring == null) {
        break missingId;
      }

      id = R.id.btnSkipRecurring;
      MaterialButton btnSkipRecurring = ViewBindings.findChildViewById(rootView, id);
      if (btnSkipRecurring == null) {
        break missingId;
      }

      id = R.id.cardNextDue;
      MaterialCardView cardNextDue = ViewBindings.findChildViewById(rootView, id);
      if (cardNextDue == null) {
        break missingId;
      }

      id = R.id.chipGroupFrequency;
      ChipGroup chipGroupFrequency = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupFrequency == null) {
        break missingId;
      }

      // Each chip is located by its own ID under rootView, not through chipGroupFrequency, so
      // these lookups do not depend on where the chips sit beneath the root.
      id = R.id.chipMonthly;
      Chip chipMonthly = ViewBindings.findChildViewById(rootView, id);
      if (chipMonthly == null) {
        break missingId;
      }

      id = R.id.chipWeekly;
      Chip chipWeekly = ViewBindings.findChildViewById(rootView, id);
      if (chipWeekly == null) {
        break missingId;
      }

      id = R.id.chipYearly;
      Chip chipYearly = ViewBindings.findChildViewById(rootView, id);
      if (chipYearly == null) {
        break missingId;
      }

      id = R.id.cvNotifyTime;
      MaterialCardView cvNotifyTime = ViewBindings.findChildViewById(rootView, id);
      if (cvNotifyTime == null) {
        break missingId;
      }

      // etDueDay and etRemindBefore are required like the rest; they are checked after
      // cvNotifyTime and before the two TextViews.
      id = R.id.etDueDay;
      TextInputEditText etDueDay = ViewBindings.findChildViewById(rootView, id);
      if (etDueDay == null) {
        break missingId;
      }

      id = R.id.etRemindBefore;
      TextInputEditText etRemindBefore = ViewBindings.findChildViewById(rootView, id);
      if (etRemindBefore == null) {
        break missingId;
      }

      id = R.id.tvNextDue;
      TextView tvNextDue = ViewBindings.findChildViewById(rootView, id);
      if (tvNextDue == null) {
        break missingId;
      }

      id = R.id.tvNotifyTime;
      TextView tvNotifyTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyTime == null) {
        break missingId;
      }

      // Runs only after all twelve children are found; the root cast to LinearLayout throws
      // ClassCastException if the layout's top view is of another type.
      return new BottomSheetRecurringBinding((LinearLayout) rootView, btnSetRecurring,
          btnSkipRecurring, cardNextDue, chipGroupFrequency, chipMonthly, chipWeekly, chipYearly,
          cvNotifyTime, etDueDay, etRemindBefore, tvNextDue, tvNotifyTime);
    }
    // id is the ID of the failed lookup. For example, if chipWeekly and tvNotifyTime are both
    // missing, chipWeekly is checked first, so its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
