package com.cybenix.app.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.cybenix.app.data.DocumentEntity;

import java.util.List;

/**
 * Reads and writes the {@code documents} table. Lists show the latest changed first.
 */
@Dao
public interface DocumentDao {

    @Insert
    long insert(DocumentEntity document);

    @Update
    void update(DocumentEntity document);

    @Query("SELECT * FROM documents ORDER BY updated_at DESC")
    LiveData<List<DocumentEntity>> getAllDocuments();

    @Query("SELECT * FROM documents WHERE folder_id = :folderId ORDER BY updated_at DESC")
    LiveData<List<DocumentEntity>> getDocumentsInFolder(long folderId);

    @Query("SELECT * FROM documents WHERE title LIKE '%' || :query || '%' OR notes LIKE '%' || :query || '%' "
            + "ORDER BY updated_at DESC")
    LiveData<List<DocumentEntity>> searchDocuments(String query);

    @Query("SELECT * FROM documents WHERE id = :id")
    DocumentEntity getDocumentByIdSync(long id);

    @Query("DELETE FROM documents WHERE id = :id")
    void deleteById(long id);

    /**
     * Renames the stored row, not a shown copy, so lists diff the change; updatedAt records when.
     * A missing row changes nothing.
     */
    @Transaction
    default void rename(long id, String title) {
        DocumentEntity row = getDocumentByIdSync(id);
        if (row == null) return;
        row.title = title;
        row.updatedAt = System.currentTimeMillis();
        update(row);
    }

    @Query("DELETE FROM documents WHERE folder_id = :folderId")
    void deleteAllInFolder(long folderId);

    @Query("SELECT COUNT(*) FROM documents")
    int getTotalCountSync();

    @Query("DELETE FROM documents")
    void deleteAll();
}
