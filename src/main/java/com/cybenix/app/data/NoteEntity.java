package com.cybenix.app.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A note, table {@code notes} (MIGRATION_9_10, whose column names are camelCase like these
 * fields). {@code colorIndex} indexes NotesAdapter's palette.
 */
@Entity(tableName = "notes")
public class NoteEntity {

    @PrimaryKey(autoGenerate = true)
    public long id;

    public String title;
    public String content;
    public int colorIndex;
    public boolean isPinned;
    public long createdAt;
    public long updatedAt;
    public long linkedTransactionId;
    public String linkedType;
}
