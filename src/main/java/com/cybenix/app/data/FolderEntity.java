package com.cybenix.app.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A document folder, table {@code folders} (MIGRATION_10_11). {@code icon} is an emoji;
 * {@code docCount} is kept by FolderDao.refreshDocCount.
 */
@Entity(tableName = "folders")
public class FolderEntity {

    @PrimaryKey(autoGenerate = true)
    public long id;

    public String name;
    public String icon;
    public String color;

    @ColumnInfo(name = "created_at")
    public long createdAt;

    @ColumnInfo(name = "doc_count")
    public int docCount;

    public FolderEntity() {}

    @Ignore
    public FolderEntity(String name, String icon, String color) {
        this.name = name;
        this.icon = icon;
        this.color = color;
        this.createdAt = System.currentTimeMillis();
    }
}
