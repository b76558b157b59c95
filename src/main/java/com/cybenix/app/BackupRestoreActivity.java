/*
 * Backs up and restores the app's Room database and document files, either as a timestamped zip in
 * the public Documents folder or as one zip in a Google Drive folder, and can also wipe all data.
 * A backup closes the database, zips the DB file plus the Pictures and Downloads external-files
 * folders into the cache dir, then copies or uploads that zip and reopens the database. A restore
 * copies or downloads a zip to the cache dir, closes the database, deletes its -wal and -shm
 * files, and extracts the entries back to their places. It then reopens the database, reschedules
 * reminders and restarts the app. Drive work needs Google sign-in with the drive.file scope; an
 * action that needs sign-in or consent is parked in pendingDriveAction and runs when the launcher
 * result comes back. File, database and network work runs on plain threads, and UI updates are
 * posted back through runOnUiThread.
 */
package com.cybenix.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.cybenix.app.data.EventEntity;
import com.cybenix.app.data.LoanEntity;
import com.cybenix.app.data.RecurringExpenseEntity;
import com.cybenix.app.data.database.AppDatabase;
import com.cybenix.app.utils.BackupPreferences;
import com.cybenix.app.utils.DefaultDataSeeder;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Screen holding the backup, restore, Drive and delete-all cards; each long task shows a
 * non-cancelable progress dialog and runs on its own Thread.
 */
public class BackupRestoreActivity extends BaseActivity {

    private static final String TAG = "BackupRestore";

    // Single folder name — same on both local and Drive
    private static final String LOCAL_BACKUP_DIR = "CybeNixBackup";
    /**
     * Drive folder that holds the single backup file; getOrCreateDriveFolder matches it by exact
     * name, so after a rename the next lookup falls through to the second name or creates a new
     * folder.
     */
    private static final String DRIVE_FOLDER = "CybeNixBackup";
    /**
     * Second folder name, tried only when DRIVE_FOLDER is not found; a match is renamed to
     * DRIVE_FOLDER and its ID is reused, so its contents stay in place.
     */
    private static final String DRIVE_FOLDER_OLD = "DailyExpenseBackup";

    /**
     * Name of the one Drive backup file; each export overwrites it in place, unlike local backups,
     * which get a new timestamped name on every run.
     */
    private static final String BACKUP_NAME = "cybenix_backup.zip";
    /**
     * Database file name resolved through getDatabasePath; the restore code also deletes the
     * sibling files with -wal and -shm appended to this path.
     */
    private static final String DB_NAME = "cybenix_db";
    /**
     * Zip entry that the database is written under and matched against on restore;
     * extractBackupZip also accepts database/expense_db as a database entry.
     */
    private static final String DB_ZIP_ENTRY = "database/cybenix_db";
    /**
     * Prefix for document entries; the Pictures/ and Downloads/ subfolders under it map back to
     * the matching getExternalFilesDir folders.
     */
    private static final String DOCS_ZIP_DIR = "documents/";

    /**
     * Server client ID passed to requestIdToken when the sign-in options are built.
     */
    private static final String WEB_CLIENT_ID =
            "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";

    /**
     * Labels filled by updateDates and updateSignInLabel; initViews must run first, or those
     * methods write to null fields.
     */
    private TextView tvLastBackupDate, tvLocalBackupDate, tvDriveBackupDate;
    private TextView tvSignedInAs, tvRevokeSubtitle;
    private MaterialCardView cardBackup, cardRestore, cardExportDrive, cardImportDrive,
            cardDeleteAccount, cardRevokeAccess;

    /**
     * Built once in setupGoogleSignIn; it supplies the sign-in intent and the revokeAccess call.
     */
    private GoogleSignInClient googleSignInClient;
    /**
     * Drive client that stays null until buildDriveService runs for an account and is set back to
     * null on revoke; exportToDrive and importFromDrive refuse to start while it is null.
     */
    private Drive driveService;
    /**
     * Drive work parked while the user signs in or grants consent. ensureSignedIn,
     * handleUserRecoverableAuth and both launchers share it, and it holds one action at a time, so
     * a newer request replaces an older one.
     */
    private Runnable pendingDriveAction;

    /**
     * Handles the Google sign-in screen's result; on success the Drive client is built before the
     * parked action runs, because both Drive actions check driveService.
     */
    private final ActivityResultLauncher<Intent> signInLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        Task<GoogleSignInAccount> task =
                                GoogleSignIn.getSignedInAccountFromIntent(result.getData());
                        try {
                            // getResult throws ApiException for a failed or cancelled sign-in,
                            // which skips the Drive setup below and shows a mapped message
                            // instead.
                            GoogleSignInAccount account = task.getResult(ApiException.class);
                            buildDriveService(account);
                            updateSignInLabel(account);
                            if (pendingDriveAction != null) {
                                // The action is taken out and the field cleared before it runs, so
                                // an action that parks itself again while running is kept rather
                                // than cleared afterwards.
                                Runnable action = pendingDriveAction;
                                pendingDriveAction = null;
                                action.run();
                            }
                        } catch (ApiException e) {
                            // Map the status code to a readable message
                            int code = e.getStatusCode();
                            String msg;
                            // Three status codes get fixed text; any other code is shown as its
                            // number after "Sign-in failed: ".
                            switch (code) {
                                case GoogleSignInStatusCodes.SIGN_IN_FAILED:
                                    msg = "Sign-in failed (12500): Play Services outdated";
                                    break;
                                case GoogleSignInStatusCodes.SIGN_IN_CANCELLED:
                                    msg = "Sign-in cancelled";
                                    break;
                                case CommonStatusCodes.DEVELOPER_ERROR:
                                    msg = "Developer error (10): Check SHA-1 and OAuth";
                                    break;
                                default:
                                    msg = "Sign-in failed: " + e.getStatusCode();
                            }
                            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                        }
                    });

    /**
     * Handles the Drive consent screen started by handleUserRecoverableAuth; the retry flag is
     * cleared first, so a later auth error can prompt again whatever the outcome here.
     */
    private final ActivityResultLauncher<Intent> authorizationLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        authRetryInProgress = false;
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            if (pendingDriveAction != null) {
                                Runnable action = pendingDriveAction;
                                pendingDriveAction = null;
                                action.run();
                            }
                        } else {
                            // On refusal the parked retry is dropped, so a later sign-in result
                            // does not run it.
                            pendingDriveAction = null;
                            Toast.makeText(this,
                                    "Permission denied. Cannot access Drive.",
                                    Toast.LENGTH_LONG).show();
                        }
                    });

    /**
     * Receives the document the user picked; a cancelled picker or a null URI ends the flow
     * silently, and otherwise a second confirmation dialog opens.
     */
    private final ActivityResultLauncher<Intent> restoreFileLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                            Uri uri = result.getData().getData();
                            if (uri != null) confirmRestore(uri);
                        }
                    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_restore);
        // initViews must run before updateDates and updateSignInLabel, which write to the views it
        // looks up, and setupGoogleSignIn must run before any click can reach ensureSignedIn.
        initViews();
        setupGoogleSignIn();
        updateDates();
        updateDbInfo();
        setupClicks();

        // Pre-load Drive service if already signed in
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // The Drive client is built only when the drive.file scope was already granted; otherwise
        // it stays null until ensureSignedIn completes a sign-in.
        if (account != null && hasDriveScope(account)) {
            buildDriveService(account);
        }
        // Called even with a null account, so the label can fall back to the email saved by an
        // earlier buildDriveService.
        updateSignInLabel(account);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh runs 300 ms after onResume on the main looper and picks up any change to the
        // saved dates, the row counts and the signed-in account since the screen was last shown.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            updateDates();
            updateDbInfo();
            GoogleSignInAccount account =
                    GoogleSignIn.getLastSignedInAccount(this);
            if (account != null && hasDriveScope(account)
                    && driveService == null) {
                buildDriveService(account);
            }
            updateSignInLabel(account);
        }, 300);
    }

    private void initViews() {
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's navigation icon closes the screen.
        toolbar.setNavigationOnClickListener(v -> finish());

        tvLastBackupDate = findViewById(R.id.tvLastBackupDate);
        tvLocalBackupDate = findViewById(R.id.tvLocalBackupDate);
        tvDriveBackupDate = findViewById(R.id.tvDriveBackupDate);
        tvSignedInAs = findViewById(R.id.tvSignedInAs);
        tvRevokeSubtitle = findViewById(R.id.tvRevokeSubtitle);

        cardBackup = findViewById(R.id.cardBackup);
        cardRestore = findViewById(R.id.cardRestore);
        cardExportDrive = findViewById(R.id.cardExportDrive);
        cardImportDrive = findViewById(R.id.cardImportDrive);
        cardDeleteAccount = findViewById(R.id.cardDeleteAccount);
        cardRevokeAccess = findViewById(R.id.cardRevokeAccess);
    }

    /**
     * Counts the rows in each table and measures the database file on a worker thread, which keeps
     * Room queries off the main thread, then posts the seven values to the UI. Any exception is
     * swallowed, which leaves the previous text in place.
     */
    private void updateDbInfo() {
        new Thread(() -> {
            try {
                AppDatabase db = AppDatabase.getInstance(this);
                int expenses = db.expenseDao().getTotalCount();
                int income = db.incomeDao().getTotalCount();
                int events = db.eventDao().getTotalCountSync();
                int loans = db.loanDao().getTotalCountSync();
                int recurring = db.recurringExpenseDao().getTotalCountSync();
                int documents = db.documentDao().getTotalCountSync();
                // The size shown covers the main database file alone, without its -wal or -shm
                // files; a missing file shows 0 KB.
                File dbFile = getDatabasePath(DB_NAME);
                String dbSize = dbFile.exists()
                        ? formatSize(dbFile.length()) : "0 KB";
                runOnUiThread(() -> {
                    safeSetText(R.id.tvStatExpenses, String.valueOf(expenses));
                    safeSetText(R.id.tvStatIncome, String.valueOf(income));
                    safeSetText(R.id.tvStatEvents, String.valueOf(events));
                    safeSetText(R.id.tvStatLoans, String.valueOf(loans));
                    safeSetText(R.id.tvStatRecurring, String.valueOf(recurring));
                    safeSetText(R.id.tvStatDocuments, String.valueOf(documents));
                    safeSetText(R.id.tvStatDbSize, dbSize);
                });
            } catch (Exception e) { }
        }).start();
    }

    /**
     * Looks the view up on each call and skips it when the layout has no view with that ID.
     */
    private void safeSetText(int viewId, String text) {
        TextView tv = findViewById(viewId);
        if (tv != null) tv.setText(text);
    }

    /**
     * The texts come straight from BackupPreferences, which supplies the last, local and Drive
     * backup labels.
     */
    private void updateDates() {
        tvLastBackupDate.setText(BackupPreferences.getLastBackupDate(this));
        tvLocalBackupDate.setText(BackupPreferences.getLocalBackupDate(this));
        tvDriveBackupDate.setText(BackupPreferences.getDriveBackupDate(this));
    }

    // ══════════════════════════════════════════════════════════════
    // GOOGLE SIGN-IN & DRIVE
    // ══════════════════════════════════════════════════════════════

    private void setupGoogleSignIn() {
        // Asks for an ID token, the email and the drive.file scope, which limits Drive calls to
        // files this app creates or opens.
        GoogleSignInOptions gso =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(WEB_CLIENT_ID)
                        .requestEmail()
                        .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                        .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * True only if the account has granted the drive.file scope, the same scope that the sign-in
     * options request and the credential uses.
     */
    private boolean hasDriveScope(GoogleSignInAccount a) {
        return GoogleSignIn.hasPermissions(a,
                new Scope("https://www.googleapis.com/auth/drive.file"));
    }

    private void buildDriveService(GoogleSignInAccount a) {
        // The credential uses the same drive.file scope and the signed-in account. Calls made with
        // it can raise UserRecoverableAuthIOException when consent is still needed, which the
        // export and import catch.
        GoogleAccountCredential credential =
                GoogleAccountCredential.usingOAuth2(this,
                        Collections.singleton("https://www.googleapis.com/auth/drive.file"));
        credential.setSelectedAccount(a.getAccount());
        driveService = new Drive.Builder(new NetHttpTransport(),
                GsonFactory.getDefaultInstance(), credential)
                .setApplicationName("CybeNix")
                .build();
        // The email is saved so that the sign-in label can still show it when no account object is
        // available.
        if (a.getEmail() != null)
            BackupPreferences.saveDriveEmail(this, a.getEmail());
    }

    /**
     * Prefers the live account's email and falls back to the saved one; with neither, both labels
     * show the signed-out text.
     */
    private void updateSignInLabel(GoogleSignInAccount account) {
        String email = (account != null && account.getEmail() != null)
                ? account.getEmail()
                : BackupPreferences.getDriveEmail(this);
        if (email != null) {
            String label = "Signed in as: " + email;
            tvSignedInAs.setText(label);
            if (tvRevokeSubtitle != null) tvRevokeSubtitle.setText(label);
        } else {
            tvSignedInAs.setText("Save backup to Drive folder");
            if (tvRevokeSubtitle != null) tvRevokeSubtitle.setText("Not signed in");
        }
    }

    /**
     * Runs the action at once when the account already has the Drive scope; otherwise it parks the
     * action and opens sign-in, and signInLauncher runs it after a successful sign-in. Only one
     * action can be parked, so a second click before sign-in returns replaces the first.
     */
    private void ensureSignedIn(Runnable action) {
        GoogleSignInAccount account =
                GoogleSignIn.getLastSignedInAccount(this);
        if (account != null && hasDriveScope(account)) {
            action.run();
        } else {
            pendingDriveAction = action;
            signInLauncher.launch(googleSignInClient.getSignInIntent());
        }
    }

    /**
     * Set while the consent screen is showing, so a second auth failure does not open it twice;
     * authorizationLauncher and revokeGoogleAccess clear it.
     */
    private boolean authRetryInProgress = false;

    /**
     * Called from worker threads when a Drive call needs user consent; it parks the retry action
     * and opens the consent intent carried by the exception.
     */
    private void handleUserRecoverableAuth(
            UserRecoverableAuthIOException e, Runnable retryAction) {
        if (authRetryInProgress) {
            // Already waiting for user to grant permission — don't launch again
            Log.w(TAG, "Auth retry already in progress, skipping duplicate request");
            runOnUiThread(() ->
                    Toast.makeText(this,
                            "Please grant Drive permission when prompted.",
                            Toast.LENGTH_LONG).show());
            return;
        }
        authRetryInProgress = true;
        pendingDriveAction = retryAction;
        // The launch is posted to the UI thread because every caller runs on a worker thread.
        runOnUiThread(() -> authorizationLauncher.launch(e.getIntent()));
    }

    // ══════════════════════════════════════════════════════════════
    // CLICKS
    // ══════════════════════════════════════════════════════════════

    private void setupClicks() {
        // Both Drive cards go through ensureSignedIn, so sign-in happens before the Drive action
        // runs; local backup and restore need no account.
        cardBackup.setOnClickListener(v -> confirmBackup());
        cardRestore.setOnClickListener(v -> pickRestoreFile());
        cardExportDrive.setOnClickListener(v -> ensureSignedIn(this::exportToDrive));
        cardImportDrive.setOnClickListener(v -> ensureSignedIn(this::importFromDrive));
        cardRevokeAccess.setOnClickListener(v -> confirmRevokeAccess());
        cardDeleteAccount.setOnClickListener(v -> confirmDeleteAllData());
    }

    private void confirmRevokeAccess() {
        GoogleSignInAccount account =
                GoogleSignIn.getLastSignedInAccount(this);
        // With no signed-in account there is nothing to revoke, so only a toast is shown.
        if (account == null) {
            Toast.makeText(this,
                    "No Google account connected.",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("Revoke Google Access")
                .setMessage("This will disconnect "
                        + account.getEmail()
                        + " from this app.\n\n"
                        + "Your backup files on Drive won't be deleted.")
                .setPositiveButton("Revoke",
                        (d, w) -> revokeGoogleAccess())
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Clears the local Drive state in the completion listener, which runs whether or not
     * revocation succeeded, so the screen ends up showing Not signed in either way.
     */
    private void revokeGoogleAccess() {
        googleSignInClient.revokeAccess()
                .addOnCompleteListener(task -> {
                    driveService = null;
                    authRetryInProgress = false;
                    pendingDriveAction = null; // clear any pending retry
                    // The saved email is removed as well; otherwise updateSignInLabel would keep
                    // showing it as signed in.
                    BackupPreferences.clearDriveEmail(this);
                    tvSignedInAs.setText("Save backup to Drive folder");
                    if (tvRevokeSubtitle != null)
                        tvRevokeSubtitle.setText("Not signed in");
                    Toast.makeText(this,
                            "Google access revoked.",
                            Toast.LENGTH_SHORT).show();
                });
    }

    // ══════════════════════════════════════════════════════════════
    // LOCAL BACKUP & RESTORE
    // ══════════════════════════════════════════════════════════════

    private void confirmBackup() {
        // Only asks for confirmation; the backup itself runs in performLocalBackup.
        new AlertDialog.Builder(this)
                .setTitle("Backup Data")
                .setMessage("Save a complete backup including:\n\n"
                        + "✅ All expenses, income, loans\n"
                        + "✅ Events & reminders\n"
                        + "✅ Recurring expenses\n"
                        + "✅ Document images & PDFs\n"
                        + "✅ Folders structure\n"
                        + "✅ Notes\n\n"
                        + "Saved to Documents/CybeNixBackup")
                .setPositiveButton("Backup",
                        (d, w) -> performLocalBackup())
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Builds the zip, copies it into Documents/CybeNixBackup under a new timestamped name and
     * records the local backup time. createBackupZip closes the database, so the finally block
     * reopens it and deletes the temp zip on success and failure alike.
     */
    private void performLocalBackup() {
        ProgressDialog pd = showProgress("Creating backup...");
        new Thread(() -> {
            File backupZip = null;
            try {
                runOnUiThread(() -> pd.setMessage("Compressing data..."));
                backupZip = createBackupZip();

                // Always use CybeNixBackup folder
                File backupDir = new File(
                        Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOCUMENTS),
                        LOCAL_BACKUP_DIR);
                // The result of mkdirs is ignored; if the folder cannot be made, the copy below
                // throws and the catch reports it.
                if (!backupDir.exists()) backupDir.mkdirs();

                // Each local backup gets its own file named cybenix_yyyyMMdd_HHmmss.zip, so
                // earlier backups are never overwritten. Two backups in the same second share a
                // name.
                String ts = new SimpleDateFormat(
                        "yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                File destination = new File(backupDir,
                        "cybenix_" + ts + ".zip");
                // copyFile creates the destination or truncates a file already at that path.
                copyFile(backupZip, destination);
                BackupPreferences.saveLocalBackup(this);

                final String path = destination.getAbsolutePath();
                runOnUiThread(() -> {
                    pd.dismiss();
                    updateDates();
                    updateDbInfo();
                    Toast.makeText(this, "✅ Backup saved!\n" + path,
                            Toast.LENGTH_LONG).show();
                });
            } catch (Exception e) {
                Log.e(TAG, "Local backup failed", e);
                final String msg = errorMessage(e);
                runOnUiThread(() -> {
                    pd.dismiss();
                    Toast.makeText(this, "Backup failed: " + msg,
                            Toast.LENGTH_LONG).show();
                });
            } finally {
                // Reopens the database that createBackupZip closed, on every path through the try.
                AppDatabase.getInstance(this);
                if (backupZip != null && backupZip.exists()) backupZip.delete();
            }
        }).start();
    }

    // Closes the database and zips the DB file plus document folders into a temp file
    private File createBackupZip() throws Exception {
        // Close DB and flush WAL cleanly before copying
        AppDatabase.checkpointAndClose(this);
        // Pauses the worker thread for 300 ms between closing the database and reading its file;
        // an interrupt here propagates to the caller's catch as a failure.
        Thread.sleep(300);

        File dbFile = getDatabasePath(DB_NAME);
        // A missing or unreadable database aborts the backup before any zip is written, and the
        // caller shows this message in its toast.
        if (!dbFile.exists()) {
            throw new Exception("DB not found: "
                    + dbFile.getAbsolutePath());
        }
        if (!dbFile.canRead()) {
            throw new Exception("DB not readable");
        }
        // The temp zip lives in the cache dir under one fixed name that local and Drive backups
        // share, and any stale copy is removed first; the callers delete it when they are done.
        File tmpZip = new File(getCacheDir(), "backup_temp.zip");
        if (tmpZip.exists()) tmpZip.delete();
        ZipOutputStream zos = new ZipOutputStream(
                new BufferedOutputStream(new FileOutputStream(tmpZip)));
        try {
            // The zip layout is database/cybenix_db, documents/Pictures/... and
            // documents/Downloads/.... extractBackupZip matches these exact prefixes, so they must
            // change together.
            addFileToZip(zos, dbFile, DB_ZIP_ENTRY);
            File picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // A folder that is unavailable or absent is left out of the zip without an error.
            if (picturesDir != null && picturesDir.exists())
                addDirectoryToZip(zos, picturesDir, DOCS_ZIP_DIR + "Pictures/");
            File downloadsDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (downloadsDir != null && downloadsDir.exists())
                addDirectoryToZip(zos, downloadsDir, DOCS_ZIP_DIR + "Downloads/");
            // finish writes the zip's central directory inside the try, before the stream is
            // closed.
            zos.finish();
        } finally {
            // Closed on failure too, so the file handle is not left open.
            zos.close();
        }
        return tmpZip;
    }

    /**
     * Writes one file as one entry, and a missing file is skipped with no entry. It copies in 8 KB
     * chunks until read returns -1 and closes the entry after the input stream closes.
     */
    private void addFileToZip(ZipOutputStream zos, File file,
                              String entryName) throws IOException {
        if (!file.exists()) return;
        zos.putNextEntry(new ZipEntry(entryName));
        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = fis.read(buffer)) > 0)
                zos.write(buffer, 0, len);
        }
        zos.closeEntry();
    }

    private void addDirectoryToZip(ZipOutputStream zos, File dir,
                                   String zipPath) throws IOException {
        // listFiles returns null when dir is not a readable directory, and then nothing is added.
        File[] files = dir.listFiles();
        if (files == null) return;
        // Recurses into subfolders and extends the entry path with each folder name, e.g. a/b.jpg
        // under picturesDir becomes documents/Pictures/a/b.jpg. Empty folders produce no entry.
        for (File child : files) {
            if (child.isDirectory())
                addDirectoryToZip(zos, child,
                        zipPath + child.getName() + "/");
            else addFileToZip(zos, child, zipPath + child.getName());
        }
    }

    /**
     * Warns first, then opens the system document picker; restoreFileLauncher receives the picked
     * URI.
     */
    private void pickRestoreFile() {
        new AlertDialog.Builder(this)
                .setTitle("Restore Data")
                .setMessage("⚠️ This will replace ALL current data.\n\n"
                        + "All reminders will be rescheduled.\n\n"
                        + "This CANNOT be undone!")
                .setPositiveButton("Choose File", (d, w) -> {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    // Any MIME type can be picked; the contents are only checked when the zip is
                    // extracted, and CATEGORY_OPENABLE limits results to documents that can be
                    // opened as a stream.
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    restoreFileLauncher.launch(intent);
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Second confirmation after a file is chosen; only the Restore button starts restoreFromUri.
     */
    private void confirmRestore(Uri uri) {
        new AlertDialog.Builder(this)
                .setTitle("Confirm Restore")
                .setMessage("Replace all current data with this backup?")
                .setPositiveButton("Restore",
                        (d, w) -> restoreFromUri(uri))
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Copies the chosen document into the cache, swaps in its database and document files, reopens
     * the database and reschedules reminders, then restarts the app 1.5 s later. Any exception
     * dismisses the progress dialog and shows its message.
     */
    private void restoreFromUri(Uri uri) {
        ProgressDialog pd = showProgress("Restoring backup...");
        new Thread(() -> {
            try {
                runOnUiThread(() ->
                        pd.setMessage("Copying backup file..."));
                File tmpZip = new File(getCacheDir(), "restore_temp.zip");
                // The content resolver stream is copied to a local file first so that
                // extractBackupZip can read it as a File.
                try (InputStream is =
                             getContentResolver().openInputStream(uri);
                     FileOutputStream fos =
                             new FileOutputStream(tmpZip)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = is.read(buf)) > 0)
                        fos.write(buf, 0, len);
                }

                runOnUiThread(() ->
                        pd.setMessage("Replacing database..."));

                // closeInstance() — no DB opened during restore
                AppDatabase.closeInstance();

                // Delete the WAL and SHM files too
                File dbFile = getDatabasePath(DB_NAME);
                // The -wal and -shm files belong to the database being replaced; removing them
                // keeps SQLite from applying that old log to the restored file when it is
                // reopened.
                new File(dbFile.getPath() + "-wal").delete();
                new File(dbFile.getPath() + "-shm").delete();
                // extractBackupZip overwrites dbFile with the zip's database entry and writes the
                // document entries into the external-files folders.
                extractBackupZip(tmpZip, dbFile);
                tmpZip.delete();

                // Open fresh DB to reschedule reminders
                runOnUiThread(() ->
                        pd.setMessage("Rescheduling reminders..."));
                BackupPreferences.saveRestoreTime(this);
                AppDatabase restored = AppDatabase.getInstance(this);
                // Reminders are rebuilt from the restored rows, because the zip holds no scheduled
                // alarms.
                rescheduleAllReminders(restored);

                runOnUiThread(() -> {
                    pd.dismiss();
                    updateDates();
                    Toast.makeText(this, "✅ Restored successfully!\nRestarting...",
                            Toast.LENGTH_LONG).show();
                    // The 1.5 s delay leaves the success toast on screen before restartApp
                    // finishes every activity.
                    new Handler(Looper.getMainLooper())
                            .postDelayed(this::restartApp, 1500);
                });
            } catch (Exception e) {
                Log.e(TAG, "Local restore failed", e);
                final String msg = errorMessage(e);
                runOnUiThread(() -> {
                    pd.dismiss();
                    Toast.makeText(this, "Restore failed: " + msg,
                            Toast.LENGTH_LONG).show();
                });
            }
        }).start();
    }

    /**
     * Reads the entries in order and routes each one by name: the database entry goes to
     * dbDestination, and documents/Pictures/ and documents/Downloads/ entries go to the matching
     * external-files folders. Any other entry is read past and dropped. Directory entries are
     * skipped because each file's parent folders are made as it is written.
     */
    private void extractBackupZip(File zip, File dbDestination) throws IOException {
        File picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File downloadsDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        try (ZipInputStream zis = new ZipInputStream(
                new BufferedInputStream(new FileInputStream(zip)))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                String name = entry.getName();
                if (entry.isDirectory()) {
                    zis.closeEntry();
                    continue;
                }
                // Accept both current and legacy DB names from old backups
                boolean isDbEntry = name.equals(DB_ZIP_ENTRY)
                        || name.equals("database/expense_db");
                File outFile = null;
                if (isDbEntry) {
                    // The database folder is created in case the app's database directory does not
                    // exist yet.
                    if (dbDestination.getParentFile() != null)
                        dbDestination.getParentFile().mkdirs();
                    outFile = dbDestination;
                } else if (name.startsWith(DOCS_ZIP_DIR + "Pictures/")) {
                    // The prefix is cut off to get the path inside the folder, e.g.
                    // documents/Pictures/x/y.jpg gives x/y.jpg under picturesDir.
                    String rel = name.substring((DOCS_ZIP_DIR + "Pictures/").length());
                    outFile = new File(picturesDir, rel);
                    // An entry whose path resolves outside picturesDir is dropped rather than
                    // written.
                    if (!isInsideDir(picturesDir, outFile)) outFile = null;
                    else if (outFile.getParentFile() != null) outFile.getParentFile().mkdirs();
                } else if (name.startsWith(DOCS_ZIP_DIR + "Downloads/")) {
                    String rel = name.substring((DOCS_ZIP_DIR + "Downloads/").length());
                    outFile = new File(downloadsDir, rel);
                    if (!isInsideDir(downloadsDir, outFile)) outFile = null;
                    else if (outFile.getParentFile() != null) outFile.getParentFile().mkdirs();
                }
                // Copies the current entry's bytes until zis.read returns -1 at the end of the
                // entry; existing files at that path are overwritten.
                if (outFile != null) {
                    try (FileOutputStream fos = new FileOutputStream(outFile)) {
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = zis.read(buf)) > 0) fos.write(buf, 0, len);
                    }
                }
                zis.closeEntry();
            }
        }
    }

    // Skips zip entries whose path would leave the target directory
    private boolean isInsideDir(File dir, File file) throws IOException {
        // A null folder makes the check return true.
        if (dir == null) return true;
        // A separator is appended so that a sibling with a longer name is rejected: with base
        // /x/Pictures, /x/Pictures2/a.jpg fails the prefix test while /x/Pictures/a.jpg passes.
        // Canonical paths resolve .. segments and symlinks before the comparison.
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    // ══════════════════════════════════════════════════════════════
    // GOOGLE DRIVE BACKUP & RESTORE
    // ══════════════════════════════════════════════════════════════

    private void exportToDrive() {
        // Shows a toast instead of starting sign-in when no client exists; ensureSignedIn normally
        // builds the client before this runs.
        if (driveService == null) {
            Toast.makeText(this, "Not signed in to Google Drive.", Toast.LENGTH_SHORT).show();
            return;
        }
        ProgressDialog pd = showProgress("Preparing backup...");
        new Thread(() -> {
            File backupZip = null;
            try {
                runOnUiThread(() -> pd.setMessage("Compressing data..."));
                backupZip = createBackupZip();

                // Reopens the database right after zipping, so it is open again while the network
                // upload runs.
                AppDatabase.getInstance(this);

                // Size for the progress text, in whole KB and then in MB with one decimal from
                // 1024 KB up. For example, 2,621,440 bytes gives 2560 KB and shows 2.5 MB, and
                // anything under 1 KB shows 0 KB.
                long sizeKb = backupZip.length() / 1024;
                String uploadSize = sizeKb < 1024 ? sizeKb + " KB"
                        : String.format(Locale.getDefault(), "%.1f MB", sizeKb / 1024.0);

                runOnUiThread(() -> pd.setMessage("Connecting to Google Drive..."));
                String folderId = getOrCreateDriveFolder();

                runOnUiThread(() -> pd.setMessage("Uploading " + uploadSize + " to Drive..."));
                // Looks up the existing backup in the folder, including the second file name that
                // findDriveFile also tries.
                String existingId = findDriveFile(folderId, BACKUP_NAME);
                FileContent mediaContent = new FileContent("application/zip", backupZip);

                if (existingId != null) {
                    // The update sends empty metadata, so only the content is replaced and the
                    // file keeps its ID and the name it was found under.
                    driveService.files().update(existingId, new com.google.api.services.drive.model.File(), mediaContent).execute();
                } else {
                    com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File();
                    metadata.setName(BACKUP_NAME);
                    // A new file is placed inside the backup folder under BACKUP_NAME, and only
                    // its id is requested back.
                    metadata.setParents(Collections.singletonList(folderId));
                    driveService.files().create(metadata, mediaContent).setFields("id").execute();
                }

                BackupPreferences.saveDriveBackup(this);
                runOnUiThread(() -> {
                    pd.dismiss();
                    updateDates();
                    updateDbInfo();
                    Toast.makeText(this, "✅ Exported to Google Drive!", Toast.LENGTH_LONG).show();
                });
            } catch (UserRecoverableAuthIOException e) {
                // Consent is needed: the database is reopened, the dialog is closed and
                // exportToDrive is parked as the retry, so granted consent builds the zip again
                // from scratch.
                Log.w(TAG, "Drive export: auth required", e);
                AppDatabase.getInstance(this);
                runOnUiThread(() -> pd.dismiss());
                handleUserRecoverableAuth(e, this::exportToDrive);
            } catch (Exception e) {
                Log.e(TAG, "Export failed", e);
                final String msg = errorMessage(e);
                // Reopened here too, since the failure may have come after createBackupZip closed
                // the database.
                AppDatabase.getInstance(this);
                runOnUiThread(() -> {
                    pd.dismiss();
                    Toast.makeText(this, "Export failed: " + msg, Toast.LENGTH_LONG).show();
                });
            } finally {
                // The temp zip is removed on every outcome, including the consent retry, which
                // builds a new one.
                if (backupZip != null && backupZip.exists()) backupZip.delete();
            }
        }).start();
    }

    /**
     * Checks the client, then asks for confirmation; performImportFromDrive does the work.
     */
    private void importFromDrive() {
        if (driveService == null) {
            Toast.makeText(this, "Not signed in to Google Drive.", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("Import from Drive")
                .setMessage("⚠️ This will replace ALL current data including documents.\n\n"
                        + "All reminders will be rescheduled.\n\nContinue?")
                .setPositiveButton("Import", (d, w) -> performImportFromDrive())
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Finds the backup in the Drive folder and downloads it to the cache, then follows the same
     * close, delete, extract, reopen and reschedule steps as restoreFromUri.
     */
    private void performImportFromDrive() {
        ProgressDialog pd = showProgress("Connecting to Drive...");
        new Thread(() -> {
            try {
                runOnUiThread(() -> pd.setMessage("Looking for backup..."));
                // getOrCreateDriveFolder can create an empty folder here; the lookup then finds no
                // file and the import stops with a toast.
                String folderId = getOrCreateDriveFolder();
                String fileId = findDriveFile(folderId, BACKUP_NAME);
                if (fileId == null) {
                    runOnUiThread(() -> {
                        pd.dismiss();
                        Toast.makeText(this,
                                "No backup found in Drive folder: " + DRIVE_FOLDER,
                                Toast.LENGTH_LONG).show();
                    });
                    // Returns before the database is touched, so the current data stays as it was.
                    return;
                }

                runOnUiThread(() ->
                        pd.setMessage("Downloading backup...\n(This may take a moment)"));
                File tmpZip = new File(getCacheDir(), "drive_restore.zip");
                try (FileOutputStream fos = new FileOutputStream(tmpZip)) {
                    // Downloads the file's content straight into the temp file, and the output
                    // stream is closed before extraction reads it.
                    driveService.files().get(fileId).executeMediaAndDownloadTo(fos);
                }

                runOnUiThread(() -> pd.setMessage("Replacing database..."));

                // closeInstance() — no DB opened during restore
                AppDatabase.closeInstance();

                // Delete the WAL and SHM files too
                File dbFile = getDatabasePath(DB_NAME);
                // Same order as the local restore: close, remove the log files, extract, then
                // reopen.
                new File(dbFile.getPath() + "-wal").delete();
                new File(dbFile.getPath() + "-shm").delete();
                extractBackupZip(tmpZip, dbFile);
                tmpZip.delete();

                // Open fresh DB to reschedule reminders
                runOnUiThread(() ->
                        pd.setMessage("Rescheduling reminders..."));
                BackupPreferences.saveRestoreTime(this);
                AppDatabase restored = AppDatabase.getInstance(this);
                rescheduleAllReminders(restored);

                runOnUiThread(() -> {
                    pd.dismiss();
                    // The Drive backup date is recorded after an import as well as after an
                    // export.
                    BackupPreferences.saveDriveBackup(this);
                    updateDates();
                    updateSignInLabel(GoogleSignIn.getLastSignedInAccount(this));
                    Toast.makeText(this, "✅ Import successful!\nRestarting...",
                            Toast.LENGTH_LONG).show();
                    new Handler(Looper.getMainLooper())
                            .postDelayed(this::restartApp, 1500);
                });
            } catch (UserRecoverableAuthIOException e) {
                Log.w(TAG, "Drive import: auth required", e);
                // On a consent error the retry is performImportFromDrive itself, so the
                // confirmation dialog is skipped the second time.
                AppDatabase.getInstance(this);
                runOnUiThread(() -> pd.dismiss());
                handleUserRecoverableAuth(e, this::performImportFromDrive);
            } catch (Exception e) {
                Log.e(TAG, "Import failed", e);
                final String msg = errorMessage(e);
                // Reopens the database in case the failure happened after closeInstance.
                AppDatabase.getInstance(this);
                runOnUiThread(() -> {
                    pd.dismiss();
                    Toast.makeText(this, "Import failed: " + msg, Toast.LENGTH_LONG).show();
                });
            }
        }).start();
    }

    // ══════════════════════════════════════════════════════════════
    // RESCHEDULE ALL REMINDERS AFTER RESTORE
    // ══════════════════════════════════════════════════════════════

    private void rescheduleAllReminders(AppDatabase db) {
        // Each entity type sits in its own try, so a failure for one type does not stop scheduling
        // for the others; the failures are swallowed.
        try {
            List<EventEntity> activeEvents = db.eventDao().getAllEventsSync();
            for (EventEntity event : activeEvents) {
                // Events with their reminder turned off are not scheduled.
                if (!event.reminderEnabled) continue;
                // schedule() takes the day from eventDate and skips a reminder already past.
                EventReminderScheduler.schedule(this, event);
            }
        } catch (Exception e) { }

        try {
            List<RecurringExpenseEntity> activeRecurring =
                    db.recurringExpenseDao().getActiveRecurringSync();
            // Every row that getActiveRecurringSync returns is scheduled, with no per-row reminder
            // flag checked here.
            for (RecurringExpenseEntity r : activeRecurring)
                RecurringReminderScheduler.schedule(this, r);
        } catch (Exception e) { }

        try {
            List<LoanEntity> activeLoans = db.loanDao().getActiveLoansSync();
            for (LoanEntity loan : activeLoans) {
                if (!loan.reminderEnabled) continue;
                // Loan reminders are scheduled from the due day of the month, the days-before
                // offset, the time of day and the entity name, not from the loan's ID.
                LoanReminderScheduler.schedule(this,
                        loan.dueDayOfMonth, loan.reminderDaysBefore,
                        loan.reminderHour, loan.reminderMinute, loan.entityName);
            }
        } catch (Exception e) { }
    }

    // ══════════════════════════════════════════════════════════════
    // DELETE ALL DATA
    // ══════════════════════════════════════════════════════════════

    private void confirmDeleteAllData() {
        // First of two confirmations; only the second dialog starts the deletion.
        new AlertDialog.Builder(this)
                .setTitle("⚠️ Delete All Data")
                .setMessage("This will permanently delete:\n\n"
                        + "• All expenses & income\n"
                        + "• All events & reminders\n"
                        + "• All loans & payments\n"
                        + "• All recurring expenses\n"
                        + "• All folders & documents\n"
                        + "• All notes\n"
                        + "• All notifications\n\n"
                        + "This CANNOT be undone!")
                .setPositiveButton("Delete Everything", (d, w)
                        -> confirmDeleteAllDataFinal())
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void confirmDeleteAllDataFinal() {
        new AlertDialog.Builder(this)
                .setTitle("Last Warning")
                .setMessage("All data will be permanently deleted.")
                .setPositiveButton("Yes, Delete All", (d, w) -> {
                    // The deletion runs on a worker thread behind a non-cancelable dialog.
                    ProgressDialog pd = showProgress("Deleting all data...");
                    new Thread(() -> {
                        try {
                            AppDatabase db = AppDatabase.getInstance(this);

                            // 1. Cancel all alarms FIRST before deleting data
                            cancelAllReminders(db);

                            // 2. Wipe DB
                            db.runInTransaction(() -> {
                                // All deletions run in one transaction, so if one of them throws,
                                // the rest roll back and the outer catch reports the error.
                                db.expenseDao().deleteAll();
                                db.incomeDao().deleteAll();
                                db.categoryDao().deleteAll();
                                db.loanDao().deleteAll();
                                db.loanPaymentDao().deleteAll();
                                db.deletedTransactionDao().clearAll();
                                db.eventDao().deleteAll();
                                db.appNotificationDao().clearAll();
                                db.recurringExpenseDao().deleteAll();
                                db.noteDao().deleteAll();
                                db.documentDao().deleteAll();
                                db.folderDao().deleteAll();
                                // A failure while clearing this table is swallowed, so it cannot
                                // roll back the other deletions in the transaction.
                                try { db.transactionDao().deleteAll(); }
                                catch (Exception e) { }
                            });

                            // 3. Re-seed default categories
                            DefaultDataSeeder.reseedAfterDelete(this);

                            // 4. Delete document files from storage
                            deleteDocumentFiles();

                            // 5. Clear backup preferences
                            getSharedPreferences("backup_prefs", MODE_PRIVATE)
                                    .edit().clear().apply();

                            // The restart comes 1 s after the toast, so the app comes back up with
                            // the reseeded data.
                            runOnUiThread(() -> {
                                pd.dismiss();
                                Toast.makeText(this, "All data deleted.",
                                        Toast.LENGTH_SHORT).show();
                                // 6. Restart app
                                new Handler(Looper.getMainLooper())
                                        .postDelayed(this::restartApp, 1000);
                            });
                        } catch (Exception e) {
                            Log.e(TAG, "Delete all failed", e);
                            final String msg = errorMessage(e);
                            runOnUiThread(() -> {
                                pd.dismiss();
                                Toast.makeText(this, "Error: " + msg,
                                        Toast.LENGTH_SHORT).show();
                            });
                        }
                    }).start();
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Empties the Pictures and Downloads external-files folders that backups zip; errors are
     * swallowed.
     */
    private void deleteDocumentFiles() {
        try {
            File picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (picturesDir != null) deleteDir(picturesDir);
            File downloadsDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (downloadsDir != null) deleteDir(downloadsDir);
        } catch (Exception e) { }
    }

    /**
     * Deletes each file under dir and recurses into subfolders; the folders themselves are kept
     * and failed deletes are ignored.
     */
    private void deleteDir(File dir) {
        if (dir == null || !dir.exists()) return;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) deleteDir(f);
                else f.delete();
            }
        }
    }

    /**
     * Cancels all scheduled reminders before data is wiped.
     * Must be called BEFORE deleting from DB —
     * the IDs are needed to cancel them.
     */
    private void cancelAllReminders(AppDatabase db) {
        // Cancel all event reminders
        try {
            List<EventEntity> events = db.eventDao().getAllEventsSync();
            for (EventEntity event : events) {
                // Every event's alarm is cancelled by ID, whether or not its reminder was enabled.
                EventReminderScheduler.cancel(this, event.id);
            }
        } catch (Exception e) { }

        // Cancel all recurring reminders
        try {
            List<RecurringExpenseEntity> recurring =
                    db.recurringExpenseDao().getActiveRecurringSync();
            for (RecurringExpenseEntity r : recurring) {
                // Only the recurring items that getActiveRecurringSync returns are cancelled.
                RecurringReminderScheduler.cancel(this, r.id);
            }
        } catch (Exception e) { }

        // Cancel all loan reminders
        try {
            List<LoanEntity> loans = db.loanDao().getActiveLoansSync();
            for (LoanEntity loan : loans) {
                if (loan.reminderEnabled) {
                    // Loan alarms are cancelled by entity name, matching how
                    // rescheduleAllReminders schedules them, and only for loans with reminders
                    // enabled.
                    LoanReminderScheduler.cancel(this, loan.entityName);
                }
            }
        } catch (Exception e) { }
    }

    // ══════════════════════════════════════════════════════════════
    // DRIVE HELPERS
    // ══════════════════════════════════════════════════════════════

    private String getOrCreateDriveFolder() throws IOException {
        // Look for single CybeNixBackup folder
        FileList result = driveService.files().list()
                .setQ("mimeType='application/vnd.google-apps.folder'"
                        + " and name='" + DRIVE_FOLDER
                        + "' and trashed=false")
                .setSpaces("drive")
                .setFields("files(id,name)")
                .execute();
        // Several folders can share the name; the first one the list returns is used.
        if (!result.getFiles().isEmpty())
            return result.getFiles().get(0).getId();

        // Fallback: check DailyExpenseBackup and rename it
        FileList oldResult = driveService.files().list()
                .setQ("mimeType='application/vnd.google-apps.folder'"
                        + " and name='" + DRIVE_FOLDER_OLD
                        + "' and trashed=false")
                .setSpaces("drive")
                .setFields("files(id)")
                .execute();
        if (!oldResult.getFiles().isEmpty()) {
            // The found folder is renamed in place with a metadata-only update and its ID is
            // returned, so findDriveFile still finds the files already in it.
            String oldId = oldResult.getFiles().get(0).getId();
            com.google.api.services.drive.model.File renamed =
                    new com.google.api.services.drive.model.File();
            renamed.setName(DRIVE_FOLDER);
            driveService.files().update(oldId, renamed).execute();
            return oldId;
        }

        // Create new
        com.google.api.services.drive.model.File fm =
                new com.google.api.services.drive.model.File();
        // A new folder gets no parent, so Drive places it at the root of My Drive; only its id is
        // fetched.
        fm.setName(DRIVE_FOLDER);
        fm.setMimeType("application/vnd.google-apps.folder");
        return driveService.files().create(fm)
                .setFields("id").execute().getId();
    }

    /**
     * Returns the ID of the first non-trashed file named name inside folderId, or else of the
     * first file named dailyexpense_backup.zip, or else null.
     */
    private String findDriveFile(String folderId, String name)
            throws IOException {
        FileList result = driveService.files().list()
                .setQ("name='" + name + "' and '" + folderId
                        + "' in parents and trashed=false")
                .setSpaces("drive")
                .setFields("files(id)")
                .execute();
        if (!result.getFiles().isEmpty())
            return result.getFiles().get(0).getId();

        // Second lookup for the other file name; export then updates that file rather than
        // creating a new one.
        FileList oldResult = driveService.files().list()
                .setQ("name='dailyexpense_backup.zip' and '"
                        + folderId + "' in parents and trashed=false")
                .setSpaces("drive")
                .setFields("files(id)")
                .execute();
        if (!oldResult.getFiles().isEmpty())
            return oldResult.getFiles().get(0).getId();

        return null;
    }

    // ══════════════════════════════════════════════════════════════
    // HELPERS
    // ══════════════════════════════════════════════════════════════

    private void copyFile(File src, File dst) throws IOException {
        // Copies in 8 KB chunks; dst is created or truncated, and both streams close even if a
        // write fails.
        try (FileInputStream in = new FileInputStream(src);
             FileOutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) out.write(buf, 0, len);
        }
    }

    /**
     * Falls back to the exception's class name when there is no message, e.g. a
     * NullPointerException without a message gives "NullPointerException (no message — check
     * Logcat)".
     */
    private String errorMessage(Exception e) {
        if (e.getMessage() != null) return e.getMessage();
        return e.getClass().getSimpleName()
                + " (no message — check Logcat)";
    }

    /**
     * Starts the launcher activity in a new task with CLEAR_TOP, then finishAffinity closes this
     * activity and the ones below it in the task; without a launch intent it only closes them.
     */
    private void restartApp() {
        Intent intent = getPackageManager()
                .getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finishAffinity();
    }

    /**
     * Shown at once and not cancelable, so every caller must dismiss it on each path, early
     * returns included.
     */
    private ProgressDialog showProgress(String msg) {
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(msg);
        pd.setCancelable(false);
        pd.show();
        return pd;
    }

    /**
     * Uses 1024-based units with one decimal above bytes: 500 gives 500 B, 1536 gives 1.5 KB and
     * 3,145,728 gives 3.0 MB. The decimal mark follows the device locale.
     */
    private String formatSize(long bytes) {
        if (bytes < 1024) return bytes + " B";
        else if (bytes < 1024 * 1024)
            return String.format(Locale.getDefault(),
                    "%.1f KB", bytes / 1024.0);
        else return String.format(Locale.getDefault(),
                "%.1f MB", bytes / (1024.0 * 1024.0));
    }
}
