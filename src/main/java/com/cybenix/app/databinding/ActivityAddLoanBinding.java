/*
 * Turns an inflated activity_add_loan view tree into one object whose public final fields point at
 * its 23 required child views. The flow is the same for both inflate overloads: they inflate the
 * layout and hand the root to bind. bind fetches each id in a fixed sequence and gives up at the
 * first one it cannot find. With no gaps, the private constructor copies every reference; with a
 * gap, the resource name of that id goes into a NullPointerException. getRoot returns the top
 * LinearLayout, and nothing else is stored or changed after construction.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybenix.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds references only; it does not read or write any widget's contents, so all input handling
 * belongs to whoever uses these fields.
 */
public final class ActivityAddLoanBinding implements ViewBinding {
  /**
   * bind fills this through a cast to LinearLayout, so binding a tree whose top view is any other
   * type throws ClassCastException instead of returning.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * The two type buttons are separate fields found by separate ids; the binding does nothing to
   * link them, so any pairing between them must come from the caller or the layout.
   */
  @NonNull
  public final MaterialButton btnTypeBorrowed;

  @NonNull
  public final MaterialButton btnTypeGiven;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final MaterialCardView cvNotifyTime;

  /**
   * The six TextInputEditText fields from here to etReminderDays all hold raw editable text; any
   * parsing of a day, rate or amount happens outside this class.
   */
  @NonNull
  public final TextInputEditText etDueDay;

  @NonNull
  public final TextInputEditText etEntityName;

  @NonNull
  public final TextInputEditText etInterestRate;

  @NonNull
  public final TextInputEditText etNotes;

  @NonNull
  public final TextInputEditText etPrincipal;

  @NonNull
  public final TextInputEditText etReminderDays;

  @NonNull
  public final LinearLayout layoutNotificationTime;

  @NonNull
  public final LinearLayout layoutReminderOptions;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * A SwitchMaterial that bind checks only for presence; the binding never reads or sets its
   * checked state.
   */
  @NonNull
  public final SwitchMaterial switchReminder;

  /**
   * Looked up by its own id, separately from etEntityName; bind keeps both references without
   * checking that one lies inside the other.
   */
  @NonNull
  public final TextInputLayout tilEntityName;

  @NonNull
  public final TextInputLayout tilPrincipal;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvLoanTypeBadge;

  @NonNull
  public final TextView tvLoanTypeDesc;

  @NonNull
  public final TextView tvNotifyTime;

  @NonNull
  public final TextView tvReminderDesc;

  /**
   * Private, so instances come only from bind, after every argument has been found non-null. Many
   * parameters share a type, so reordering them would compile but mix up the fields.
   */
  private ActivityAddLoanBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnSave, @NonNull MaterialButton btnTypeBorrowed,
      @NonNull MaterialButton btnTypeGiven, @NonNull LinearLayout buttonContainer,
      @NonNull MaterialCardView cvNotifyTime, @NonNull TextInputEditText etDueDay,
      @NonNull TextInputEditText etEntityName, @NonNull TextInputEditText etInterestRate,
      @NonNull TextInputEditText etNotes, @NonNull TextInputEditText etPrincipal,
      @NonNull TextInputEditText etReminderDays, @NonNull LinearLayout layoutNotificationTime,
      @NonNull LinearLayout layoutReminderOptions, @NonNull NestedScrollView nestedScrollView,
      @NonNull SwitchMaterial switchReminder, @NonNull TextInputLayout tilEntityName,
      @NonNull TextInputLayout tilPrincipal, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvLoanTypeBadge, @NonNull TextView tvLoanTypeDesc,
      @NonNull TextView tvNotifyTime, @NonNull TextView tvReminderDesc) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.btnTypeBorrowed = btnTypeBorrowed;
    this.btnTypeGiven = btnTypeGiven;
    this.buttonContainer = buttonContainer;
    this.cvNotifyTime = cvNotifyTime;
    this.etDueDay = etDueDay;
    this.etEntityName = etEntityName;
    this.etInterestRate = etInterestRate;
    this.etNotes = etNotes;
    this.etPrincipal = etPrincipal;
    this.etReminderDays = etReminderDays;
    this.layoutNotificationTime = layoutNotificationTime;
    this.layoutReminderOptions = layoutReminderOptions;
    this.nestedScrollView = nestedScrollView;
    this.switchReminder = switchReminder;
    this.tilEntityName = tilEntityName;
    this.tilPrincipal = tilPrincipal;
    this.toolbar = toolbar;
    this.tvLoanTypeBadge = tvLoanTypeBadge;
    this.tvLoanTypeDesc = tvLoanTypeDesc;
    this.tvNotifyTime = tvNotifyTime;
    this.tvReminderDesc = tvReminderDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root carries no container LayoutParams until the caller places it
   * somewhere.
   */
  @NonNull
  public static ActivityAddLoanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddLoanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false; parent is still passed so the inflater can create
    // LayoutParams for it, and attaching happens in the next step only on request.
    View root = inflater.inflate(R.layout.activity_add_loan, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddLoanBinding bind(@NonNull View rootView) {
    // Updated just before each lookup, so once control leaves the labeled block it names the id
    // that was missing.
    int id;
    // A break from any null check skips the constructor call and lands on the error code below;
    // the block itself ends only by returning.
    missingId: {
      id = R.id.btnCancel;
      // The generic lookup casts to the declared type on assignment, so a view with this id of an
      // incompatible type throws ClassCastException rather than returning null.
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnTypeBorrowed;
      MaterialButton btnTypeBorrowed = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeBorrowed == null) {
        break missingId;
      }

      id = R.id.btnTypeGiven;
      MaterialButton btnTypeGiven = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeGiven == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.cvNotifyTime;
      MaterialCardView cvNotifyTime = ViewBindings.findChildViewById(rootView, id);
      if (cvNotifyTime == null) {
        break missingId;
      }

      id = R.id.etDueDay;
      TextInputEditText etDueDay = ViewBindings.findChildViewById(rootView, id);
      if (etDueDay == null) {
        break missingId;
      }

      id = R.id.etEntityName;
      TextInputEditText etEntityName = ViewBindings.findChildViewById(rootView, id);
      if (etEntityName == null) {
        break missingId;
      }

      id = R.id.etInterestRate;
      TextInputEditText etInterestRate = ViewBindings.findChildViewById(rootView, id);
      if (etInterestRate == null) {
        break missingId;
      }

      id = R.id.etNotes;
      TextInputEditText etNotes = ViewBindings.findChildViewById(rootView, id);
      if (etNotes == null) {
        break missingId;
      }

      id = R.id.etPrincipal;
      TextInputEditText etPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (etPrincipal == null) {
        break missingId;
      }

      id = R.id.etReminderDays;
      TextInputEditText etReminderDays = ViewBindings.findChildViewById(rootView, id);
      if (etReminderDays == null) {
        break missingId;
      }

      id = R.id.layoutNotificationTime;
      LinearLayout layoutNotificationTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotificationTime == null) {
        break missingId;
      }

      id = R.id.layoutReminderOptions;
      LinearLayout layoutReminderOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutReminderOptions == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.switchReminder;
      SwitchMaterial switchReminder = ViewBindings.findChildViewById(rootView, id);
      if (switchReminder == null) {
        break missingId;
      }

      id = R.id.tilEntityName;
      TextInputLayout tilEntityName = ViewBindings.findChildViewById(rootView, id);
      if (tilEntityName == null) {
        break missingId;
      }

      id = R.id.tilPrincipal;
      TextInputLayout tilPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (tilPrincipal == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvLoanTypeBadge;
      TextView tvLoanTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvLoanTypeBadge == null) {
        break missingId;
      }

      id = R.id.tvLoanTypeDesc;
      TextView tvLoanTypeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLoanTypeDesc == null) {
        break missingId;
      }

      id = R.id.tvNotifyTime;
      TextView tvNotifyTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyTime == null) {
        break missingId;
      }

      id = R.id.tvReminderDesc;
      TextView tvReminderDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderDesc == null) {
        break missingId;
      }

      // Reached only after all 23 lookups have found a view.
      return new ActivityAddLoanBinding((LinearLayout) rootView, btnCancel, btnSave, btnTypeBorrowed,
          btnTypeGiven, buttonContainer, cvNotifyTime, etDueDay, etEntityName, etInterestRate,
          etNotes, etPrincipal, etReminderDays, layoutNotificationTime, layoutReminderOptions,
          nestedScrollView, switchReminder, tilEntityName, tilPrincipal, toolbar, tvLoanTypeBadge,
          tvLoanTypeDesc, tvNotifyTime, tvReminderDesc);
    }
    // Example: with the five ids from btnCancel through buttonContainer present and cvNotifyTime
    // absent, id holds R.id.cvNotifyTime. getResourceName turns it into a name of the form
    // package:id/cvNotifyTime, and the seventeen later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers of bind and inflate need no throws clause, and
    // a layout missing any required id stops at this point.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
