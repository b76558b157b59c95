/*
 * Room DAO for single expense rows. Insert returns the new row id, and update and delete match
 * rows by primary key. The full list comes newest first as LiveData; a date range is read
 * synchronously, oldest first.
 */
package com.cybenix.app.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.cybenix.app.data.ExpenseEntity;

import java.util.List;

/**
 * Reads and writes the {@code expense} table. Date ranges include both ends.
 */
@Dao
public interface ExpenseDao {

    @Insert
    long insert(ExpenseEntity expense);

    @Update
    void update(ExpenseEntity expense);

    @Delete
    void delete(ExpenseEntity expense);

    /**
     * Returns null when no expense has this id.
     */
    @Query("SELECT * FROM expense WHERE id = :id")
    ExpenseEntity getById(long id);

    @Query("SELECT * FROM expense ORDER BY date DESC")
    LiveData<List<ExpenseEntity>> getAllExpenses();

    @Query("SELECT * FROM expense WHERE date BETWEEN :start AND :end ORDER BY date")
    List<ExpenseEntity> getExpensesByDateRangeSync(long start, long end);

    @Query("SELECT COUNT(*) FROM expense")
    int getTotalCount();

    @Query("DELETE FROM expense")
    void deleteAll();
}
