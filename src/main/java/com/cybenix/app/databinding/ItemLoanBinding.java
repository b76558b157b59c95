/*
 * Binds the item_loan layout, a MaterialCardView root with ten child views: one LinearLayout, one
 * LinearProgressIndicator and eight TextViews. inflate creates the view from the layout and hands
 * it to bind. bind can also be called directly on a view inflated elsewhere. bind resolves all ten
 * children by id in a fixed order, and it either returns a binding with every field non-null or
 * throws a NullPointerException naming the first id that is absent.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ItemLoanBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final LinearProgressIndicator progressLoan;

  @NonNull
  public final TextView tvDueDate;

  @NonNull
  public final TextView tvEmiAmount;

  @NonNull
  public final TextView tvEmiType;

  @NonNull
  public final TextView tvEntityName;

  @NonNull
  public final TextView tvPaid;

  @NonNull
  public final TextView tvPrincipal;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvRemaining;

  private ItemLoanBinding(@NonNull MaterialCardView rootView, @NonNull LinearLayout layoutProgress,
      @NonNull LinearProgressIndicator progressLoan, @NonNull TextView tvDueDate,
      @NonNull TextView tvEmiAmount, @NonNull TextView tvEmiType, @NonNull TextView tvEntityName,
      @NonNull TextView tvPaid, @NonNull TextView tvPrincipal, @NonNull TextView tvRate,
      @NonNull TextView tvRemaining) {
    this.rootView = rootView;
    this.layoutProgress = layoutProgress;
    this.progressLoan = progressLoan;
    this.tvDueDate = tvDueDate;
    this.tvEmiAmount = tvEmiAmount;
    this.tvEmiType = tvEmiType;
    this.tvEntityName = tvEntityName;
    this.tvPaid = tvPaid;
    this.tvPrincipal = tvPrincipal;
    this.tvRate = tvRate;
    this.tvRemaining = tvRemaining;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoanBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and attachToParent false, so the root comes back detached and the caller must
    // add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is non-null it only lets the inflater build layout params for it. Attaching is
    // never left to the inflater; it is done below by addView, and only when asked.
    View root = inflater.inflate(R.layout.item_loan, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoanBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was just
    // tried, so the code after the block reports exactly that one. For example, if tvDueDate and
    // tvRate are both missing, only tvDueDate is named, because it is checked first and the later
    // lookups are skipped.
    missingId: {
      id = R.id.layoutProgress;
      LinearLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.progressLoan;
      LinearProgressIndicator progressLoan = ViewBindings.findChildViewById(rootView, id);
      if (progressLoan == null) {
        break missingId;
      }

      id = R.id.tvDueDate;
      TextView tvDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDueDate == null) {
        break missingId;
      }

      id = R.id.tvEmiAmount;
      TextView tvEmiAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvEmiAmount == null) {
        break missingId;
      }

      id = R.id.tvEmiType;
      TextView tvEmiType = ViewBindings.findChildViewById(rootView, id);
      if (tvEmiType == null) {
        break missingId;
      }

      id = R.id.tvEntityName;
      TextView tvEntityName = ViewBindings.findChildViewById(rootView, id);
      if (tvEntityName == null) {
        break missingId;
      }

      id = R.id.tvPaid;
      TextView tvPaid = ViewBindings.findChildViewById(rootView, id);
      if (tvPaid == null) {
        break missingId;
      }

      id = R.id.tvPrincipal;
      TextView tvPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (tvPrincipal == null) {
        break missingId;
      }

      id = R.id.tvRate;
      TextView tvRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
        break missingId;
      }

      id = R.id.tvRemaining;
      TextView tvRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvRemaining == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast requires the layout root to be a
      // MaterialCardView.
      return new ItemLoanBinding((MaterialCardView) rootView, layoutProgress, progressLoan,
          tvDueDate, tvEmiAmount, tvEmiType, tvEntityName, tvPaid, tvPrincipal, tvRate, tvRemaining);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, of the form
    // package:id/tvRate, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
