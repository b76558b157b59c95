package com.cybenix.app.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybenix.app.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Locale;

/**
 * Calculator sheet. The expression is kept as text using the display symbols × and ÷ and is
 * evaluated on "=". "Use" first works out a pending expression as "=" does, then hands the result
 * to the listener.
 */
public class CalculatorBottomSheet extends BottomSheetDialogFragment {

    public interface OnResultListener {
        void onResult(String result);
    }

    private OnResultListener listener;
    private StringBuilder expression = new StringBuilder();
    private TextView tvDisplay, tvExpression;
    /**
     * True right after "=" or "%". The next digit or dot then starts a fresh expression, while an
     * operator keeps building on the result.
     */
    private boolean justCalculated = false;

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_calculator, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvDisplay = view.findViewById(R.id.tvDisplay);
        tvExpression = view.findViewById(R.id.tvExpression);

        int[] numIds = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
                R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
        String[] nums = {"0","1","2","3","4","5","6","7","8","9"};
        for (int i = 0; i < numIds.length; i++) {
            final String n = nums[i];
            view.findViewById(numIds[i]).setOnClickListener(v -> appendValue(n));
        }

        view.findViewById(R.id.btnDot).setOnClickListener(v -> appendDot());
        view.findViewById(R.id.btnPlus).setOnClickListener(v -> appendOperator("+"));
        view.findViewById(R.id.btnMinus).setOnClickListener(v -> appendOperator("-"));
        view.findViewById(R.id.btnMultiply).setOnClickListener(v -> appendOperator("×"));
        view.findViewById(R.id.btnDivide).setOnClickListener(v -> appendOperator("÷"));

        view.findViewById(R.id.btnClear).setOnClickListener(v -> clear());
        view.findViewById(R.id.btnBackspace).setOnClickListener(v -> backspace());
        view.findViewById(R.id.btnPercent).setOnClickListener(v -> percent());
        view.findViewById(R.id.btnEquals).setOnClickListener(v -> calculate());

        view.findViewById(R.id.btnUse).setOnClickListener(v -> {
            if (!justCalculated) calculate();
            String result = tvDisplay.getText().toString();
            // Stops the "Error" text from reaching the listener.
            if (!result.isEmpty() && !result.equals("Error")) {
                if (listener != null) listener.onResult(result);
                dismiss();
            }
        });

        view.findViewById(R.id.btnDiscard).setOnClickListener(v -> dismiss());
    }

    // ── Input helpers ────────────────────────────────────────────────

    private void appendValue(String val) {
        if (justCalculated) { expression.setLength(0); justCalculated = false; }
        expression.append(val);
        tvDisplay.setText(expression.toString());
        tvExpression.setText("");
    }

    /**
     * Adds a decimal point to the current number segment only
     * (the digits after the last operator), not the entire expression.
     */
    private void appendDot() {
        if (justCalculated) { expression.setLength(0); justCalculated = false; }

        String expr = expression.toString();

        // Find the start of the current number (after last operator)
        int lastOp = Math.max(
            Math.max(expr.lastIndexOf('+'), expr.lastIndexOf('-')),
            Math.max(expr.lastIndexOf('×'), expr.lastIndexOf('÷'))
        );
        // Only the segment after the last operator is checked. For "12+3.5×4" the segment is "4",
        // so a dot is still allowed.
        String currentNum = lastOp >= 0 ? expr.substring(lastOp + 1) : expr;

        // Only add dot if current number doesn't already have one
        if (!currentNum.contains(".")) {
            // A dot on an empty segment becomes "0.", e.g. "5+" becomes "5+0.".
            if (currentNum.isEmpty()) expression.append("0");
            expression.append(".");
            tvDisplay.setText(expression.toString());
        }
    }

    private void appendOperator(String op) {
        justCalculated = false;
        String expr = expression.toString();
        // An operator on an empty expression is ignored, so an expression can never begin with an
        // operator, including "-".
        if (expr.isEmpty()) return;

        char last = expr.charAt(expr.length() - 1);
        // Replace trailing operator with new one
        if (last == '+' || last == '-' || last == '×' || last == '÷') {
            // A new operator replaces a trailing one instead of stacking, e.g. pressing × after
            // "5+" gives "5×".
            expression.setCharAt(expression.length() - 1, op.charAt(0));
        } else {
            expression.append(op);
        }
        tvDisplay.setText(expression.toString());
    }

    private void backspace() {
        if (expression.length() > 0) {
            expression.deleteCharAt(expression.length() - 1);
            // The display falls back to "0" even though the expression is now empty.
            tvDisplay.setText(expression.length() > 0 ? expression.toString() : "0");
        }
    }

    private void clear() {
        expression.setLength(0);
        tvDisplay.setText("0");
        tvExpression.setText("");
        justCalculated = false;
    }

    private void percent() {
        try {
            // This only parses when the whole expression is one number. For "50+10" it shows
            // "Error" and leaves the expression unchanged. "50" becomes "0.50" and "200" becomes
            // "2".
            double val = Double.parseDouble(expression.toString());
            val = val / 100.0;
            String result = formatResult(val);
            tvExpression.setText(expression + "%");
            expression.setLength(0);
            expression.append(result);
            tvDisplay.setText(result);
            justCalculated = true;
        } catch (Exception e) {
            tvDisplay.setText("Error");
        }
    }

    // ── Evaluation — recursive descent (correct order of operations) ─

    private void calculate() {
        String expr = expression.toString();
        if (expr.isEmpty()) return;
        try {
            // The expression line is set before evaluating, so it stays visible even when the
            // result is "Error".
            tvExpression.setText(expr + " =");
            double result = evaluate(expr);
            String formatted = formatResult(result);
            tvDisplay.setText(formatted);
            expression.setLength(0);
            // The formatted result becomes the new expression, so further operators act on the
            // rounded text.
            expression.append(formatted);
            justCalculated = true;
        } catch (Exception e) {
            tvDisplay.setText("Error");
        }
    }

    /** Entry point: splits on + and - first (lowest precedence), then × ÷ */
    private double evaluate(String expr) {
        // Normalise display symbols to standard ones
        expr = expr.replace("×", "*").replace("÷", "/");
        return evaluateAddSub(expr.trim());
    }

    /**
     * Level 1 – handles + and -
     * Finds the LAST + or - (scanning right to left ensures left-to-right evaluation)
     */
    private double evaluateAddSub(String expr) {
        int idx = findLastAddSub(expr);
        if (idx >= 0) {
            // The left side recurses at this level and the right side goes one level down.
            // "10-2-3" splits at the last minus and gives (10-2)-3 = 5.
            double left  = evaluateAddSub(expr.substring(0, idx).trim());
            double right = evaluateMulDiv(expr.substring(idx + 1).trim());
            char op = expr.charAt(idx);
            return op == '+' ? left + right : left - right;
        }
        return evaluateMulDiv(expr);
    }

    /**
     * Level 2 – handles * and /
     * Finds the LAST * or / (scanning right to left)
     */
    private double evaluateMulDiv(String expr) {
        int idx = findLastMulDiv(expr);
        if (idx >= 0) {
            double left  = evaluateMulDiv(expr.substring(0, idx).trim());
            // The right operand of × or ÷ must be a plain number. Dividing by zero does not throw;
            // double arithmetic gives Infinity or NaN, which then reaches the display as text.
            double right = Double.parseDouble(expr.substring(idx + 1).trim());
            char op = expr.charAt(idx);
            return op == '*' ? left * right : left / right;
        }
        // A trailing operator leaves an empty string here, e.g. "5+" gives "". parseDouble then
        // throws, and calculate shows "Error".
        return Double.parseDouble(expr);
    }

    /** Returns index of last + or -, scanning right to left and skipping exponent signs */
    private int findLastAddSub(String expr) {
        // The loop stops before index 0, so a sign at the start counts as part of the first
        // number, as in "-5+2".
        for (int i = expr.length() - 1; i > 0; i--) {
            char c = expr.charAt(i);
            if ((c == '+' || c == '-') && expr.charAt(i - 1) != 'E') {
                return i;
            }
        }
        return -1;
    }

    /** Returns index of last * or / scanning right to left */
    private int findLastMulDiv(String expr) {
        for (int i = expr.length() - 1; i >= 0; i--) {
            char c = expr.charAt(i);
            if (c == '*' || c == '/') return i;
        }
        return -1;
    }

    private String formatResult(double result) {
        // Whole values drop the decimals, e.g. 8.0 gives "8". Other values are rounded to two
        // places, e.g. 10÷3 gives "3.33", and later steps continue from 3.33.
        if (result == (long) result) return String.valueOf((long) result);
        // Show 2 decimal places, with a dot whatever the device's locale, as parseDouble reads it
        return String.format(Locale.US, "%.2f", result);
    }
}
