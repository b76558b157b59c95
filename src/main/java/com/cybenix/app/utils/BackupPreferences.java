/*
 * Keeps backup bookkeeping in one private SharedPreferences file: the Drive account email plus
 * timestamps of the last local backup, the last Drive backup and the last restore. The save
 * methods stamp System.currentTimeMillis() under a key. The readers return either the raw
 * millisecond value or a formatted date, where 0 means nothing was recorded. Local and Drive saves
 * also write a shared last-backup key with the same value, so callers can read the overall time or
 * the time for each destination.
 */
package com.cybenix.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BackupPreferences {

    private static final String PREFS_NAME = "backup_prefs";
    private static final String KEY_LOCAL_BACKUP = "last_local";
    private static final String KEY_DRIVE_BACKUP = "last_drive";
    private static final String KEY_LAST_RESTORE = "last_restore";

    /* ===================== DRIVE EMAIL ===================== */

    public static void saveDriveEmail(Context context, String email) {
        // A null email is ignored and any stored address stays; clearDriveEmail is the way to
        // remove it.
        if (email == null) return;
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString("drive_email", email)
                .apply();
    }

    public static String getDriveEmail(Context context) {
        // Returns null when no email has been saved, or after clearDriveEmail.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString("drive_email", null);
    }

    public static void clearDriveEmail(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .remove("drive_email")
                .apply();
    }

    /* ===================== SAVE TIMES ===================== */

    public static void saveLocalBackup(Context context) {
        long now = System.currentTimeMillis();
        // Both keys are written in one edit with the same value, so getLastBackupTime and
        // getLocalBackupTime agree right after a local backup.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putLong(KEY_LOCAL_BACKUP, now)
                .putLong(KEY_LAST_BACKUP, now)
                .apply();
    }

    public static void saveDriveBackup(Context context) {
        // Same pairing as the local save, so the shared key holds whichever of the two backups ran
        // last.
        long now = System.currentTimeMillis();
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putLong(KEY_DRIVE_BACKUP, now)
                .putLong(KEY_LAST_BACKUP, now)
                .apply();
    }

    public static void saveRestoreTime(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putLong(KEY_LAST_RESTORE, System.currentTimeMillis())
                .apply();
    }

    /* ===================== FORMATTED ===================== */

    public static String getLastBackupDate(Context context) {
        SharedPreferences p =
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // The overall date is taken from the two per-destination stamps, not from the shared
        // last-backup key. For example, local 1000 and drive 5000 give 5000, which is formatted,
        // while both at 0 give "Never".
        long local  = p.getLong(KEY_LOCAL_BACKUP, 0);
        long drive  = p.getLong(KEY_DRIVE_BACKUP, 0);

        long time = Math.max(local, drive);

        return time > 0 ? formatDate(time) : "Never";
    }

    public static String getLocalBackupDate(Context context) {
        long time = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getLong(KEY_LOCAL_BACKUP, 0);
        return time > 0 ? formatDate(time) : "Never";
    }

    public static String getDriveBackupDate(Context context) {
        long time = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getLong(KEY_DRIVE_BACKUP, 0);
        return time > 0 ? formatDate(time) : "Never";
    }

    public static String getLastRestoreDate(Context context) {
        long time = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getLong(KEY_LAST_RESTORE, 0);
        return time > 0 ? formatDate(time) : "Never";
    }

    /* ===================== RAW ===================== */

    private static final String KEY_LAST_BACKUP = "last_backup";

    /**
     * Raw milliseconds of the most recent local or Drive backup, or 0 when neither has run.
     */
    public static long getLastBackupTime(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getLong(KEY_LAST_BACKUP, 0);
    }

    public static long getLocalBackupTime(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getLong(KEY_LOCAL_BACKUP, 0);
    }

    public static long getDriveBackupTime(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getLong(KEY_DRIVE_BACKUP, 0);
    }

    private static String formatDate(long time) {

        // A new formatter is built on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared between callers. The pattern gives day, short month name and year, then a
        // 12-hour time with the AM/PM marker in the device's default locale.
        SimpleDateFormat sdf =
                new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());

        return sdf.format(new Date(time));
    }
}
