/*
 * Gives callers direct, typed references to the views of the loan-detail layout, so they need no
 * repeated lookups. Both inflate methods build the view tree from R.layout.activity_loan_detail
 * and pass its root to bind. bind finds each of twenty required views by id and throws at the
 * first one that is absent. When all twenty are found, it hands them to the private constructor,
 * which only stores them. A returned binding therefore has every field non-null and drawn from the
 * one tree that getRoot returns, and that tree's root must be a LinearLayout because bind casts
 * it.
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
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Binding for activity_loan_detail.xml
 */
public final class ActivityLoanDetailBinding implements ViewBinding {

    /**
     * Top of the inflated tree. Every public field below is a descendant that bind found under
     * this view.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public view field is assigned once in the constructor. Because bind refuses to build a
     * binding when any view is missing, none of these fields is null on a returned instance.
     */
    @NonNull
    public final MaterialButton btnCloseLoan;

    @NonNull
    public final MaterialButton btnPayLoan;

    @NonNull
    public final MaterialButton btnReactivate;

    @NonNull
    public final LinearLayout buttonContainer;

    @NonNull
    public final LinearLayout paymentHistoryContainer;

    @NonNull
    public final LinearProgressIndicator progressRepayment;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView tvDueDay;

    @NonNull
    public final TextView tvEntityName;

    @NonNull
    public final TextView tvInterestRate;

    @NonNull
    public final TextView tvLoanStatus;

    @NonNull
    public final TextView tvNextDue;

    @NonNull
    public final TextView tvPrincipal;

    @NonNull
    public final TextView tvProgressPaid;

    @NonNull
    public final TextView tvProgressPercent;

    @NonNull
    public final TextView tvProgressRemaining;

    @NonNull
    public final TextView tvRemainingPrincipal;

    @NonNull
    public final TextView tvTotalInterestPaid;

    @NonNull
    public final TextView tvTotalPaid;

    /**
     * Private, so bind is the only way to get an instance and its null checks cannot be skipped.
     * It checks nothing itself, so the argument order must match the call in bind.
     */
    private ActivityLoanDetailBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton btnCloseLoan,
            @NonNull MaterialButton btnPayLoan,
            @NonNull MaterialButton btnReactivate,
            @NonNull LinearLayout buttonContainer,
            @NonNull LinearLayout paymentHistoryContainer,
            @NonNull LinearProgressIndicator progressRepayment,
            @NonNull NestedScrollView scrollView,
            @NonNull MaterialToolbar toolbar,
            @NonNull TextView tvDueDay,
            @NonNull TextView tvEntityName,
            @NonNull TextView tvInterestRate,
            @NonNull TextView tvLoanStatus,
            @NonNull TextView tvNextDue,
            @NonNull TextView tvPrincipal,
            @NonNull TextView tvProgressPaid,
            @NonNull TextView tvProgressPercent,
            @NonNull TextView tvProgressRemaining,
            @NonNull TextView tvRemainingPrincipal,
            @NonNull TextView tvTotalInterestPaid,
            @NonNull TextView tvTotalPaid) {
        this.rootView = rootView;
        this.btnCloseLoan = btnCloseLoan;
        this.btnPayLoan = btnPayLoan;
        this.btnReactivate = btnReactivate;
        this.buttonContainer = buttonContainer;
        this.paymentHistoryContainer = paymentHistoryContainer;
        this.progressRepayment = progressRepayment;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
        this.tvDueDay = tvDueDay;
        this.tvEntityName = tvEntityName;
        this.tvInterestRate = tvInterestRate;
        this.tvLoanStatus = tvLoanStatus;
        this.tvNextDue = tvNextDue;
        this.tvPrincipal = tvPrincipal;
        this.tvProgressPaid = tvProgressPaid;
        this.tvProgressPercent = tvProgressPercent;
        this.tvProgressRemaining = tvProgressRemaining;
        this.tvRemainingPrincipal = tvRemainingPrincipal;
        this.tvTotalInterestPaid = tvTotalInterestPaid;
        this.tvTotalPaid = tvTotalPaid;
    }

    /**
     * Narrows ViewBinding's View return type to LinearLayout. That is valid because bind casts the
     * root to LinearLayout before calling the constructor.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the layout's root gets no parent from which to build LayoutParams out
     * of its layout_ attributes.
     */
    @NonNull
    public static ActivityLoanDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoanDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the layout's own root rather than
        // the parent. bind therefore always receives the inflated root. The parent, when given,
        // only supplies layout params, and any attaching is done by the addView call below.
        View root = inflater.inflate(R.layout.activity_loan_detail, parent, false);
        // A true flag with a null parent fails with a NullPointerException at addView, so callers
        // that ask to attach must pass a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoanDetailBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id of the
        // lookup that failed.
        int id;
        // Each break skips the remaining lookups and the return, and lands on the resource-name
        // lookup and throw after the block.
        missingId: {
            // Lookups run in field order and stop at the first miss. Example: if btnCloseLoan is
            // found but btnPayLoan is not, id equals R.id.btnPayLoan at the break, the message
            // names btnPayLoan, and btnReactivate and later views are never looked up.
            id = R.id.btnCloseLoan;
            // findChildViewById searches below rootView, not rootView itself, and returns null
            // when nothing matches. The generic result is cast at this assignment, so a view of an
            // unrelated class carrying this id throws ClassCastException instead of breaking.
            MaterialButton btnCloseLoan = ViewBindings.findChildViewById(rootView, id);
            if (btnCloseLoan == null) {
                break missingId;
            }

            id = R.id.btnPayLoan;
            MaterialButton btnPayLoan = ViewBindings.findChildViewById(rootView, id);
            if (btnPayLoan == null) {
                break missingId;
            }

            id = R.id.btnReactivate;
            MaterialButton btnReactivate = ViewBindings.findChildViewById(rootView, id);
            if (btnReactivate == null) {
                break missingId;
            }

            id = R.id.buttonContainer;
            LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
            if (buttonContainer == null) {
                break missingId;
            }

            id = R.id.paymentHistoryContainer;
            LinearLayout paymentHistoryContainer = ViewBindings.findChildViewById(rootView, id);
            if (paymentHistoryContainer == null) {
                break missingId;
            }

            id = R.id.progressRepayment;
            LinearProgressIndicator progressRepayment = ViewBindings.findChildViewById(rootView, id);
            if (progressRepayment == null) {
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

            id = R.id.tvDueDay;
            TextView tvDueDay = ViewBindings.findChildViewById(rootView, id);
            if (tvDueDay == null) {
                break missingId;
            }

            id = R.id.tvEntityName;
            TextView tvEntityName = ViewBindings.findChildViewById(rootView, id);
            if (tvEntityName == null) {
                break missingId;
            }

            id = R.id.tvInterestRate;
            TextView tvInterestRate = ViewBindings.findChildViewById(rootView, id);
            if (tvInterestRate == null) {
                break missingId;
            }

            id = R.id.tvLoanStatus;
            TextView tvLoanStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvLoanStatus == null) {
                break missingId;
            }

            id = R.id.tvNextDue;
            TextView tvNextDue = ViewBindings.findChildViewById(rootView, id);
            if (tvNextDue == null) {
                break missingId;
            }

            id = R.id.tvPrincipal;
            TextView tvPrincipal = ViewBindings.findChildViewById(rootView, id);
            if (tvPrincipal == null) {
                break missingId;
            }

            id = R.id.tvProgressPaid;
            TextView tvProgressPaid = ViewBindings.findChildViewById(rootView, id);
            if (tvProgressPaid == null) {
                break missingId;
            }

            id = R.id.tvProgressPercent;
            TextView tvProgressPercent = ViewBindings.findChildViewById(rootView, id);
            if (tvProgressPercent == null) {
                break missingId;
            }

            id = R.id.tvProgressRemaining;
            TextView tvProgressRemaining = ViewBindings.findChildViewById(rootView, id);
            if (tvProgressRemaining == null) {
                break missingId;
            }

            id = R.id.tvRemainingPrincipal;
            TextView tvRemainingPrincipal = ViewBindings.findChildViewById(rootView, id);
            if (tvRemainingPrincipal == null) {
                break missingId;
            }

            id = R.id.tvTotalInterestPaid;
            TextView tvTotalInterestPaid = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalInterestPaid == null) {
                break missingId;
            }

            id = R.id.tvTotalPaid;
            TextView tvTotalPaid = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalPaid == null) {
                break missingId;
            }

            // Runs only after all twenty lookups succeed. The cast throws ClassCastException if
            // the root is not a LinearLayout, even though every child was found.
            return new ActivityLoanDetailBinding((LinearLayout) rootView, btnCloseLoan, btnPayLoan,
                    btnReactivate, buttonContainer, paymentHistoryContainer, progressRepayment,
                    scrollView, toolbar, tvDueDay, tvEntityName, tvInterestRate, tvLoanStatus,
                    tvNextDue, tvPrincipal, tvProgressPaid, tvProgressPercent, tvProgressRemaining,
                    tvRemainingPrincipal, tvTotalInterestPaid, tvTotalPaid);
        }
        // Reached only through a break. Turns the numeric id into its resource name, for example
        // "com.cybenix.app:id/tvTotalPaid", so the failure is readable in logs.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so neither bind nor inflate declares it. A caller gets either a complete
        // binding or this exception, never a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
