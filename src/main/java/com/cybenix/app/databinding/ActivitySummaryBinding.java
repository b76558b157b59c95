/*
 * Holds typed references to the views of the activity_summary layout, so callers read fields
 * instead of looking views up one by one. Both inflate overloads build the view tree and pass its
 * root to bind. bind finds each required child by id in a fixed order and gives them all to the
 * private constructor. The first view that cannot be found stops the search and raises an
 * exception naming that id, so an instance exists only when all fourteen views were found.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybenix.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class ActivitySummaryBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, narrowed to LinearLayout; getRoot hands it back as the
   * top of the bound tree.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPrevious;

  @NonNull
  public final Chip chipAll;

  @NonNull
  public final Chip chipDaily;

  @NonNull
  public final ChipGroup chipGroupSummary;

  @NonNull
  public final Chip chipMonthly;

  @NonNull
  public final Chip chipWeekly;

  @NonNull
  public final Chip chipYearly;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvExpense;

  @NonNull
  public final TextView tvIncome;

  @NonNull
  public final TextView tvPeriod;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; it stores each reference once, and the final fields never change afterwards.
   */
  private ActivitySummaryBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnNext,
      @NonNull ImageButton btnPrevious, @NonNull Chip chipAll, @NonNull Chip chipDaily,
      @NonNull ChipGroup chipGroupSummary, @NonNull Chip chipMonthly, @NonNull Chip chipWeekly,
      @NonNull Chip chipYearly, @NonNull NestedScrollView scrollView,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvBalance, @NonNull TextView tvExpense,
      @NonNull TextView tvIncome, @NonNull TextView tvPeriod) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.chipAll = chipAll;
    this.chipDaily = chipDaily;
    this.chipGroupSummary = chipGroupSummary;
    this.chipMonthly = chipMonthly;
    this.chipWeekly = chipWeekly;
    this.chipYearly = chipYearly;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvBalance = tvBalance;
    this.tvExpense = tvExpense;
    this.tvIncome = tvIncome;
    this.tvPeriod = tvPeriod;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere, the same as calling the three-argument form with null and false.
   */
  @NonNull
  public static ActivitySummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true the inflater returns the parent instead
    // of the new root and bind would then search the wrong view; a non-null parent is still used
    // to build layout params for the root.
    View root = inflater.inflate(R.layout.activity_summary, parent, false);
    // When attachToParent is true the parent must not be null, since the new root is added to it
    // by hand after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySummaryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labelled block, which skips the return and falls
    // through to the exception, with id still holding the id that was not found. Example: if
    // btnNext is found but btnPrevious is not, the break happens with id equal to
    // R.id.btnPrevious, and the views after it are never searched.
    missingId: {
      id = R.id.btnNext;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      ImageButton btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.chipAll;
      Chip chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chipDaily;
      Chip chipDaily = ViewBindings.findChildViewById(rootView, id);
      if (chipDaily == null) {
        break missingId;
      }

      id = R.id.chipGroupSummary;
      ChipGroup chipGroupSummary = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupSummary == null) {
        break missingId;
      }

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

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvExpense;
      TextView tvExpense = ViewBindings.findChildViewById(rootView, id);
      if (tvExpense == null) {
        break missingId;
      }

      id = R.id.tvIncome;
      TextView tvIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvIncome == null) {
        break missingId;
      }

      id = R.id.tvPeriod;
      TextView tvPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriod == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast throws ClassCastException if
      // the bound root is not a LinearLayout.
      return new ActivitySummaryBinding((LinearLayout) rootView, btnNext, btnPrevious, chipAll,
          chipDaily, chipGroupSummary, chipMonthly, chipWeekly, chipYearly, scrollView, toolbar,
          tvBalance, tvExpense, tvIncome, tvPeriod);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the first missing view in lookup order rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
