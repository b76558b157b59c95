package com.cybenix.app.data;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One expense row in the legacy {@code expense} table. Column names are the field names;
 * {@code imagePath} came with MIGRATION_6_7.
 */
@Entity(tableName = "expense")
public class ExpenseEntity {

    @PrimaryKey(autoGenerate = true)
    public long id;

    public double amount;
    public int categoryId;
    /** Epoch ms. */
    public long date;
    public String remarks;
    public String imagePath;

    public ExpenseEntity() {}

    @Ignore
    public ExpenseEntity(double amount, int categoryId, long date, String remarks, String imagePath) {
        this.amount = amount;
        this.categoryId = categoryId;
        this.date = date;
        this.remarks = remarks;
        this.imagePath = imagePath;
    }
}
