/*
 * Checks the last-backup text first with empty preferences, then with both timestamps written
 * straight into backup_prefs.
 */
package com.cybenix.app.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The last-backup date shown is the later of the local and Drive backups, "Never" before either. */
@RunWith(RobolectricTestRunner.class)
public class BackupPreferencesTest {

    @Test
    public void lastBackupDateIsTheLaterOfLocalAndDrive() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("Never", BackupPreferences.getLastBackupDate(ctx));

        long local = 1_700_000_000_000L;
        // The Drive time is three days after the local one, so the expected text is the Drive
        // time's.
        long drive = local + 3 * 86_400_000L;
        ctx.getSharedPreferences("backup_prefs", Context.MODE_PRIVATE).edit()
                .putLong("last_local", local).putLong("last_drive", drive).commit();

        // Formatting in the default locale and time zone lets the expected text match wherever the
        // test runs.
        String expected = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(drive));
        assertEquals(expected, BackupPreferences.getLastBackupDate(ctx));
    }
}
