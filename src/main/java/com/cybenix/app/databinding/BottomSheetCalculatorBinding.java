/*
 * Gives typed access to the buttons and two text views of the bottom_sheet_calculator layout.
 * inflate builds the view tree and calls bind, which resolves twenty-three children by id one
 * after another and hands them all to the private constructor. The lookups run in a fixed order:
 * the digit buttons btn0 to btn9, then the other buttons, then tvDisplay and tvExpression. The
 * first lookup that finds nothing aborts bind with an exception that names that resource id. The
 * class holds only these final view references, plus the root, and has no behaviour of its own.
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

public final class BottomSheetCalculatorBinding implements ViewBinding {
  /**
   * The exact view given to bind, cast to LinearLayout; getRoot returns it so the bound tree can
   * be shown or attached as a unit.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each digit button has its own field rather than sharing an array, so code that wants all ten
   * must list them by name.
   */
  @NonNull
  public final MaterialButton btn0;

  @NonNull
  public final MaterialButton btn1;

  @NonNull
  public final MaterialButton btn2;

  @NonNull
  public final MaterialButton btn3;

  @NonNull
  public final MaterialButton btn4;

  @NonNull
  public final MaterialButton btn5;

  @NonNull
  public final MaterialButton btn6;

  @NonNull
  public final MaterialButton btn7;

  @NonNull
  public final MaterialButton btn8;

  @NonNull
  public final MaterialButton btn9;

  @NonNull
  public final MaterialButton btnBackspace;

  @NonNull
  public final MaterialButton btnClear;

  @NonNull
  public final MaterialButton btnDiscard;

  @NonNull
  public final MaterialButton btnDivide;

  @NonNull
  public final MaterialButton btnDot;

  @NonNull
  public final MaterialButton btnEquals;

  @NonNull
  public final MaterialButton btnMinus;

  @NonNull
  public final MaterialButton btnMultiply;

  @NonNull
  public final MaterialButton btnPercent;

  @NonNull
  public final MaterialButton btnPlus;

  @NonNull
  public final MaterialButton btnUse;

  @NonNull
  public final TextView tvDisplay;

  @NonNull
  public final TextView tvExpression;

  /**
   * Private so only bind can build an instance; by the time it runs, all twenty-three views have
   * been found, and each is stored once in a final field.
   */
  private BottomSheetCalculatorBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btn0,
      @NonNull MaterialButton btn1, @NonNull MaterialButton btn2, @NonNull MaterialButton btn3,
      @NonNull MaterialButton btn4, @NonNull MaterialButton btn5, @NonNull MaterialButton btn6,
      @NonNull MaterialButton btn7, @NonNull MaterialButton btn8, @NonNull MaterialButton btn9,
      @NonNull MaterialButton btnBackspace, @NonNull MaterialButton btnClear,
      @NonNull MaterialButton btnDiscard, @NonNull MaterialButton btnDivide,
      @NonNull MaterialButton btnDot, @NonNull MaterialButton btnEquals,
      @NonNull MaterialButton btnMinus, @NonNull MaterialButton btnMultiply,
      @NonNull MaterialButton btnPercent, @NonNull MaterialButton btnPlus,
      @NonNull MaterialButton btnUse, @NonNull TextView tvDisplay,
      @NonNull TextView tvExpression) {
    this.rootView = rootView;
    this.btn0 = btn0;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn7 = btn7;
    this.btn8 = btn8;
    this.btn9 = btn9;
    this.btnBackspace = btnBackspace;
    this.btnClear = btnClear;
    this.btnDiscard = btnDiscard;
    this.btnDivide = btnDivide;
    this.btnDot = btnDot;
    this.btnEquals = btnEquals;
    this.btnMinus = btnMinus;
    this.btnMultiply = btnMultiply;
    this.btnPercent = btnPercent;
    this.btnPlus = btnPlus;
    this.btnUse = btnUse;
    this.tvDisplay = tvDisplay;
    this.tvExpression = tvExpression;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root is left unattached and gets no layout
    // params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deliberately left off in the inflater call because it would then return the
    // parent, not the new root, and bind must receive the root to find its children.
    View root = inflater.inflate(R.layout.bottom_sheet_calculator, parent, false);
    // The root is added to the parent only after inflation, so attachToParent set to true with a
    // null parent cannot succeed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetCalculatorBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A null from any lookup breaks out of this labelled block, bypassing the constructor call.
    // Execution continues at the exception with id still set to the id being searched. Example: if
    // btn0 through btn4 exist but btn5 does not, the break leaves id equal to R.id.btn5, and none
    // of the later buttons or text views are looked up.
    missingId: {
      id = R.id.btn0;
      MaterialButton btn0 = ViewBindings.findChildViewById(rootView, id);
      if (btn0 == null) {
        break missingId;
      }

      id = R.id.btn1;
      MaterialButton btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      MaterialButton btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      MaterialButton btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn4;
      MaterialButton btn4 = ViewBindings.findChildViewById(rootView, id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn5;
      MaterialButton btn5 = ViewBindings.findChildViewById(rootView, id);
      if (btn5 == null) {
        break missingId;
      }

      id = R.id.btn6;
      MaterialButton btn6 = ViewBindings.findChildViewById(rootView, id);
      if (btn6 == null) {
        break missingId;
      }

      id = R.id.btn7;
      MaterialButton btn7 = ViewBindings.findChildViewById(rootView, id);
      if (btn7 == null) {
        break missingId;
      }

      id = R.id.btn8;
      MaterialButton btn8 = ViewBindings.findChildViewById(rootView, id);
      if (btn8 == null) {
        break missingId;
      }

      id = R.id.btn9;
      MaterialButton btn9 = ViewBindings.findChildViewById(rootView, id);
      if (btn9 == null) {
        break missingId;
      }

      id = R.id.btnBackspace;
      MaterialButton btnBackspace = ViewBindings.findChildViewById(rootView, id);
      if (btnBackspace == null) {
        break missingId;
      }

      id = R.id.btnClear;
      MaterialButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnDiscard;
      MaterialButton btnDiscard = ViewBindings.findChildViewById(rootView, id);
      if (btnDiscard == null) {
        break missingId;
      }

      id = R.id.btnDivide;
      MaterialButton btnDivide = ViewBindings.findChildViewById(rootView, id);
      if (btnDivide == null) {
        break missingId;
      }

      id = R.id.btnDot;
      MaterialButton btnDot = ViewBindings.findChildViewById(rootView, id);
      if (btnDot == null) {
        break missingId;
      }

      id = R.id.btnEquals;
      MaterialButton btnEquals = ViewBindings.findChildViewById(rootView, id);
      if (btnEquals == null) {
        break missingId;
      }

      id = R.id.btnMinus;
      MaterialButton btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btnMultiply;
      MaterialButton btnMultiply = ViewBindings.findChildViewById(rootView, id);
      if (btnMultiply == null) {
        break missingId;
      }

      id = R.id.btnPercent;
      MaterialButton btnPercent = ViewBindings.findChildViewById(rootView, id);
      if (btnPercent == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      MaterialButton btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.btnUse;
      MaterialButton btnUse = ViewBindings.findChildViewById(rootView, id);
      if (btnUse == null) {
        break missingId;
      }

      // The two text views are searched last, so a layout missing both a button and a text view
      // reports the button.
      id = R.id.tvDisplay;
      TextView tvDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplay == null) {
        break missingId;
      }

      id = R.id.tvExpression;
      TextView tvExpression = ViewBindings.findChildViewById(rootView, id);
      if (tvExpression == null) {
        break missingId;
      }

      // Runs only after every lookup found a view; if the root is not a LinearLayout the cast
      // throws ClassCastException instead of the missing-view exception.
      return new BottomSheetCalculatorBinding((LinearLayout) rootView, btn0, btn1, btn2, btn3, btn4,
          btn5, btn6, btn7, btn8, btn9, btnBackspace, btnClear, btnDiscard, btnDivide, btnDot,
          btnEquals, btnMinus, btnMultiply, btnPercent, btnPlus, btnUse, tvDisplay, tvExpression);
    }
    // getResourceName maps the stored numeric id to its package:type/entry name, making the
    // message name the first view that could not be found rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
