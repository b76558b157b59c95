package com.cybenix.app.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A calendar event, table {@code events} (MIGRATION_13_14). {@code eventType} is "MEETING",
 * "BIRTHDAY", "FUNCTION" or "OTHER"; {@code eventDate} and {@code eventTime} are epoch ms;
 * {@code color} is "#RRGGBB".
 */
@Entity(tableName = "events")
public class EventEntity {

    @PrimaryKey(autoGenerate = true)
    public long id;

    public String title;

    @ColumnInfo(name = "event_type")
    public String eventType;

    @ColumnInfo(name = "event_date")
    public long eventDate;

    @ColumnInfo(name = "event_time")
    public long eventTime;

    public String venue;
    public String address;
    public String description;

    @ColumnInfo(name = "reminder_enabled")
    public boolean reminderEnabled;

    @ColumnInfo(name = "reminder_minutes_before")
    public int reminderMinutesBefore = 30;

    @ColumnInfo(name = "is_read")
    public boolean isRead;

    public String color;

    @ColumnInfo(name = "created_at")
    public long createdAt = System.currentTimeMillis();
}
