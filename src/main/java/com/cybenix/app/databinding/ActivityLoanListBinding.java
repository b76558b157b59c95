/*
 * Gives callers typed references to the views of the loan-list layout. Both inflate methods build
 * the tree from R.layout.activity_loan_list and pass its root to bind. bind looks up fifteen
 * required views by id and throws on the first absent one. Otherwise it passes all fifteen to the
 * private constructor, which only stores them, so every field of a returned binding is non-null
 * and belongs to the tree returned by getRoot.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybenix.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for activity_loan_list.xml
 */
public final class ActivityLoanListBinding implements ViewBinding {

    /**
     * Root of the inflated tree. All public fields are descendants that bind located under it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field is set once by the constructor and is non-null, because bind never builds
     * a binding with a view missing.
     */
    @NonNull
    public final MaterialCardView cardSummary;

    @NonNull
    public final ExtendedFloatingActionButton fabAddLoan;

    @NonNull
    public final LinearLayout layoutEmpty;

    @NonNull
    public final RecyclerView rvLoans;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView tvActiveLoans;

    @NonNull
    public final TextView tvEmptySubtitle;

    @NonNull
    public final TextView tvEmptyTitle;

    @NonNull
    public final TextView tvMonthlyEmi;

    @NonNull
    public final TextView tvMonthlyLabel;

    @NonNull
    public final TextView tvNextDue;

    @NonNull
    public final TextView tvSectionTitle;

    @NonNull
    public final TextView tvSummaryLabel;

    @NonNull
    public final TextView tvTotalPrincipal;

    /**
     * Only bind calls this private constructor, so its lookups always come first. The argument
     * order must match the call in bind, since every parameter shares one of a few types.
     */
    private ActivityLoanListBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialCardView cardSummary,
            @NonNull ExtendedFloatingActionButton fabAddLoan,
            @NonNull LinearLayout layoutEmpty,
            @NonNull RecyclerView rvLoans,
            @NonNull TabLayout tabLayout,
            @NonNull MaterialToolbar toolbar,
            @NonNull TextView tvActiveLoans,
            @NonNull TextView tvEmptySubtitle,
            @NonNull TextView tvEmptyTitle,
            @NonNull TextView tvMonthlyEmi,
            @NonNull TextView tvMonthlyLabel,
            @NonNull TextView tvNextDue,
            @NonNull TextView tvSectionTitle,
            @NonNull TextView tvSummaryLabel,
            @NonNull TextView tvTotalPrincipal) {
        this.rootView = rootView;
        this.cardSummary = cardSummary;
        this.fabAddLoan = fabAddLoan;
        this.layoutEmpty = layoutEmpty;
        this.rvLoans = rvLoans;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.tvActiveLoans = tvActiveLoans;
        this.tvEmptySubtitle = tvEmptySubtitle;
        this.tvEmptyTitle = tvEmptyTitle;
        this.tvMonthlyEmi = tvMonthlyEmi;
        this.tvMonthlyLabel = tvMonthlyLabel;
        this.tvNextDue = tvNextDue;
        this.tvSectionTitle = tvSectionTitle;
        this.tvSummaryLabel = tvSummaryLabel;
        this.tvTotalPrincipal = tvTotalPrincipal;
    }

    /**
     * Returns the cast root as LinearLayout rather than the plain View that ViewBinding declares.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes have no parent from which to build
     * LayoutParams.
     */
    @NonNull
    public static ActivityLoanListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoanListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the return value as the layout's own root, which bind needs. With true, the
        // inflater would return the parent instead. Any attaching happens in the addView call
        // below.
        View root = inflater.inflate(R.layout.activity_loan_list, parent, false);
        // attachToParent true requires a non-null parent, otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoanListBinding bind(@NonNull View rootView) {
        // Kept outside the block so that the id that failed survives the break and can be named in
        // the error.
        int id;
        // A break from any check jumps past the return to the throw below.
        missingId: {
            // Views are looked up in field order and the search stops at the first miss. Example:
            // with cardSummary and fabAddLoan present but layoutEmpty absent, id is
            // R.id.layoutEmpty at the break, and rvLoans and the later views are not searched for.
            id = R.id.cardSummary;
            // findChildViewById looks only below rootView and yields null when no match exists. A
            // match of an unrelated class throws ClassCastException at this assignment instead.
            MaterialCardView cardSummary = ViewBindings.findChildViewById(rootView, id);
            if (cardSummary == null) {
                break missingId;
            }

            id = R.id.fabAddLoan;
            ExtendedFloatingActionButton fabAddLoan = ViewBindings.findChildViewById(rootView, id);
            if (fabAddLoan == null) {
                break missingId;
            }

            id = R.id.layoutEmpty;
            LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmpty == null) {
                break missingId;
            }

            id = R.id.rvLoans;
            RecyclerView rvLoans = ViewBindings.findChildViewById(rootView, id);
            if (rvLoans == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvActiveLoans;
            TextView tvActiveLoans = ViewBindings.findChildViewById(rootView, id);
            if (tvActiveLoans == null) {
                break missingId;
            }

            id = R.id.tvEmptySubtitle;
            TextView tvEmptySubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptySubtitle == null) {
                break missingId;
            }

            id = R.id.tvEmptyTitle;
            TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyTitle == null) {
                break missingId;
            }

            id = R.id.tvMonthlyEmi;
            TextView tvMonthlyEmi = ViewBindings.findChildViewById(rootView, id);
            if (tvMonthlyEmi == null) {
                break missingId;
            }

            id = R.id.tvMonthlyLabel;
            TextView tvMonthlyLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvMonthlyLabel == null) {
                break missingId;
            }

            id = R.id.tvNextDue;
            TextView tvNextDue = ViewBindings.findChildViewById(rootView, id);
            if (tvNextDue == null) {
                break missingId;
            }

            id = R.id.tvSectionTitle;
            TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSectionTitle == null) {
                break missingId;
            }

            id = R.id.tvSummaryLabel;
            TextView tvSummaryLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvSummaryLabel == null) {
                break missingId;
            }

            id = R.id.tvTotalPrincipal;
            TextView tvTotalPrincipal = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalPrincipal == null) {
                break missingId;
            }

            // Reached only when all fifteen views exist. A root that is not a LinearLayout throws
            // ClassCastException here.
            return new ActivityLoanListBinding((LinearLayout) rootView, cardSummary, fabAddLoan,
                    layoutEmpty, rvLoans, tabLayout, toolbar, tvActiveLoans, tvEmptySubtitle,
                    tvEmptyTitle, tvMonthlyEmi, tvMonthlyLabel, tvNextDue, tvSectionTitle,
                    tvSummaryLabel, tvTotalPrincipal);
        }
        // Only reached through a break. The resource name, such as
        // "com.cybenix.app:id/rvLoans", makes the error identify the view.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so callers get either a full binding or this exception, and never a partial
        // one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
