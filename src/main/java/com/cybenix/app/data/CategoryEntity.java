package com.cybenix.app.data;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * An income or expense category in the legacy {@code categories} table. {@code type} is "INCOME" or
 * "EXPENSE"; {@code emoji} came with MIGRATION_14_15, {@code iconRes} is a drawable id (0 when
 * only an emoji was chosen).
 */
@Entity(tableName = "categories")
public class CategoryEntity {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public String name;
    public String type;
    public int iconRes;
    public String emoji;

    public CategoryEntity() {}

    @Ignore
    public CategoryEntity(String name, String emoji, String type) {
        this.name = name;
        this.emoji = emoji;
        this.type = type;
    }
}
