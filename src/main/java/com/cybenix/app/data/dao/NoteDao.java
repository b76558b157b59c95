/*
 * Room DAO for notes: insert, update and delete by primary key, fetch one note by id, and list or
 * search as LiveData with pinned notes first.
 */
package com.cybenix.app.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.cybenix.app.data.NoteEntity;

import java.util.List;

/**
 * Reads and writes the {@code notes} table. Lists put pinned notes first, then the latest edited.
 */
@Dao
public interface NoteDao {

    @Insert
    long insert(NoteEntity note);

    @Update
    void updateNote(NoteEntity note);

    @Delete
    void delete(NoteEntity note);

    @Query("SELECT * FROM notes WHERE id = :id")
    NoteEntity getNoteById(long id);

    @Query("SELECT * FROM notes ORDER BY isPinned DESC, updatedAt DESC")
    LiveData<List<NoteEntity>> getAllNotes();

    /**
     * The text may appear anywhere in title or content. In the query, % and _ act as wildcards,
     * and an empty query matches every note whose title or content is not null.
     */
    @Query("SELECT * FROM notes WHERE title LIKE '%' || :query || '%' OR content LIKE '%' || :query || '%' "
            + "ORDER BY isPinned DESC, updatedAt DESC")
    LiveData<List<NoteEntity>> searchNotes(String query);

    @Query("DELETE FROM notes")
    void deleteAll();
}
