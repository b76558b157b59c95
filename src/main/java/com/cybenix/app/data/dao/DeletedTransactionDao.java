/*
 * Room DAO for the recycle bin. It stores rows, lists them as LiveData with the most recently
 * deleted first, and removes one row by id or every row; a removed row is gone for good.
 */
package com.cybenix.app.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.cybenix.app.data.DeletedTransactionEntity;

import java.util.List;

/**
 * The recycle bin, table {@code deleted_transactions}.
 */
@Dao
public interface DeletedTransactionDao {

    @Insert
    long insert(DeletedTransactionEntity item);

    @Query("SELECT * FROM deleted_transactions ORDER BY deleted_at DESC")
    LiveData<List<DeletedTransactionEntity>> getAll();

    /**
     * An id that matches no row deletes nothing and raises no error.
     */
    @Query("DELETE FROM deleted_transactions WHERE id = :id")
    void deletePermanently(long id);

    @Query("DELETE FROM deleted_transactions")
    void clearAll();
}
