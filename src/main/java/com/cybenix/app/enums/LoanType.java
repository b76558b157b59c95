package com.cybenix.app.enums;

/**
 * Whether the user borrowed the money or gave it out as a loan.
 */
public enum LoanType {
    BORROWED, // Jun liyechu
    GIVEN     // Jun diyechu
}
