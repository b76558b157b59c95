/*
 * Room DAO for document folders: insert, update, delete by id, and list in id order. doc_count is
 * a stored number that changes only when refreshDocCount runs, so each folder whose documents
 * change needs that call to stay accurate.
 */
package com.cybenix.app.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.cybenix.app.data.FolderEntity;

import java.util.List;

/**
 * Reads and writes the {@code folders} table, in the order the folders were made.
 */
@Dao
public interface FolderDao {

    @Insert
    long insert(FolderEntity folder);

    @Update
    void update(FolderEntity folder);

    @Query("SELECT * FROM folders ORDER BY id")
    LiveData<List<FolderEntity>> getAllFolders();

    @Query("SELECT * FROM folders ORDER BY id")
    List<FolderEntity> getAllFoldersSync();

    @Query("SELECT * FROM folders WHERE id = :id")
    FolderEntity getFolderByIdSync(long id);

    /**
     * Removes only the folder row; its documents stay until DocumentDao.deleteAllInFolder is
     * called for the same id.
     */
    @Query("DELETE FROM folders WHERE id = :id")
    void deleteById(long id);

    /** Recounts the folder's documents into doc_count. */
    @Query("UPDATE folders SET doc_count = (SELECT COUNT(*) FROM documents WHERE folder_id = :folderId) "
            + "WHERE id = :folderId")
    void refreshDocCount(long folderId);

    @Query("DELETE FROM folders")
    void deleteAll();
}
