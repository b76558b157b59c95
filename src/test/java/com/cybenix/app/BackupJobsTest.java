/*
 * Robolectric tests that drive BackupRestoreActivity through its cards and confirmation dialogs,
 * against the real Room database and emulated storage. Each test seeds data and clicks a card. It
 * then confirms dialogs with clickPositive and waits through TestThreads.waitFor for the toast
 * that marks the end of the job. Finally it checks rows, files, alarms or started intents.
 * Database calls are wrapped in TestThreads.onWorker, and tearDown closes the shared database
 * instance after each test.
 */
package com.cybenix.app;

import static android.os.Looper.getMainLooper;
import static com.cybenix.app.TestThreads.onWorker;
import static com.cybenix.app.TestThreads.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.test.core.app.ApplicationProvider;

import com.cybenix.app.data.ExpenseEntity;
import com.cybenix.app.data.LoanEntity;
import com.cybenix.app.data.database.AppDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Backup jobs through BackupRestoreActivity and the real database: local backup to
 * Documents/CybeNixBackup, restore from the picked zip, wipe, and Drive export while signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void tearDown() {
        AppDatabase.closeInstance();
    }

    @Test
    public void backup_writesTimestampedZipWithDatabaseAndDocument() throws Exception {
        BackupRestoreActivity a = backUpTwoExpensesAndADocument();
        File zip = backupZip();
        assertTrue(zip.getName().matches("cybenix_\\d{8}_\\d{6}\\.zip"));
        List<String> entries = new ArrayList<>();
        try (ZipFile z = new ZipFile(zip)) {
            z.stream().map(ZipEntry::getName).forEach(entries::add);
        }
        // The database file is stored under database/. The document is stored under documents/
        // plus the name of its external-files folder, here Pictures.
        assertTrue(entries.contains("database/cybenix_db"));
        assertTrue(entries.contains("documents/Pictures/DOC_1.jpg"));
        // After a backup, the last-backup label must show something other than "Never".
        assertNotEquals("Never", ((TextView) a.findViewById(R.id.tvLocalBackupDate)).getText().toString());
    }

    @Test
    public void restorePickedZip_bringsBackExpensesAndRestartsThroughLaunchIntent() throws Exception {
        BackupRestoreActivity a = backUpTwoExpensesAndADocument();
        // Emptying the table after the backup means the later count of 2 can only come from the
        // restored database.
        onWorker(() -> { AppDatabase.getInstance(app).expenseDao().deleteAll(); return null; });

        a.findViewById(R.id.cardRestore).performClick();
        clickPositive(); // "Choose File"
        // The first confirmation opens a document picker for a result; the test answers it with a
        // file Uri for the zip just written.
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(backupZip())));
        // A second confirmation starts the restore on the picked zip.
        clickPositive(); // "Restore"
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("✅ Restored"));

        assertEquals(2, (int) onWorker(() -> AppDatabase.getInstance(app).expenseDao().getTotalCount()));
        // The restart is not run at once; moving the main looper clock forward 1.5 s lets it start
        // before the next started activity is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void wipe_clearsEveryTableReseedsCategoriesDeletesFilesAndCancelsLoanAlarm() throws Exception {
        File doc = addTwoExpensesAndADocument();
        long now = System.currentTimeMillis();
        // Adds a loan so the wipe must also empty the loans table.
        onWorker(() -> AppDatabase.getInstance(app).loanDao().insertLoan(new LoanEntity("Bank",
                "BORROWED", 50000, 12, "SIMPLE", 0, 0, now, 10, true, true, "", now)));
        LoanReminderScheduler.schedule(app, 10, 1, 9, 0, "Bank");
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Confirms the starting state, so the later empty-alarm check shows a cancellation and not
        // an alarm that never existed.
        assertEquals(1, alarms.getScheduledAlarms().size());

        BackupRestoreActivity a = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        a.findViewById(R.id.cardDeleteAccount).performClick();
        clickPositive(); // "Delete Everything"
        // The wipe needs two confirmations, and only the second dialog's positive button starts
        // it.
        clickPositive(); // "Yes, Delete All"
        waitFor(() -> "All data deleted.".equals(ShadowToast.getTextOfLatestToast()));

        // Walks every table in sqlite_master except the SQLite and Room bookkeeping tables, so any
        // new table is checked too.
        onWorker(() -> {
            SupportSQLiteDatabase sql = AppDatabase.getInstance(app).getOpenHelper().getReadableDatabase();
            try (Cursor tables = sql.query("SELECT name FROM sqlite_master WHERE type = 'table'"
                    + " AND name NOT IN ('android_metadata', 'sqlite_sequence', 'room_master_table')")) {
                while (tables.moveToNext()) {
                    String t = tables.getString(0);
                    try (Cursor c = sql.query("SELECT COUNT(*) FROM `" + t + "`")) {
                        c.moveToFirst();
                        // Every table must be empty except categories, which the wipe fills again
                        // with 9 rows. The table name is the assertion message, so a failure names
                        // the table.
                        assertEquals(t, t.equals("categories") ? 9 : 0, c.getInt(0));
                    }
                }
            }
            return null;
        });
        assertFalse(doc.exists());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Finishing is not immediate; one second on the main looper clock lets it happen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(a.isFinishing());
    }

    @Test
    public void exportWhileSignedOut_startsGoogleSignIn() {
        BackupRestoreActivity a = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        a.findViewById(R.id.cardExportDrive).performClick();
        Intent signIn = shadowOf(a).getNextStartedActivityForResult().intent;
        // While signed out, the export card starts the Google Sign-In hub activity for a result.
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                signIn.getComponent().getClassName());
    }

    // ── Helpers ──

    private File addTwoExpensesAndADocument() throws Exception {
        onWorker(() -> {
            AppDatabase db = AppDatabase.getInstance(app);
            db.expenseDao().insert(new ExpenseEntity(250, 1, 1000L, "Lunch", null));
            db.expenseDao().insert(new ExpenseEntity(90, 2, 2000L, "Bus", null));
            return null;
        });
        // A three-byte file in the app's external Pictures folder; the backup stores it as
        // documents/Pictures/DOC_1.jpg.
        File doc = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "DOC_1.jpg");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write(new byte[]{1, 2, 3});
        }
        return doc;
    }

    /** Taps Backup on the screen and confirms; returns the screen once the success toast shows. */
    private BackupRestoreActivity backUpTwoExpensesAndADocument() throws Exception {
        addTwoExpensesAndADocument();
        BackupRestoreActivity a = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        a.findViewById(R.id.cardBackup).performClick();
        clickPositive(); // "Backup"
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("✅ Backup saved!"));
        return a;
    }

    private static File backupZip() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS), "CybeNixBackup");
        File[] zips = dir.listFiles();
        // Fails unless the backup folder holds exactly one file; that file is then taken as the
        // backup.
        assertEquals(1, zips.length);
        return zips[0];
    }

    private static void clickPositive() {
        // Idling first lets the dialog from the previous click show before its button is looked
        // up. Idling afterwards runs the work the click posted.
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
