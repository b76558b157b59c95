/*
 * Holds one transaction's fields for display.
 */
package com.cybenix.app.models;

public class Transaction {
    /**
     * The constructor leaves this unset, so it stays 0 until the caller assigns it.
     */
    public int rowType;
    public long transactionId;
    public String type;
    public double amount;
    public String category;
    public long date;
    public String remarks;
    public int categoryId;
    public String imagePath;

    public Transaction(long transactionId, String type, double amount, String category, long date, int categoryId,String remarks,String imagePath) {
        this.type = type;
        this.amount = amount;
        this.category = category;
        this.date = date;
        this.remarks = remarks;
        this.transactionId = transactionId;
        this.categoryId = categoryId;
        this.imagePath = imagePath;
    }
}
