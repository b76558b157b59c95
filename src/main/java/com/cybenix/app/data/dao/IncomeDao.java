/*
 * Room DAO for single income rows, laid out like the expense DAO. Insert returns the new row id,
 * and update and delete match rows by primary key. The full list comes newest first as LiveData; a
 * date range is read synchronously, oldest first.
 */
package com.cybenix.app.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.cybenix.app.data.IncomeEntity;

import java.util.List;

/**
 * Reads and writes the {@code income} table. Date ranges include both ends.
 */
@Dao
public interface IncomeDao {

    @Insert
    long insert(IncomeEntity income);

    @Update
    void update(IncomeEntity income);

    @Delete
    void delete(IncomeEntity income);

    /**
     * Returns null when no income row has this id.
     */
    @Query("SELECT * FROM income WHERE id = :id")
    IncomeEntity getById(long id);

    @Query("SELECT * FROM income ORDER BY date DESC")
    LiveData<List<IncomeEntity>> getAllIncomes();

    @Query("SELECT * FROM income WHERE date BETWEEN :start AND :end ORDER BY date")
    List<IncomeEntity> getIncomeByDateRangeSync(long start, long end);

    @Query("SELECT COUNT(*) FROM income")
    int getTotalCount();

    @Query("DELETE FROM income")
    void deleteAll();
}
