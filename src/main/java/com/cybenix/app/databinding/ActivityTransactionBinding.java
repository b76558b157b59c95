/*
 * Binds the views of the activity_transaction layout to typed fields, including one nested binding
 * for an included shimmer layout. The inflate overloads create the tree and delegate to bind. bind
 * looks up nineteen children by id in a set order, wraps the shimmer container in its own binding
 * partway through, and passes everything to the private constructor. If any lookup returns null,
 * bind stops there and throws an exception naming the resource id it was searching for, so no
 * partly filled instance is ever built.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybenix.app.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class ActivityTransactionBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to CoordinatorLayout; getRoot returns this object and not the
   * parent it may have been added to.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final ImageView btnPrev;

  @NonNull
  public final Chip chipAll;

  @NonNull
  public final Chip chipDaily;

  @NonNull
  public final ChipGroup chipGroupFilter;

  @NonNull
  public final Chip chipMonthly;

  @NonNull
  public final Chip chipWeekly;

  @NonNull
  public final Chip chipYearly;

  @NonNull
  public final RecyclerView rvTransactions;

  /**
   * Holds a binding object for the included container rather than the raw view, so its inner views
   * are reached through that binding's own fields.
   */
  @NonNull
  public final LayoutShimmerTransactionsBinding shimmerContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvContext;

  @NonNull
  public final TextView tvExpense;

  @NonNull
  public final TextView tvIncome;

  @NonNull
  public final TextView tvPreviousBalance;

  @NonNull
  public final TextView tvTotalBalance;

  /**
   * Only bind calls this, after every reference has been checked for null; the constructor does no
   * checking of its own and assigns each final field exactly once.
   */
  private ActivityTransactionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView btnNext, @NonNull ImageView btnPrev,
      @NonNull Chip chipAll, @NonNull Chip chipDaily, @NonNull ChipGroup chipGroupFilter,
      @NonNull Chip chipMonthly, @NonNull Chip chipWeekly, @NonNull Chip chipYearly,
      @NonNull RecyclerView rvTransactions,
      @NonNull LayoutShimmerTransactionsBinding shimmerContainer,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvBalance, @NonNull TextView tvContext,
      @NonNull TextView tvExpense, @NonNull TextView tvIncome,
      @NonNull TextView tvPreviousBalance, @NonNull TextView tvTotalBalance) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.chipAll = chipAll;
    this.chipDaily = chipDaily;
    this.chipGroupFilter = chipGroupFilter;
    this.chipMonthly = chipMonthly;
    this.chipWeekly = chipWeekly;
    this.chipYearly = chipYearly;
    this.rvTransactions = rvTransactions;
    this.shimmerContainer = shimmerContainer;
    this.toolbar = toolbar;
    this.tvBalance = tvBalance;
    this.tvContext = tvContext;
    this.tvExpense = tvExpense;
    this.tvIncome = tvIncome;
    this.tvPreviousBalance = tvPreviousBalance;
    this.tvTotalBalance = tvTotalBalance;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching, so the root keeps whatever
    // layout params the layout file alone gives it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the inflated root itself; with
    // attaching it would return the parent, and bind would look for these ids under the wrong
    // view.
    View root = inflater.inflate(R.layout.activity_transaction, parent, false);
    // Adding to the parent is done here by hand, which requires a non-null parent whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransactionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Each null result breaks out of this labelled block, skipping the return below. Control then
    // lands on the exception with id set to the lookup that failed. Example: if appBarLayout
    // through chipYearly are found but rvTransactions is missing, id holds R.id.rvTransactions,
    // and shimmerContainer and the text views are never searched.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnNext;
      ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPrev;
      ImageView btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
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

      id = R.id.chipGroupFilter;
      ChipGroup chipGroupFilter = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupFilter == null) {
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

      id = R.id.rvTransactions;
      RecyclerView rvTransactions = ViewBindings.findChildViewById(rootView, id);
      if (rvTransactions == null) {
        break missingId;
      }

      id = R.id.shimmerContainer;
      // Fetched as a plain View because the included layout is bound through its own binding class
      // rather than a widget type.
      View shimmerContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerContainer == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws surfaces ahead of
      // any missing-view error for toolbar or the text views.
      LayoutShimmerTransactionsBinding binding_shimmerContainer = LayoutShimmerTransactionsBinding.bind(shimmerContainer);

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

      id = R.id.tvContext;
      TextView tvContext = ViewBindings.findChildViewById(rootView, id);
      if (tvContext == null) {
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

      id = R.id.tvPreviousBalance;
      TextView tvPreviousBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviousBalance == null) {
        break missingId;
      }

      id = R.id.tvTotalBalance;
      TextView tvTotalBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalBalance == null) {
        break missingId;
      }

      // Reached only if all nineteen lookups found their views; the cast fails with
      // ClassCastException if the root is not a CoordinatorLayout.
      return new ActivityTransactionBinding((CoordinatorLayout) rootView, appBarLayout, btnNext,
          btnPrev, chipAll, chipDaily, chipGroupFilter, chipMonthly, chipWeekly, chipYearly,
          rvTransactions, binding_shimmerContainer, toolbar, tvBalance, tvContext, tvExpense,
          tvIncome, tvPreviousBalance, tvTotalBalance);
    }
    // Converts the failing numeric id into its package:type/entry resource name, so the message
    // identifies the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
