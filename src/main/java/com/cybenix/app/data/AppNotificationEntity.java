package com.cybenix.app.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * An entry in the in-app notification list, table {@code app_notifications} (MIGRATION_13_14).
 * For {@code type} "EVENT", {@code refId} is the event's id.
 */
@Entity(tableName = "app_notifications")
public class AppNotificationEntity {

    @PrimaryKey(autoGenerate = true)
    public long id;

    public String title;
    public String message;
    public String type;

    @ColumnInfo(name = "ref_id")
    public long refId;

    @ColumnInfo(name = "is_read")
    public boolean isRead;

    @ColumnInfo(name = "created_at")
    public long createdAt;

    public AppNotificationEntity() {}

    @Ignore
    public AppNotificationEntity(String title, String message, String type, long refId) {
        this.title = title;
        this.message = message;
        this.type = type;
        this.refId = refId;
        this.createdAt = System.currentTimeMillis();
    }
}
