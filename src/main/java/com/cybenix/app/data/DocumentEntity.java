package com.cybenix.app.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A stored document, table {@code documents} (MIGRATION_10_11, 11_12). {@code fileType} is "PDF"
 * or an image type; {@code pagePaths} is a JSON array of the page URIs, {@code filePath} the first.
 */
@Entity(tableName = "documents")
public class DocumentEntity {

    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "folder_id")
    public long folderId;

    public String title;

    @ColumnInfo(name = "file_path")
    public String filePath;

    @ColumnInfo(name = "file_type")
    public String fileType;

    public int pages = 1;

    @ColumnInfo(name = "size_bytes")
    public long sizeBytes;

    @ColumnInfo(name = "created_at")
    public long createdAt = System.currentTimeMillis();

    @ColumnInfo(name = "updated_at")
    public long updatedAt = createdAt;

    public String notes;

    @ColumnInfo(name = "page_paths")
    public String pagePaths;
}
