package com.cybenix.app.models;

/**
 * One row of the Dashboard's recent list. {@code type} is "Income" or "Expense".
 */
public class RecentTransaction {
    public String category;
    public double amount;
    public String type;
}
