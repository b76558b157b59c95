/*
 * Binds the fragment_calendar layout, rooted in a CoordinatorLayout, to twelve child views: the
 * month navigation buttons and title, four filter views, an add button, two grids, a list and an
 * empty-state text. The inflate overloads build the tree and call bind. bind resolves the twelve
 * ids one at a time in field order. If any is missing, it throws a NullPointerException naming the
 * first such id instead of returning a partly filled binding. The binding fills neither grid nor
 * list; it only holds references.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybenix.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentCalendarBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton btnNextMonth;

  @NonNull
  public final ImageButton btnPrevMonth;

  /**
   * The four chip fields are typed as TextView, so each layout entry needs only to be a TextView
   * or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final TextView chipAll;

  @NonNull
  public final TextView chipEvents;

  @NonNull
  public final TextView chipExpense;

  @NonNull
  public final TextView chipIncome;

  @NonNull
  public final FloatingActionButton fabAddEvent;

  /**
   * gridCalendar and gridDayHeaders are separate GridLayout instances. Each must be present for
   * bind to succeed, and the binding adds no cells to either.
   */
  @NonNull
  public final GridLayout gridCalendar;

  @NonNull
  public final GridLayout gridDayHeaders;

  @NonNull
  public final RecyclerView rvMonthItems;

  @NonNull
  public final TextView tvMonthYear;

  @NonNull
  public final TextView tvNoItems;

  private FragmentCalendarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton btnNextMonth, @NonNull ImageButton btnPrevMonth,
      @NonNull TextView chipAll, @NonNull TextView chipEvents, @NonNull TextView chipExpense,
      @NonNull TextView chipIncome, @NonNull FloatingActionButton fabAddEvent,
      @NonNull GridLayout gridCalendar, @NonNull GridLayout gridDayHeaders,
      @NonNull RecyclerView rvMonthItems, @NonNull TextView tvMonthYear,
      @NonNull TextView tvNoItems) {
    this.rootView = rootView;
    this.btnNextMonth = btnNextMonth;
    this.btnPrevMonth = btnPrevMonth;
    this.chipAll = chipAll;
    this.chipEvents = chipEvents;
    this.chipExpense = chipExpense;
    this.chipIncome = chipIncome;
    this.fabAddEvent = fabAddEvent;
    this.gridCalendar = gridCalendar;
    this.gridDayHeaders = gridDayHeaders;
    this.rvMonthItems = rvMonthItems;
    this.tvMonthYear = tvMonthYear;
    this.tvNoItems = tvNoItems;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with a null parent, so attachToParent is false and addView
    // is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
    // With attachToParent true, parent must be non-null or addView throws. With it false, parent
    // only supplies layout params and may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Twelve sequential checks share one exit: every break lands at the throw below, with id set
    // to the view that was not found. For example, if only rvMonthItems is missing, the first nine
    // lookups succeed, id is R.id.rvMonthItems at its break, and tvMonthYear and tvNoItems are
    // never looked up.
    missingId: {
      id = R.id.btnNextMonth;
      ImageButton btnNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnNextMonth == null) {
        break missingId;
      }

      id = R.id.btnPrevMonth;
      ImageButton btnPrevMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevMonth == null) {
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

      id = R.id.fabAddEvent;
      FloatingActionButton fabAddEvent = ViewBindings.findChildViewById(rootView, id);
      if (fabAddEvent == null) {
        break missingId;
      }

      id = R.id.gridCalendar;
      GridLayout gridCalendar = ViewBindings.findChildViewById(rootView, id);
      if (gridCalendar == null) {
        break missingId;
      }

      id = R.id.gridDayHeaders;
      GridLayout gridDayHeaders = ViewBindings.findChildViewById(rootView, id);
      if (gridDayHeaders == null) {
        break missingId;
      }

      id = R.id.rvMonthItems;
      RecyclerView rvMonthItems = ViewBindings.findChildViewById(rootView, id);
      if (rvMonthItems == null) {
        break missingId;
      }

      id = R.id.tvMonthYear;
      TextView tvMonthYear = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthYear == null) {
        break missingId;
      }

      id = R.id.tvNoItems;
      TextView tvNoItems = ViewBindings.findChildViewById(rootView, id);
      if (tvNoItems == null) {
        break missingId;
      }

      // Constructor arguments follow field order. The cast requires the root passed to bind to be
      // a CoordinatorLayout.
      return new FragmentCalendarBinding((CoordinatorLayout) rootView, btnNextMonth, btnPrevMonth,
          chipAll, chipEvents, chipExpense, chipIncome, fabAddEvent, gridCalendar, gridDayHeaders,
          rvMonthItems, tvMonthYear, tvNoItems);
    }
    // Runs only after a break, so the name lookup for the error message adds no work on the
    // successful path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
