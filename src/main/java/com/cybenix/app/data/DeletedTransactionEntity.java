package com.cybenix.app.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A deleted income or expense kept in the recycle bin (MIGRATION_8_9). {@code category} holds the
 * category's name, which a restore looks up again; {@code type} is "INCOME" or "EXPENSE".
 */
@Entity(tableName = "deleted_transactions")
public class DeletedTransactionEntity {

    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "original_id")
    public long originalId;

    public String type;
    public double amount;
    public String category;
    public int categoryId;
    public String remarks;
    public long date;

    @ColumnInfo(name = "image_path")
    public String imagePath;

    @ColumnInfo(name = "deleted_at")
    public long deletedAt;
}
