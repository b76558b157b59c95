/*
 * Shows loans as rows in a RecyclerView, with the list given through ListAdapter and diffed on a
 * background thread by DIFF_CALLBACK. onCreateViewHolder inflates item_loan, and onBindViewHolder
 * passes the current loan and the shared listener to LoanViewHolder.bind. bind fills the labels
 * and works out the next due date. For amortising payment types it also fills a
 * paid-versus-principal progress bar. Taps and long presses report that row's loan back to the
 * listener.
 */
package com.cybenix.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenix.app.R;
import com.cybenix.app.data.LoanEntity;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public class LoanAdapter extends ListAdapter<LoanEntity, LoanAdapter.LoanViewHolder> {

    /**
     * Receives every tap and long press, is shared by all rows and is called without a null check,
     * so it must be non-null.
     */
    private final OnLoanClickListener listener;

    /**
     * Both callbacks get the LoanEntity the row held at its last bind.
     */
    public interface OnLoanClickListener {
        void onLoanClick(LoanEntity loan);
        void onLoanLongClick(LoanEntity loan);
    }

    public LoanAdapter(OnLoanClickListener listener) {
        super(DIFF_CALLBACK);
        this.listener = listener;
    }

    private static final DiffUtil.ItemCallback<LoanEntity> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<LoanEntity>() {
                @Override
                public boolean areItemsTheSame(@NonNull LoanEntity old, @NonNull LoanEntity next) {
                    // Identity is the id alone, so a loan whose fields change keeps its row and is
                    // animated as a change rather than a remove plus insert.
                    return old.id == next.id;
                }
                @Override
                public boolean areContentsTheSame(@NonNull LoanEntity old, @NonNull LoanEntity next) {
                    // Compares what the row shows, so an edit to any of it redraws the row.
                    return old.id == next.id && Objects.equals(old.entityName, next.entityName)
                            && old.emiAmount == next.emiAmount && old.isActive == next.isActive
                            && Objects.equals(old.paymentType, next.paymentType)
                            && old.principalAmount == next.principalAmount
                            && old.interestRate == next.interestRate
                            && old.dueDayOfMonth == next.dueDayOfMonth
                            && old.startDate == next.startDate;
                }
            };

    @NonNull
    @Override
    public LoanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_loan, parent, false);
        return new LoanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LoanViewHolder holder, int position) {
        holder.bind(getItem(position), listener);
    }

    static class LoanViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvEntityName;
        private final TextView tvEmiType;
        private final TextView tvEmiAmount;
        private final TextView tvPaid;
        private final TextView tvRemaining;
        private final TextView tvRate;
        private final TextView tvPrincipal;
        private final TextView tvDueDate;
        private final LinearProgressIndicator progressLoan;
        private final LinearLayout layoutProgress;

        LoanViewHolder(@NonNull View itemView) {
            super(itemView);
            tvEntityName  = itemView.findViewById(R.id.tvEntityName);
            tvEmiType     = itemView.findViewById(R.id.tvEmiType);
            tvEmiAmount   = itemView.findViewById(R.id.tvEmiAmount);
            tvPaid        = itemView.findViewById(R.id.tvPaid);
            tvRemaining   = itemView.findViewById(R.id.tvRemaining);
            tvRate        = itemView.findViewById(R.id.tvRate);
            tvPrincipal   = itemView.findViewById(R.id.tvPrincipal);
            tvDueDate     = itemView.findViewById(R.id.tvDueDate);
            progressLoan  = itemView.findViewById(R.id.progressLoan);
            layoutProgress = itemView.findViewById(R.id.layoutProgress);
        }

        /**
         * Runs on every rebind, so each view and both listeners are set again for the new loan and
         * nothing from a recycled row's earlier loan survives.
         */
        void bind(LoanEntity loan, OnLoanClickListener listener) {
            tvEntityName.setText(loan.entityName != null ? loan.entityName : "—");

            // Payment type label
            String typeLabel = "—";
            if (loan.paymentType != null) {
                // Any other value, such as an unknown type string, leaves the label as "—".
                switch (loan.paymentType) {
                    case "FIXED_EMI":
                        typeLabel = "Fixed EMI";
                        break;
                    case "INTEREST_PLUS_PRINCIPAL":
                        typeLabel = "Interest + Principal";
                        break;
                    case "INTEREST_ONLY":
                        typeLabel = "Interest Only";
                        break;
                }
            }
            tvEmiType.setText(typeLabel);

            // EMI info
            tvEmiAmount.setText(formatCurrency(loan.emiAmount));
            // The rate is joined in Java's default number text, e.g. 12.5 gives "12.5% p.a.".
            tvRate.setText(loan.interestRate + "% p.a.");
            tvPrincipal.setText(formatCurrency(loan.principalAmount));
            // Only the day of month is stored, so the label is recomputed from today's date on
            // each bind.
            tvDueDate.setText(getDueDateLabel(loan.dueDayOfMonth));

            // Show progress only for fixed/int+principal
            boolean showProgress = "FIXED_EMI".equals(loan.paymentType)
                    || "INTEREST_PLUS_PRINCIPAL".equals(loan.paymentType);

            // Interest-only loans and unknown types hide the whole progress block with GONE
            // instead of showing zeros.
            if (showProgress) {
                layoutProgress.setVisibility(View.VISIBLE);
                int monthsPaid = getMonthsPaid(loan.startDate);
                // Paid is estimated as EMI times months elapsed, not taken from recorded payments:
                // EMI 5000 over 6 months gives 30000, and with principal 100000 the remaining is
                // 70000 and progress 30.
                double totalPaid = loan.emiAmount * monthsPaid;
                // Clamped at zero so an estimate above the principal shows "0 left" rather than a
                // negative amount.
                double remaining = Math.max(loan.principalAmount - totalPaid, 0);
                // Capped at 100 and truncated by the int cast, e.g. 33.9 becomes 33.
                int progress = (int) Math.min((totalPaid / loan.principalAmount) * 100, 100);

                tvPaid.setText("Paid " + formatCurrency(totalPaid));
                tvRemaining.setText(formatCurrency(remaining) + " left");
                progressLoan.setProgress(progress);
            } else {
                layoutProgress.setVisibility(View.GONE);
            }

            // The lambdas capture this bind's loan, and the next bind replaces them.
            itemView.setOnClickListener(v -> listener.onLoanClick(loan));
            itemView.setOnLongClickListener(v -> {
                listener.onLoanLongClick(loan);
                return true;
            });
        }

        // ── Helpers ──────────────────────────────────────────────

        private String formatCurrency(double amount) {
            // The cast drops the fraction before formatting, so 1234.99 prints as 1,234 in
            // Indian-English grouping, with no currency symbol.
            return NumberFormat.getNumberInstance(new Locale("en", "IN")).format((long) amount);
        }

        /**
         * Counts calendar months elapsed since the loan started (never negative).
         */
        private int getMonthsPaid(long startDateMillis) {
            // Compares only the year and month fields, so it counts month boundaries crossed
            // rather than full months: a start on 31 January with today on 1 February gives 1.
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(startDateMillis);
            Calendar now = Calendar.getInstance();
            int months = (now.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                    + (now.get(Calendar.MONTH) - start.get(Calendar.MONTH));
            return Math.max(months, 0);
        }

        /**
         * Converts a day-of-month integer to the next due date, formatted as "MMM d".
         */
        private String getDueDateLabel(int day) {
            // Starts from now, so the result keeps the current year and month unless moved forward
            // below.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH, day);
            // If day already passed this month, show next month
            if (day < Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                // Only a day strictly before today moves on: with today the 20th, a due day of 5
                // shows next month's 5th while a due day of 20 shows today.
                cal.add(Calendar.MONTH, 1);
            }
            // Month names follow the device locale, e.g. "Mar 5" in English.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM d", Locale.getDefault());
            return sdf.format(cal.getTime());
        }
    }
}
