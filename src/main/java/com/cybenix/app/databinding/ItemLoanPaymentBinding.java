/*
 * Binds the item_loan_payment layout, a LinearLayout root with four TextView children. Both
 * inflate overloads create the view from that layout and pass it to bind, which also serves views
 * inflated elsewhere. bind looks the four children up by id in order and returns a binding only
 * when all are found. Otherwise it throws a NullPointerException carrying the resource name of the
 * first missing id.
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

public final class ItemLoanPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPaymentAmount;

  @NonNull
  public final TextView tvPaymentBreakdown;

  @NonNull
  public final TextView tvPaymentDate;

  @NonNull
  public final TextView tvRemainingAfter;

  private ItemLoanPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPaymentAmount, @NonNull TextView tvPaymentBreakdown,
      @NonNull TextView tvPaymentDate, @NonNull TextView tvRemainingAfter) {
    this.rootView = rootView;
    this.tvPaymentAmount = tvPaymentAmount;
    this.tvPaymentBreakdown = tvPaymentBreakdown;
    this.tvPaymentDate = tvPaymentDate;
    this.tvRemainingAfter = tvRemainingAfter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoanPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is built without a parent and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoanPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_loan_payment, parent, false);
    // Adding here is the only way the root joins the parent, because the inflater call above is
    // always told not to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoanPaymentBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the exception.
    int id;
    // Order matters only for the error: the first child that cannot be found is the one named, and
    // the lookups after it are skipped.
    missingId: {
      id = R.id.tvPaymentAmount;
      TextView tvPaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentAmount == null) {
        break missingId;
      }

      id = R.id.tvPaymentBreakdown;
      TextView tvPaymentBreakdown = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentBreakdown == null) {
        break missingId;
      }

      id = R.id.tvPaymentDate;
      TextView tvPaymentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentDate == null) {
        break missingId;
      }

      id = R.id.tvRemainingAfter;
      TextView tvRemainingAfter = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingAfter == null) {
        break missingId;
      }

      return new ItemLoanPaymentBinding((LinearLayout) rootView, tvPaymentAmount,
          tvPaymentBreakdown, tvPaymentDate, tvRemainingAfter);
    }
    // Runs only when the block was left by a break, so the constructor is never reached with a
    // null child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
