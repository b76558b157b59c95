/*
 * Binds the views of the activity_add_expense_income layout to typed, non-null fields, so callers
 * reach each widget without repeated lookups. Either inflate overload builds the view tree and
 * passes its root to bind. bind resolves every required id beneath that root in a fixed order and
 * stops at the first one that is absent. When all are found, a single private constructor call
 * stores them; otherwise a NullPointerException names the missing id. Instances keep no state
 * beyond these final references and the root returned by getRoot.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.google.android.material.textfield.TextInputEditText;

/**
 * Every public field is final and set once in the constructor, and none can be null, because bind
 * never builds an instance after a lookup returns null.
 */
public final class ActivityAddExpenseIncomeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the supplied root to LinearLayout, so a
   * view tree whose top view is of another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout billPreviewContainer;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final TextInputEditText etAmount;

  /**
   * A plain TextView, as is etDate, so unlike etAmount and etRemarks these two are not typed as
   * editable fields.
   */
  @NonNull
  public final TextView etCategory;

  @NonNull
  public final TextView etDate;

  @NonNull
  public final EditText etRemarks;

  @NonNull
  public final ImageView ivBillPreview;

  @NonNull
  public final ImageView ivCalculator;

  @NonNull
  public final ImageView ivDropdown;

  @NonNull
  public final ImageView ivRemoveBill;

  /**
   * Typed as a TextView despite its prefix; the generic lookup in bind casts the found view to
   * this type on assignment, so the view with this id must be a TextView or binding throws
   * ClassCastException.
   */
  @NonNull
  public final TextView ivSelectedCategory;

  @NonNull
  public final LinearLayout layoutTitleDropdown;

  @NonNull
  public final LinearLayout rowBill;

  @NonNull
  public final LinearLayout rowCategory;

  @NonNull
  public final LinearLayout rowDate;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvAddBill;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Called only from bind, after every argument has passed its null check; the parameter order
   * must match the argument order at that call, because several parameters share a type and a swap
   * would still compile.
   */
  private ActivityAddExpenseIncomeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout billPreviewContainer, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnSave, @NonNull LinearLayout buttonContainer,
      @NonNull TextInputEditText etAmount, @NonNull TextView etCategory, @NonNull TextView etDate,
      @NonNull EditText etRemarks, @NonNull ImageView ivBillPreview, @NonNull ImageView ivCalculator,
      @NonNull ImageView ivDropdown, @NonNull ImageView ivRemoveBill,
      @NonNull TextView ivSelectedCategory, @NonNull LinearLayout layoutTitleDropdown,
      @NonNull LinearLayout rowBill, @NonNull LinearLayout rowCategory,
      @NonNull LinearLayout rowDate, @NonNull NestedScrollView scrollView,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvAddBill,
      @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.billPreviewContainer = billPreviewContainer;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.buttonContainer = buttonContainer;
    this.etAmount = etAmount;
    this.etCategory = etCategory;
    this.etDate = etDate;
    this.etRemarks = etRemarks;
    this.ivBillPreview = ivBillPreview;
    this.ivCalculator = ivCalculator;
    this.ivDropdown = ivDropdown;
    this.ivRemoveBill = ivRemoveBill;
    this.ivSelectedCategory = ivSelectedCategory;
    this.layoutTitleDropdown = layoutTitleDropdown;
    this.rowBill = rowBill;
    this.rowCategory = rowCategory;
    this.rowDate = rowDate;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvAddBill = tvAddBill;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflated root gets no LayoutParams from a container until something
   * adds it to one.
   */
  @NonNull
  public static ActivityAddExpenseIncomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddExpenseIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below; passing parent still lets
    // the inflater build LayoutParams that suit that parent.
    View root = inflater.inflate(R.layout.activity_add_expense_income, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddExpenseIncomeBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it still holds the id that failed and
    // can be named in the exception.
    int id;
    // The labeled block gives failure a single exit: any null lookup breaks to the code after the
    // block, while success returns from inside it.
    missingId: {
      id = R.id.billPreviewContainer;
      // Searches the views beneath rootView for the id and returns null when none matches; a null
      // result is the only check that ends binding early.
      FrameLayout billPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (billPreviewContainer == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.etAmount;
      TextInputEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etCategory;
      TextView etCategory = ViewBindings.findChildViewById(rootView, id);
      if (etCategory == null) {
        break missingId;
      }

      id = R.id.etDate;
      TextView etDate = ViewBindings.findChildViewById(rootView, id);
      if (etDate == null) {
        break missingId;
      }

      id = R.id.etRemarks;
      EditText etRemarks = ViewBindings.findChildViewById(rootView, id);
      if (etRemarks == null) {
        break missingId;
      }

      id = R.id.ivBillPreview;
      ImageView ivBillPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivBillPreview == null) {
        break missingId;
      }

      id = R.id.ivCalculator;
      ImageView ivCalculator = ViewBindings.findChildViewById(rootView, id);
      if (ivCalculator == null) {
        break missingId;
      }

      id = R.id.ivDropdown;
      ImageView ivDropdown = ViewBindings.findChildViewById(rootView, id);
      if (ivDropdown == null) {
        break missingId;
      }

      id = R.id.ivRemoveBill;
      ImageView ivRemoveBill = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveBill == null) {
        break missingId;
      }

      id = R.id.ivSelectedCategory;
      TextView ivSelectedCategory = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedCategory == null) {
        break missingId;
      }

      id = R.id.layoutTitleDropdown;
      LinearLayout layoutTitleDropdown = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleDropdown == null) {
        break missingId;
      }

      id = R.id.rowBill;
      LinearLayout rowBill = ViewBindings.findChildViewById(rootView, id);
      if (rowBill == null) {
        break missingId;
      }

      id = R.id.rowCategory;
      LinearLayout rowCategory = ViewBindings.findChildViewById(rootView, id);
      if (rowCategory == null) {
        break missingId;
      }

      id = R.id.rowDate;
      LinearLayout rowDate = ViewBindings.findChildViewById(rootView, id);
      if (rowDate == null) {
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

      id = R.id.tvAddBill;
      TextView tvAddBill = ViewBindings.findChildViewById(rootView, id);
      if (tvAddBill == null) {
        break missingId;
      }

      id = R.id.tvToolbarTitle;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // Reached only when all 21 lookups have succeeded.
      return new ActivityAddExpenseIncomeBinding((LinearLayout) rootView, billPreviewContainer,
          btnCancel, btnSave, buttonContainer, etAmount, etCategory, etDate, etRemarks,
          ivBillPreview, ivCalculator, ivDropdown, ivRemoveBill, ivSelectedCategory,
          layoutTitleDropdown, rowBill, rowCategory, rowDate, scrollView, toolbar, tvAddBill,
          tvToolbarTitle);
    }
    // Example: if billPreviewContainer and btnCancel are found but btnSave is not, id still holds
    // R.id.btnSave. The message then ends with its full resource name, of the form
    // package:id/btnSave, and the lookups after it are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
