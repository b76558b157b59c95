package com.cybenix.app.enums;

/**
 * LoanDetailViewModel matches these names as strings, so renaming a constant breaks those
 * switches.
 */
public enum PaymentType {
    INTEREST_ONLY,
    // Interest matra tirnu parcha

    INTEREST_PLUS_PRINCIPAL,
    // Interest + hareko pricipal paYda

    FIXED_EMI
    // Sapani euta fixed EMI tireko xa
}
