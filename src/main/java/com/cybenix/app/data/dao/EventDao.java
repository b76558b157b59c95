/*
 * Room DAO for calendar events: insert, update, delete by id and fetch one row. Lists are sorted
 * by date, then by time, and come either as LiveData or as synchronous reads of the whole table or
 * of a date range. The Sync methods block the calling thread until the query returns.
 */
package com.cybenix.app.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.cybenix.app.data.EventEntity;

import java.util.List;

/**
 * Reads and writes the {@code events} table. Date ranges include both ends.
 */
@Dao
public interface EventDao {

    @Insert
    long insert(EventEntity event);

    @Update
    void update(EventEntity event);

    /**
     * Returns null when no event has this id.
     */
    @Query("SELECT * FROM events WHERE id = :id")
    EventEntity getEventByIdSync(long id);

    @Query("DELETE FROM events WHERE id = :id")
    void deleteById(long id);

    @Query("SELECT * FROM events ORDER BY event_date, event_time")
    LiveData<List<EventEntity>> getAllEvents();

    @Query("SELECT * FROM events ORDER BY event_date, event_time")
    List<EventEntity> getAllEventsSync();

    /**
     * Because both ends are included, an event dated exactly at end is returned.
     */
    @Query("SELECT * FROM events WHERE event_date BETWEEN :start AND :end ORDER BY event_date, event_time")
    List<EventEntity> getEventsInRangeSync(long start, long end);

    @Query("SELECT COUNT(*) FROM events")
    int getTotalCountSync();

    @Query("DELETE FROM events")
    void deleteAll();
}
