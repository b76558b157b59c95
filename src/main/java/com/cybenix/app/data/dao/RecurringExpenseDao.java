/*
 * Room DAO for recurring expense templates: insert, read the active ones in one synchronous batch,
 * count and clear. next_due_date is the only column this DAO changes after insert; no method here
 * sets is_active.
 */
package com.cybenix.app.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.cybenix.app.data.RecurringExpenseEntity;

import java.util.List;

/**
 * Reads and writes the {@code recurring_expenses} table.
 */
@Dao
public interface RecurringExpenseDao {

    @Insert
    long insert(RecurringExpenseEntity expense);

    @Query("SELECT * FROM recurring_expenses WHERE is_active = 1")
    List<RecurringExpenseEntity> getActiveRecurringSync();

    @Query("UPDATE recurring_expenses SET next_due_date = :nextDue WHERE id = :id")
    void updateNextDue(long id, long nextDue);

    @Query("SELECT COUNT(*) FROM recurring_expenses")
    int getTotalCountSync();

    @Query("DELETE FROM recurring_expenses")
    void deleteAll();
}
