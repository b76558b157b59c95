/*
 * Room DAO for in-app notifications. It inserts rows, serves the full list and the unread count as
 * LiveData, and sets or clears read flags. Room re-emits both LiveData queries after any write to
 * the table.
 */
package com.cybenix.app.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.cybenix.app.data.AppNotificationEntity;

import java.util.List;

/**
 * Reads and writes the {@code app_notifications} table, newest first.
 */
@Dao
public interface AppNotificationDao {

    @Insert
    long insert(AppNotificationEntity notification);

    /**
     * When two rows share a created_at value, the row with the higher id comes first, so the order
     * stays stable.
     */
    @Query("SELECT * FROM app_notifications ORDER BY created_at DESC, id DESC")
    LiveData<List<AppNotificationEntity>> getAll();

    @Query("SELECT COUNT(*) FROM app_notifications WHERE is_read = 0")
    LiveData<Integer> getUnreadCount();

    @Query("UPDATE app_notifications SET is_read = 1 WHERE id = :id")
    void markRead(long id);

    @Query("UPDATE app_notifications SET is_read = 1")
    void markAllRead();

    @Query("DELETE FROM app_notifications")
    void clearAll();
}
