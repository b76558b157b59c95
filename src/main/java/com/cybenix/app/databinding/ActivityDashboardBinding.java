/*
 * Looks up and holds typed references to the views of the activity_dashboard layout, so callers
 * reach each view through a final field instead of searching the view tree themselves. Control
 * runs from inflate to bind to the private constructor. inflate builds the view tree from the
 * layout resource and can attach it to a parent. bind finds each required child by id and fails on
 * the first one that is absent, and the constructor only stores what bind found. The binding keeps
 * no state beyond these references, which point at the same view objects that live in the inflated
 * tree.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybenix.app.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class ActivityDashboardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the view it receives to
   * CoordinatorLayout before storing it here, so the top element of the layout has to be of that
   * class.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public field is final and assigned once in the constructor, and bind calls the
   * constructor only after each lookup returned non-null, so none of these fields is null on a
   * binding returned from bind or inflate.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final BarChart barChartIncome;

  @NonNull
  public final NestedScrollView calendarContainer;

  @NonNull
  public final FrameLayout calendarPersonalContainer;

  @NonNull
  public final MaterialCardView cardAddExpense;

  @NonNull
  public final MaterialCardView cardAddIncome;

  @NonNull
  public final MaterialCardView cardTransactions;

  @NonNull
  public final TextView chipAll;

  @NonNull
  public final TextView chipEvents;

  @NonNull
  public final TextView chipExpense;

  @NonNull
  public final TextView chipIncome;

  @NonNull
  public final NestedScrollView dashboardScrollContent;

  /**
   * Declared as plain View, so any widget carrying this id satisfies its lookup in bind, unlike
   * the more narrowly typed fields, which also depend on the view's class.
   */
  @NonNull
  public final View dimBackground;

  @NonNull
  public final FloatingActionButton fabAddExpense;

  @NonNull
  public final FloatingActionButton fabAddIncome;

  @NonNull
  public final ConstraintLayout fabContainer;

  @NonNull
  public final FloatingActionButton fabMain;

  @NonNull
  public final FloatingActionButton fabNotes;

  @NonNull
  public final FloatingActionButton fabTransactions;

  @NonNull
  public final LinearLayout layoutPersonalContent;

  @NonNull
  public final LinearLayout layoutPublicContent;

  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final RecyclerView rvHolidays;

  @NonNull
  public final RecyclerView rvPersonalItems;

  @NonNull
  public final RecyclerView rvRecentTransactions;

  @NonNull
  public final TabLayout tabCalendarSub;

  @NonNull
  public final TabLayout tabLayoutDashboard;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvCurrentBalance;

  @NonNull
  public final TextView tvCurrentExpense;

  @NonNull
  public final TextView tvCurrentIncome;

  @NonNull
  public final TextView tvFabExpense;

  @NonNull
  public final TextView tvFabIncome;

  @NonNull
  public final TextView tvFabNotes;

  @NonNull
  public final TextView tvFabTransactions;

  @NonNull
  public final TextView tvMonthLabel;

  @NonNull
  public final TextView tvNepaliDate;

  @NonNull
  public final TextView tvNoHolidays;

  @NonNull
  public final TextView tvNoPersonalItems;

  @NonNull
  public final TextView tvPreviousBalance;

  @NonNull
  public final TextView tvTotalBalance;

  @NonNull
  public final TextView tvViewAll;

  /**
   * Private, so an instance can only come from bind, which passes views it has already checked for
   * null. The parameters follow the order of the argument list bind builds. Many of them share a
   * type, such as TextView, FloatingActionButton or RecyclerView, so a swapped pair would still
   * compile but bind the wrong views.
   */
  private ActivityDashboardBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull BarChart barChartIncome,
      @NonNull NestedScrollView calendarContainer,
      @NonNull FrameLayout calendarPersonalContainer, @NonNull MaterialCardView cardAddExpense,
      @NonNull MaterialCardView cardAddIncome, @NonNull MaterialCardView cardTransactions,
      @NonNull TextView chipAll, @NonNull TextView chipEvents, @NonNull TextView chipExpense,
      @NonNull TextView chipIncome, @NonNull NestedScrollView dashboardScrollContent,
      @NonNull View dimBackground, @NonNull FloatingActionButton fabAddExpense,
      @NonNull FloatingActionButton fabAddIncome, @NonNull ConstraintLayout fabContainer,
      @NonNull FloatingActionButton fabMain, @NonNull FloatingActionButton fabNotes,
      @NonNull FloatingActionButton fabTransactions,
      @NonNull LinearLayout layoutPersonalContent, @NonNull LinearLayout layoutPublicContent,
      @NonNull PieChart pieChart, @NonNull RecyclerView rvHolidays,
      @NonNull RecyclerView rvPersonalItems, @NonNull RecyclerView rvRecentTransactions,
      @NonNull TabLayout tabCalendarSub, @NonNull TabLayout tabLayoutDashboard,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvCurrentBalance,
      @NonNull TextView tvCurrentExpense, @NonNull TextView tvCurrentIncome,
      @NonNull TextView tvFabExpense, @NonNull TextView tvFabIncome,
      @NonNull TextView tvFabNotes, @NonNull TextView tvFabTransactions,
      @NonNull TextView tvMonthLabel, @NonNull TextView tvNepaliDate,
      @NonNull TextView tvNoHolidays, @NonNull TextView tvNoPersonalItems,
      @NonNull TextView tvPreviousBalance, @NonNull TextView tvTotalBalance,
      @NonNull TextView tvViewAll) {
    // Only references are stored; the views stay in the inflated tree, so anything done through
    // these fields acts on the views in that tree.
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.barChartIncome = barChartIncome;
    this.calendarContainer = calendarContainer;
    this.calendarPersonalContainer = calendarPersonalContainer;
    this.cardAddExpense = cardAddExpense;
    this.cardAddIncome = cardAddIncome;
    this.cardTransactions = cardTransactions;
    this.chipAll = chipAll;
    this.chipEvents = chipEvents;
    this.chipExpense = chipExpense;
    this.chipIncome = chipIncome;
    this.dashboardScrollContent = dashboardScrollContent;
    this.dimBackground = dimBackground;
    this.fabAddExpense = fabAddExpense;
    this.fabAddIncome = fabAddIncome;
    this.fabContainer = fabContainer;
    this.fabMain = fabMain;
    this.fabNotes = fabNotes;
    this.fabTransactions = fabTransactions;
    this.layoutPersonalContent = layoutPersonalContent;
    this.layoutPublicContent = layoutPublicContent;
    this.pieChart = pieChart;
    this.rvHolidays = rvHolidays;
    this.rvPersonalItems = rvPersonalItems;
    this.rvRecentTransactions = rvRecentTransactions;
    this.tabCalendarSub = tabCalendarSub;
    this.tabLayoutDashboard = tabLayoutDashboard;
    this.toolbar = toolbar;
    this.tvCurrentBalance = tvCurrentBalance;
    this.tvCurrentExpense = tvCurrentExpense;
    this.tvCurrentIncome = tvCurrentIncome;
    this.tvFabExpense = tvFabExpense;
    this.tvFabIncome = tvFabIncome;
    this.tvFabNotes = tvFabNotes;
    this.tvFabTransactions = tvFabTransactions;
    this.tvMonthLabel = tvMonthLabel;
    this.tvNepaliDate = tvNepaliDate;
    this.tvNoHolidays = tvNoHolidays;
    this.tvNoPersonalItems = tvNoPersonalItems;
    this.tvPreviousBalance = tvPreviousBalance;
    this.tvTotalBalance = tvTotalBalance;
    this.tvViewAll = tvViewAll;
  }

  /**
   * Narrows the View return type of ViewBinding to CoordinatorLayout through a covariant override,
   * and returns the exact object bind received.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the root gets no LayoutParams generated from a
   * parent and the layout_ attributes on the root element are not turned into LayoutParams at this
   * point.
   */
  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: parent only supplies LayoutParams for the root. Attaching
    // is done by hand below so that inflate returns the root of the layout rather than the parent,
    // and bind needs that root as its starting point.
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so if a required view is missing, the exception is thrown
    // with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDashboardBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the exception below can name the missing view.
    int id;
    // Labeled block: any failed lookup breaks out past the return to the throw below, so the only
    // normal exit is the return. Lookups run in the written order, so when several views are
    // absent the exception names the first of them; with chipAll and toolbar both absent, for
    // example, the message names chipAll.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when rootView is not a ViewGroup. In that case this first lookup already fails and
      // the exception names appBarLayout. If an id occurs more than once, the match found under
      // the earliest child wins.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.barChartIncome;
      // findChildViewById is generic, so this assignment casts to BarChart implicitly; a view of
      // another class under this id makes bind throw ClassCastException rather than the
      // missing-view NullPointerException.
      BarChart barChartIncome = ViewBindings.findChildViewById(rootView, id);
      if (barChartIncome == null) {
        break missingId;
      }

      id = R.id.calendarContainer;
      NestedScrollView calendarContainer = ViewBindings.findChildViewById(rootView, id);
      if (calendarContainer == null) {
        break missingId;
      }

      id = R.id.calendarPersonalContainer;
      FrameLayout calendarPersonalContainer = ViewBindings.findChildViewById(rootView, id);
      if (calendarPersonalContainer == null) {
        break missingId;
      }

      id = R.id.cardAddExpense;
      MaterialCardView cardAddExpense = ViewBindings.findChildViewById(rootView, id);
      if (cardAddExpense == null) {
        break missingId;
      }

      id = R.id.cardAddIncome;
      MaterialCardView cardAddIncome = ViewBindings.findChildViewById(rootView, id);
      if (cardAddIncome == null) {
        break missingId;
      }

      id = R.id.cardTransactions;
      MaterialCardView cardTransactions = ViewBindings.findChildViewById(rootView, id);
      if (cardTransactions == null) {
        break missingId;
      }

      id = R.id.chipAll;
      TextView chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chipEvents;
      TextView chipEvents = ViewBindings.findChildViewById(rootView, id);
      if (chipEvents == null) {
        break missingId;
      }

      id = R.id.chipExpense;
      TextView chipExpense = ViewBindings.findChildViewById(rootView, id);
      if (chipExpense == null) {
        break missingId;
      }

      id = R.id.chipIncome;
      TextView chipIncome = ViewBindings.findChildViewById(rootView, id);
      if (chipIncome == null) {
        break missingId;
      }

      id = R.id.dashboardScrollContent;
      NestedScrollView dashboardScrollContent = ViewBindings.findChildViewById(rootView, id);
      if (dashboardScrollContent == null) {
        break missingId;
      }

      id = R.id.dimBackground;
      View dimBackground = ViewBindings.findChildViewById(rootView, id);
      if (dimBackground == null) {
        break missingId;
      }

      id = R.id.fabAddExpense;
      FloatingActionButton fabAddExpense = ViewBindings.findChildViewById(rootView, id);
      if (fabAddExpense == null) {
        break missingId;
      }

      id = R.id.fabAddIncome;
      FloatingActionButton fabAddIncome = ViewBindings.findChildViewById(rootView, id);
      if (fabAddIncome == null) {
        break missingId;
      }

      id = R.id.fabContainer;
      ConstraintLayout fabContainer = ViewBindings.findChildViewById(rootView, id);
      if (fabContainer == null) {
        break missingId;
      }

      id = R.id.fabMain;
      FloatingActionButton fabMain = ViewBindings.findChildViewById(rootView, id);
      if (fabMain == null) {
        break missingId;
      }

      id = R.id.fabNotes;
      FloatingActionButton fabNotes = ViewBindings.findChildViewById(rootView, id);
      if (fabNotes == null) {
        break missingId;
      }

      id = R.id.fabTransactions;
      FloatingActionButton fabTransactions = ViewBindings.findChildViewById(rootView, id);
      if (fabTransactions == null) {
        break missingId;
      }

      id = R.id.layoutPersonalContent;
      LinearLayout layoutPersonalContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutPersonalContent == null) {
        break missingId;
      }

      id = R.id.layoutPublicContent;
      LinearLayout layoutPublicContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutPublicContent == null) {
        break missingId;
      }

      id = R.id.pieChart;
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.rvHolidays;
      RecyclerView rvHolidays = ViewBindings.findChildViewById(rootView, id);
      if (rvHolidays == null) {
        break missingId;
      }

      id = R.id.rvPersonalItems;
      RecyclerView rvPersonalItems = ViewBindings.findChildViewById(rootView, id);
      if (rvPersonalItems == null) {
        break missingId;
      }

      id = R.id.rvRecentTransactions;
      RecyclerView rvRecentTransactions = ViewBindings.findChildViewById(rootView, id);
      if (rvRecentTransactions == null) {
        break missingId;
      }

      id = R.id.tabCalendarSub;
      TabLayout tabCalendarSub = ViewBindings.findChildViewById(rootView, id);
      if (tabCalendarSub == null) {
        break missingId;
      }

      id = R.id.tabLayoutDashboard;
      TabLayout tabLayoutDashboard = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutDashboard == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCurrentBalance;
      TextView tvCurrentBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentBalance == null) {
        break missingId;
      }

      id = R.id.tvCurrentExpense;
      TextView tvCurrentExpense = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentExpense == null) {
        break missingId;
      }

      id = R.id.tvCurrentIncome;
      TextView tvCurrentIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentIncome == null) {
        break missingId;
      }

      id = R.id.tvFabExpense;
      TextView tvFabExpense = ViewBindings.findChildViewById(rootView, id);
      if (tvFabExpense == null) {
        break missingId;
      }

      id = R.id.tvFabIncome;
      TextView tvFabIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvFabIncome == null) {
        break missingId;
      }

      id = R.id.tvFabNotes;
      TextView tvFabNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvFabNotes == null) {
        break missingId;
      }

      id = R.id.tvFabTransactions;
      TextView tvFabTransactions = ViewBindings.findChildViewById(rootView, id);
      if (tvFabTransactions == null) {
        break missingId;
      }

      id = R.id.tvMonthLabel;
      TextView tvMonthLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthLabel == null) {
        break missingId;
      }

      id = R.id.tvNepaliDate;
      TextView tvNepaliDate = ViewBindings.findChildViewById(rootView, id);
      if (tvNepaliDate == null) {
        break missingId;
      }

      id = R.id.tvNoHolidays;
      TextView tvNoHolidays = ViewBindings.findChildViewById(rootView, id);
      if (tvNoHolidays == null) {
        break missingId;
      }

      id = R.id.tvNoPersonalItems;
      TextView tvNoPersonalItems = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPersonalItems == null) {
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

      id = R.id.tvViewAll;
      // Last lookup; getting past it means every required view was found and the return below
      // runs.
      TextView tvViewAll = ViewBindings.findChildViewById(rootView, id);
      if (tvViewAll == null) {
        break missingId;
      }

      // Reached only when no lookup broke out. The cast of rootView to CoordinatorLayout comes
      // after all child lookups, so a root of another class that still contains every child passes
      // the checks and then fails here with ClassCastException.
      return new ActivityDashboardBinding((CoordinatorLayout) rootView, appBarLayout,
          barChartIncome, calendarContainer, calendarPersonalContainer, cardAddExpense,
          cardAddIncome, cardTransactions, chipAll, chipEvents, chipExpense, chipIncome,
          dashboardScrollContent, dimBackground, fabAddExpense, fabAddIncome, fabContainer,
          fabMain, fabNotes, fabTransactions, layoutPersonalContent, layoutPublicContent,
          pieChart, rvHolidays, rvPersonalItems, rvRecentTransactions, tabCalendarSub,
          tabLayoutDashboard, toolbar, tvCurrentBalance, tvCurrentExpense, tvCurrentIncome,
          tvFabExpense, tvFabIncome, tvFabNotes, tvFabTransactions, tvMonthLabel, tvNepaliDate,
          tvNoHolidays, tvNoPersonalItems, tvPreviousBalance, tvTotalBalance, tvViewAll);
    }
    // Reached only through a break. getResourceName turns the stored id into package:type/entry
    // form, so a missing toolbar gives a message ending in com.cybenix.app:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
