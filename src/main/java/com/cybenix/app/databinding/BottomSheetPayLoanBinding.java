/*
 * Binds the bottom_sheet_pay_loan layout, turning its LinearLayout root and eighteen required
 * child views into typed final fields. inflate creates the view tree and hands the root to bind.
 * bind looks up all eighteen children in a fixed order and either returns a complete binding or
 * throws for the first ID it cannot find. After construction nothing is reassigned, so the fields
 * stay tied to the views found at bind time.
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
import com.google.android.material.textfield.TextInputEditText;

public final class BottomSheetPayLoanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSavePayment;

  /**
   * Bound as a LinearLayout, so callers only get LinearLayout methods on it without casting.
   */
  @NonNull
  public final LinearLayout cardBreakdown;

  /**
   * Five consecutive TextInputEditText fields share one type, which matters for constructor
   * argument order.
   */
  @NonNull
  public final TextInputEditText etEditInterest;

  @NonNull
  public final TextInputEditText etEditPrincipal;

  @NonNull
  public final TextInputEditText etNotes;

  @NonNull
  public final TextInputEditText etPayDate;

  @NonNull
  public final TextInputEditText etTotalPaid;

  @NonNull
  public final LinearLayout layoutEditable;

  @NonNull
  public final LinearLayout layoutReadOnly;

  /**
   * Nine TextView fields follow, ending with tvRemainingPrincipal; each is a required child like
   * the rest.
   */
  @NonNull
  public final TextView tvBreakdownInterest;

  @NonNull
  public final TextView tvBreakdownPrincipal;

  @NonNull
  public final TextView tvBreakdownRemaining;

  @NonNull
  public final TextView tvEditRemaining;

  @NonNull
  public final TextView tvEditToggle;

  @NonNull
  public final TextView tvLenderName;

  @NonNull
  public final TextView tvMonthlyInterestHint;

  @NonNull
  public final TextView tvMonthsHint;

  @NonNull
  public final TextView tvRemainingPrincipal;

  /**
   * Takes the root plus eighteen children in the same order as the fields. Runs of parameters
   * share a type, such as the five TextInputEditText values and the nine TextView values. Swapping
   * two of them at the call in bind would still compile but would wire the wrong view to a field,
   * so both lists must be kept in step.
   */
  private BottomSheetPayLoanBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSavePayment, @NonNull LinearLayout cardBreakdown,
      @NonNull TextInputEditText etEditInterest, @NonNull TextInputEditText etEditPrincipal,
      @NonNull TextInputEditText etNotes, @NonNull TextInputEditText etPayDate,
      @NonNull TextInputEditText etTotalPaid, @NonNull LinearLayout layoutEditable,
      @NonNull LinearLayout layoutReadOnly, @NonNull TextView tvBreakdownInterest,
      @NonNull TextView tvBreakdownPrincipal, @NonNull TextView tvBreakdownRemaining,
      @NonNull TextView tvEditRemaining, @NonNull TextView tvEditToggle,
      @NonNull TextView tvLenderName, @NonNull TextView tvMonthlyInterestHint,
      @NonNull TextView tvMonthsHint, @NonNull TextView tvRemainingPrincipal) {
    this.rootView = rootView;
    this.btnSavePayment = btnSavePayment;
    this.cardBreakdown = cardBreakdown;
    this.etEditInterest = etEditInterest;
    this.etEditPrincipal = etEditPrincipal;
    this.etNotes = etNotes;
    this.etPayDate = etPayDate;
    this.etTotalPaid = etTotalPaid;
    this.layoutEditable = layoutEditable;
    this.layoutReadOnly = layoutReadOnly;
    this.tvBreakdownInterest = tvBreakdownInterest;
    this.tvBreakdownPrincipal = tvBreakdownPrincipal;
    this.tvBreakdownRemaining = tvBreakdownRemaining;
    this.tvEditRemaining = tvEditRemaining;
    this.tvEditToggle = tvEditToggle;
    this.tvLenderName = tvLenderName;
    this.tvMonthlyInterestHint = tvMonthlyInterestHint;
    this.tvMonthsHint = tvMonthsHint;
    this.tvRemainingPrincipal = tvRemainingPrincipal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPayLoanBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the caller must place getRoot() in a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPayLoanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled separately below; the inflater is only given parent for layout
    // params.
    View root = inflater.inflate(R.layout.bottom_sheet_pay_loan, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetPayLoanBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      // The lookup order decides which ID is reported when several are missing: btnSavePayment is
      // checked first and tvRemainingPrincipal last.
      id = R.id.btnSavePayment;
      MaterialButton btnSavePayment = ViewBindings.findChildViewById(rootView, id);
      if (btnSavePayment == null) {
        break missingId;
      }

      id = R.id.cardBreakdown;
      LinearLayout cardBreakdown = ViewBindings.findChildViewById(rootView, id);
      if (cardBreakdown == null) {
        break missingId;
      }

      id = R.id.etEditInterest;
      TextInputEditText etEditInterest = ViewBindings.findChildViewById(rootView, id);
      if (etEditInterest == null) {
        break missingId;
      }

      id = R.id.etEditPrincipal;
      TextInputEditText etEditPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (etEditPrincipal == null) {
        break missingId;
      }

      id = R.id.etNotes;
      TextInputEditText etNotes = ViewBindings.findChildViewById(rootView, id);
      if (etNotes == null) {
        break missingId;
      }

      id = R.id.etPayDate;
      TextInputEditText etPayDate = ViewBindings.findChildViewById(rootView, id);
      if (etPayDate == null) {
        break missingId;
      }

      id = R.id.etTotalPaid;
      TextInputEditText etTotalPaid = ViewBindings.findChildViewById(rootView, id);
      if (etTotalPaid == null) {
        break missingId;
      }

      // layoutEditable and layoutReadOnly are both required; bind fails if either ID is absent
      // from the inflated tree.
      id = R.id.layoutEditable;
      LinearLayout layoutEditable = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditable == null) {
        break missingId;
      }

      id = R.id.layoutReadOnly;
      LinearLayout layoutReadOnly = ViewBindings.findChildViewById(rootView, id);
      if (layoutReadOnly == null) {
        break missingId;
      }

      id = R.id.tvBreakdownInterest;
      TextView tvBreakdownInterest = ViewBindings.findChildViewById(rootView, id);
      if (tvBreakdownInterest == null) {
        break missingId;
      }

      id = R.id.tvBreakdownPrincipal;
      TextView tvBreakdownPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (tvBreakdownPrincipal == null) {
        break missingId;
      }

      id = R.id.tvBreakdownRemaining;
      TextView tvBreakdownRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvBreakdownRemaining == null) {
        break missingId;
      }

      id = R.id.tvEditRemaining;
      TextView tvEditRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvEditRemaining == null) {
        break missingId;
      }

      id = R.id.tvEditToggle;
      TextView tvEditToggle = ViewBindings.findChildViewById(rootView, id);
      if (tvEditToggle == null) {
        break missingId;
      }

      id = R.id.tvLenderName;
      TextView tvLenderName = ViewBindings.findChildViewById(rootView, id);
      if (tvLenderName == null) {
        break missingId;
      }

      id = R.id.tvMonthlyInterestHint;
      TextView tvMonthlyInterestHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyInterestHint == null) {
        break missingId;
      }

      id = R.id.tvMonthsHint;
      TextView tvMonthsHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthsHint == null) {
        break missingId;
      }

      id = R.id.tvRemainingPrincipal;
      TextView tvRemainingPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingPrincipal == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups return non-null. The root is cast to LinearLayout
      // here, so a root of another type throws ClassCastException at this point.
      return new BottomSheetPayLoanBinding((LinearLayout) rootView, btnSavePayment, cardBreakdown,
          etEditInterest, etEditPrincipal, etNotes, etPayDate, etTotalPaid, layoutEditable,
          layoutReadOnly, tvBreakdownInterest, tvBreakdownPrincipal, tvBreakdownRemaining,
          tvEditRemaining, tvEditToggle, tvLenderName, tvMonthlyInterestHint, tvMonthsHint,
          tvRemainingPrincipal);
    }
    // id holds the last ID attempted. For example, if etNotes and etPayDate are both missing, the
    // etNotes check breaks first, so etNotes's resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
