/*
 * Defines the Room database behind income, expenses, categories, loans and their payments, notes,
 * folders and documents, recurring expenses, events and in-app notifications, and hands out one
 * shared instance of it. getInstance first moves the database from its old filename to the current
 * one, then builds Room with a chain of migrations from schema version 4 up to 15. closeInstance
 * and checkpointAndClose drop the shared instance, so the next getInstance call builds a fresh
 * one; checkpointAndClose first writes the write-ahead log back into the main file. All three
 * entry points are static synchronized, so they lock on the class and never run at the same time.
 */
package com.cybenix.app.data.database;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.cybenix.app.data.*;
import com.cybenix.app.data.dao.AppNotificationDao;
import com.cybenix.app.data.dao.CategoryDao;
import com.cybenix.app.data.dao.DeletedTransactionDao;
import com.cybenix.app.data.dao.DocumentDao;
import com.cybenix.app.data.dao.EventDao;
import com.cybenix.app.data.dao.ExpenseDao;
import com.cybenix.app.data.dao.FolderDao;
import com.cybenix.app.data.dao.IncomeDao;
import com.cybenix.app.data.dao.LoanDao;
import com.cybenix.app.data.dao.LoanPaymentDao;
import com.cybenix.app.data.dao.NoteDao;
import com.cybenix.app.data.dao.RecurringExpenseDao;
import com.cybenix.app.data.dao.TransactionDao;

/**
 * Room compares the version stored in the file with 15 and runs the registered migrations one step
 * at a time, so every schema change needs a bump here plus a matching Migration passed to
 * addMigrations. No destructive fallback is configured, so a missing step makes Room fail to open
 * instead of wiping the data.
 */
@Database(
    entities = {IncomeEntity.class, ExpenseEntity.class, CategoryEntity.class, DeletedTransactionEntity.class, LoanEntity.class, LoanPaymentEntity.class, NoteEntity.class, FolderEntity.class, DocumentEntity.class, RecurringExpenseEntity.class, EventEntity.class, AppNotificationEntity.class},
    version = 15,
    exportSchema = false
)
@TypeConverters({Converters.class})
public abstract class AppDatabase extends RoomDatabase {

    // Room generates the bodies of these abstract DAO accessors, and each DAO runs its queries
    // against this database instance.
    public abstract IncomeDao incomeDao();

    public abstract ExpenseDao expenseDao();

    public abstract CategoryDao categoryDao();

    public abstract DeletedTransactionDao deletedTransactionDao();

    public abstract LoanDao loanDao();

    public abstract LoanPaymentDao loanPaymentDao();

    public abstract NoteDao noteDao();

    public abstract FolderDao folderDao();

    public abstract DocumentDao documentDao();

    public abstract RecurringExpenseDao recurringExpenseDao();

    public abstract EventDao eventDao();

    public abstract AppNotificationDao appNotificationDao();

    public abstract TransactionDao transactionDao();

    /** Old database filename, copied over to DB_NAME on first access */
    private static final String DB_NAME_OLD = "expense_db";
    /** Current database filename */
    public static final String DB_NAME = "cybenix_db";

    // Null until the first getInstance call and again after either close method, which makes the
    // next getInstance build a new instance.
    private static volatile AppDatabase INSTANCE;

    // Creates the loans table from scratch. Column names, types and NOT NULL flags must match
    // LoanEntity exactly, because Room checks the schema after migrating. Flags such as
    // reminder_enabled and is_active are INTEGER because SQLite has no boolean type.
    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `loans` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`entity_name` TEXT, " +
                "`loan_type` TEXT, " +
                "`principal_amount` REAL NOT NULL, " +
                "`interest_rate` REAL NOT NULL, " +
                "`payment_type` TEXT, " +
                "`principal_percent` REAL NOT NULL, " +
                "`emi_amount` REAL NOT NULL, " +
                "`start_date` INTEGER NOT NULL, " +
                "`due_day_of_month` INTEGER NOT NULL, " +
                "`reminder_enabled` INTEGER NOT NULL, " +
                "`is_active` INTEGER NOT NULL, " +
                "`notes` TEXT, " +
                "`created_at` INTEGER NOT NULL)"
            );
        }
    };

    static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            // SQLite needs a DEFAULT when ALTER TABLE adds a NOT NULL column, so existing rows get
            // 0 first. The UPDATE then copies the principal into it, so a 50000 loan starts with
            // 50000 remaining, because no payments could have been recorded before this version.
            db.execSQL("ALTER TABLE loans ADD COLUMN `remaining_principal` REAL NOT NULL DEFAULT 0");
            db.execSQL("UPDATE loans SET remaining_principal = principal_amount");
            // expense_id becomes -1 whenever an insert leaves it out.
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `loan_payments` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`loan_id` INTEGER NOT NULL, " +
                "`paid_amount` REAL NOT NULL, " +
                "`interest_component` REAL NOT NULL, " +
                "`principal_component` REAL NOT NULL, " +
                "`remaining_principal_after` REAL NOT NULL, " +
                "`paid_date` INTEGER NOT NULL, " +
                "`notes` TEXT, " +
                "`expense_id` INTEGER NOT NULL DEFAULT -1)"
            );
        }
    };

    // Nullable TEXT columns need no DEFAULT, so existing income and expense rows simply read back
    // null for imagePath.
    static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Add imagePath column to income table
            database.execSQL("ALTER TABLE income ADD COLUMN `imagePath` TEXT");
            // Add imagePath column to expense table
            database.execSQL("ALTER TABLE expense ADD COLUMN `imagePath` TEXT");
        }
    };

    // Through these defaults, existing loans get a reminder one day before the due day at 09:00.
    // SQLite's ALTER TABLE adds only one column per statement, so each column is added by its own
    // statement.
    static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Add reminder settings columns to loans table
            database.execSQL("ALTER TABLE loans ADD COLUMN `reminder_days_before` INTEGER NOT NULL DEFAULT 1");
            database.execSQL("ALTER TABLE loans ADD COLUMN `reminder_hour` INTEGER NOT NULL DEFAULT 9");
            database.execSQL("ALTER TABLE loans ADD COLUMN `reminder_minute` INTEGER NOT NULL DEFAULT 0");
        }
    };

    // Column names must match DeletedTransactionEntity character for character, including the
    // camel-case categoryId next to the snake-case columns.
    static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `deleted_transactions` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`original_id` INTEGER NOT NULL, " +
                "`type` TEXT, " +
                "`amount` REAL NOT NULL, " +
                "`category` TEXT, " +
                "`categoryId` INTEGER NOT NULL, " +
                "`remarks` TEXT, " +
                "`date` INTEGER NOT NULL, " +
                "`image_path` TEXT, " +
                "`deleted_at` INTEGER NOT NULL)"
            );
        }
    };

    // Names here are unquoted, which works because none of them is an SQL keyword. colorIndex,
    // isPinned and linkedTransactionId fall back to 0 when an insert leaves them out.
    static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS notes (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "title TEXT, " +
                "content TEXT, " +
                "colorIndex INTEGER NOT NULL DEFAULT 0," +
                "isPinned INTEGER NOT NULL DEFAULT 0," +
                "createdAt INTEGER NOT NULL, " +
                "updatedAt INTEGER NOT NULL," +
                "linkedTransactionId INTEGER NOT NULL DEFAULT 0, " +
                "linkedType TEXT)"
            );
        }
    };

    // Both tables are created in one step, so a database at version 10 gets both or, if the
    // migration fails, neither.
    static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `folders` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`name` TEXT, " +
                "`icon` TEXT, " +
                "`color` TEXT, " +
                "`created_at` INTEGER NOT NULL, " +
                "`doc_count` INTEGER NOT NULL DEFAULT 0)"
            );
            // pages falls back to 1 and doc_count to 0 when an insert leaves them out.
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `documents` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`folder_id` INTEGER NOT NULL, " +
                "`title` TEXT, " +
                "`file_path` TEXT, " +
                "`file_type` TEXT, " +
                "`pages` INTEGER NOT NULL DEFAULT 1, " +
                "`size_bytes` INTEGER NOT NULL, " +
                "`created_at` INTEGER NOT NULL, " +
                "`updated_at` INTEGER NOT NULL, " +
                "`notes` TEXT)"
            );
        }
    };

    static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            // Existing documents read back null for page_paths.
            db.execSQL("ALTER TABLE documents ADD COLUMN `page_paths` TEXT");
        }
    };

    // next_due_date falls back to 0 and is_active to 1 when an insert leaves them out; the
    // reminder defaults are the same 1 day at 09:00 used for loans.
    static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `recurring_expenses` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`title` TEXT, " +
                "`amount` REAL NOT NULL, " +
                "`category_id` INTEGER NOT NULL, " +
                "`category_name` TEXT, " +
                "`frequency` TEXT, " +
                "`due_day` INTEGER NOT NULL, " +
                "`reminder_days_before` INTEGER NOT NULL DEFAULT 1, " +
                "`reminder_hour` INTEGER NOT NULL DEFAULT 9, " +
                "`reminder_minute` INTEGER NOT NULL DEFAULT 0, " +
                "`is_active` INTEGER NOT NULL DEFAULT 1, " +
                "`remarks` TEXT, " +
                "`created_at` INTEGER NOT NULL, " +
                "`next_due_date` INTEGER NOT NULL DEFAULT 0)"
            );
        }
    };

    // Creates the events and app_notifications tables in one step.
    static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `events` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`title` TEXT, " +
                "`event_type` TEXT, " +
                "`event_date` INTEGER NOT NULL, " +
                "`event_time` INTEGER NOT NULL, " +
                "`venue` TEXT, " +
                "`address` TEXT, " +
                "`description` TEXT, " +
                "`reminder_enabled` INTEGER NOT NULL DEFAULT 0, " +
                "`reminder_minutes_before` INTEGER NOT NULL DEFAULT 30, " +
                "`is_read` INTEGER NOT NULL DEFAULT 0, " +
                "`color` TEXT, " +
                "`created_at` INTEGER NOT NULL)"
            );
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `app_notifications` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`title` TEXT, " +
                "`message` TEXT, " +
                "`type` TEXT, " +
                "`ref_id` INTEGER NOT NULL, " +
                "`is_read` INTEGER NOT NULL DEFAULT 0, " +
                "`created_at` INTEGER NOT NULL)"
            );
        }
    };

    // The DEFAULT also fills the rows already in categories, so every category present at upgrade
    // time reads back this emoji.
    static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            // Add emoji column to categories table
            db.execSQL("ALTER TABLE categories ADD COLUMN emoji TEXT DEFAULT '📦'");
        }
    };

    // Because the method is synchronized, two threads calling at the same time cannot both see
    // null, copy the file twice or build two Room instances.
    public static synchronized AppDatabase getInstance(Context context) {
        // The file copy must run before Room creates cybenix_db. Once that file exists, the
        // copy check never passes again and old data would stay behind.
        if (INSTANCE == null) {
            // Step 1: Migrate old DB file (expense_db → cybenix_db)
            migrateDbFileIfNeeded(context);

            // Step 2: Build Room instance against new DB name; if the copy failed, against the
            // old file, so Room creates no empty cybenix_db and a later start copies again.
            boolean copyFailed = !context.getDatabasePath(DB_NAME).exists()
                    && context.getDatabasePath(DB_NAME_OLD).exists();
            // Uses the application context so the instance holds no Activity. build() opens no
            // file, so the migrations run on first real access. Example: if the copy failed,
            // expense_db exists and cybenix_db does not, so copyFailed is true and Room opens and
            // migrates expense_db.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                    AppDatabase.class, copyFailed ? DB_NAME_OLD : DB_NAME)
                    .addMigrations(MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7,
                                   MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11,
                                   MIGRATION_11_12, MIGRATION_12_13, MIGRATION_13_14, MIGRATION_14_15)
                    .build();
        }
        // Later calls skip the whole block and return the same instance until one of the close
        // methods clears it.
        return INSTANCE;
    }

    /**
     * One-time migration: copies expense_db → cybenix_db if the old file exists
     * and the new file does not yet exist.
     */
    private static void migrateDbFileIfNeeded(Context context) {
        // getDatabasePath resolves both names inside the app's databases directory.
        java.io.File newDb = context.getDatabasePath(DB_NAME);
        java.io.File oldDb = context.getDatabasePath(DB_NAME_OLD);

        // The copy runs only when the new file is missing and the old one exists. If both files
        // exist, nothing is copied and the old file stays untouched.
        if (!newDb.exists() && oldDb.exists()) {
            try {
                // FileOutputStream throws FileNotFoundException, an IOException caught below, if
                // the parent directory is missing, so the directory is created first.
                newDb.getParentFile().mkdirs();
                copyDbFile(oldDb, newDb);
                // Copy WAL and SHM files if they exist
                java.io.File oldWal = new java.io.File(oldDb.getPath() + "-wal");
                java.io.File oldShm = new java.io.File(oldDb.getPath() + "-shm");
                if (oldWal.exists()) copyDbFile(oldWal, new java.io.File(newDb.getPath() + "-wal"));
                if (oldShm.exists()) copyDbFile(oldShm, new java.io.File(newDb.getPath() + "-shm"));
                // The old files are deleted only after every copy has succeeded, because any
                // IOException jumps past these lines.
                android.util.Log.i("AppDatabase", "DB renamed: " + DB_NAME_OLD + " → " + DB_NAME);
                // Delete old files after successful copy
                oldDb.delete();
                oldWal.delete();
                oldShm.delete();
            } catch (java.io.IOException e) {
                android.util.Log.e("AppDatabase", "DB file migration failed", e);
                // Old files are not deleted on failure. The partial new files are, so the next
                // start copies again instead of opening an incomplete database.
                newDb.delete();
                new java.io.File(newDb.getPath() + "-wal").delete();
                new java.io.File(newDb.getPath() + "-shm").delete();
            }
        }
    }

    // FileOutputStream truncates dst, so an existing target is overwritten. Try-with-resources
    // closes the channels and streams even when transferTo throws.
    private static void copyDbFile(java.io.File src, java.io.File dst) throws java.io.IOException {
        try (java.io.FileInputStream in = new java.io.FileInputStream(src);
             java.io.FileOutputStream out = new java.io.FileOutputStream(dst);
             java.nio.channels.FileChannel inChannel = in.getChannel();
             java.nio.channels.FileChannel outChannel = out.getChannel()) {
            // Transfers from position 0 over the source's size at the time of the call.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
    }

    /**
     * Closes and destroys the singleton instance. Safe to call multiple times.
     */
    public static synchronized void closeInstance() {
        // The finally block clears the field even when close throws, so a later getInstance always
        // builds a new instance.
        if (INSTANCE != null) {
            try {
                if (INSTANCE.isOpen()) INSTANCE.close();
            } catch (Exception ignored) {
            } finally {
                INSTANCE = null;
            }
        }
    }

    /**
     * WAL checkpoint + close.
     * Ensures all WAL data is written back to the main .db file.
     */
    public static synchronized void checkpointAndClose(Context ctx) {
        // Does nothing when no instance exists, so no database is opened just to checkpoint it.
        if (INSTANCE == null) return;
        try {
            // TRUNCATE writes every WAL frame into the main file and then cuts the -wal file to
            // zero bytes, so afterwards the .db file alone holds the committed data.
            Cursor c = INSTANCE.query("PRAGMA wal_checkpoint(TRUNCATE)", null);
            if (c != null) c.close();
        } catch (Exception ignored) {}
        try {
            if (INSTANCE.isOpen()) INSTANCE.close();
        } catch (Exception ignored) {}
        // Cleared even if the checkpoint or the close threw, because each step swallows its own
        // exception.
        INSTANCE = null;
    }
}
