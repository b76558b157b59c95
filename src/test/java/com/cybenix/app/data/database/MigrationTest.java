/*
 * Builds a version-4 database file by hand with SQLiteDatabase, seeds one category and one
 * expense, then opens the file through AppDatabase.getInstance and reads both rows back on a
 * worker thread. The checks cover the values carried over, a new column left null, a value filled
 * into the old category row, and the old file being gone from its path.
 */
package com.cybenix.app.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.cybenix.app.data.CategoryEntity;
import com.cybenix.app.data.ExpenseEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * An install at version 4 (file expense_db, tables income, expense and categories) opens through
 * AppDatabase.getInstance: every Migration runs to 15 and Room checks each table against its entity.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    @After
    public void tearDown() {
        AppDatabase.closeInstance();
    }

    @Test
    public void version4DatabaseMigratesToTheEntities() throws Exception {
        Context ctx = ApplicationProvider.getApplicationContext();
        File oldFile = ctx.getDatabasePath("expense_db");
        // openOrCreateDatabase does not create missing parent directories, so the databases folder
        // is made first.
        oldFile.getParentFile().mkdirs();
        SQLiteDatabase v4 = SQLiteDatabase.openOrCreateDatabase(oldFile, null);
        v4.execSQL("CREATE TABLE categories (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "name TEXT, type TEXT, iconRes INTEGER NOT NULL)");
        for (String table : new String[]{"income", "expense"}) {
            v4.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + "amount REAL NOT NULL, categoryId INTEGER NOT NULL, date INTEGER NOT NULL, remarks TEXT)");
        }
        v4.execSQL("INSERT INTO categories (name, type, iconRes) VALUES ('Food', 'EXPENSE', 0)");
        v4.execSQL("INSERT INTO expense (amount, categoryId, date, remarks) VALUES (250, 1, 1000, 'lunch')");
        // Room reads user_version 4 to choose which migrations to run; closing the file releases
        // it before getInstance opens it.
        v4.setVersion(4);
        v4.close();

        AppDatabase db = AppDatabase.getInstance(ctx);
        // The range 0 to 1000 includes the row dated exactly 1000.
        List<ExpenseEntity> expenses = onWorker(() -> db.expenseDao().getExpensesByDateRangeSync(0, 1000));
        CategoryEntity food = onWorker(() -> db.categoryDao().getCategoryByIdSync(1));

        assertEquals(250, expenses.get(0).amount, 0);
        assertEquals("lunch", expenses.get(0).remarks);
        assertNull(expenses.get(0).imagePath);
        assertEquals("📦", food.emoji);
        assertFalse(oldFile.exists());
    }

    /**
     * Runs work on a new thread and waits up to 20 seconds; a timeout throws TimeoutException, and
     * an exception thrown by work comes back wrapped in ExecutionException.
     */
    private static <T> T onWorker(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task.get(20, TimeUnit.SECONDS);
    }
}
