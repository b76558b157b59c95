package com.cybenix.app;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.cybenix.app.data.DocumentEntity;
import com.cybenix.app.data.database.AppDatabase;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adds a document to the folder in "folder_id" from the capture in "capture_type" (0 camera,
 * 1 gallery images, 2 PDF). It has no screen of its own: it opens the camera or picker, copies
 * what comes back into the app's external Pictures or Download folder (the folders the backup
 * zips), stores the document with its pages as FileProvider URIs, refreshes the folder's count
 * and closes. Title, notes and pages are changed afterwards in EditDocumentActivity.
 */
public class AddDocumentActivity extends BaseActivity {

    /** Authority of the FileProvider in the manifest; its folders are in res/xml/file_paths.xml. */
    public static final String AUTHORITY = "com.cybenix.app.fileprovider";

    private long folderId;
    /** Where the camera writes the photo. */
    private File photoFile;

    private final ActivityResultLauncher<Uri> takePicture =
            registerForActivityResult(new ActivityResultContracts.TakePicture(), ok -> {
                if (!ok) { photoFile.delete(); finish(); return; }
                new Thread(() -> insert(Collections.singletonList(uriOf(this, photoFile)), "IMAGE"))
                        .start();
            });

    private final ActivityResultLauncher<String> pickImages =
            registerForActivityResult(new ActivityResultContracts.GetMultipleContents(),
                    uris -> copyAndInsert(uris, Environment.DIRECTORY_PICTURES, ".jpg", "IMAGE"));

    private final ActivityResultLauncher<String[]> pickPdf =
            registerForActivityResult(new ActivityResultContracts.OpenDocument(), uri ->
                    copyAndInsert(uri == null ? Collections.emptyList() : Collections.singletonList(uri),
                            Environment.DIRECTORY_DOWNLOADS, ".pdf", "PDF"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        folderId = getIntent().getLongExtra("folder_id", -1);
        if (folderId == -1) { finish(); return; }
        // On a re-creation the camera or picker is already open and its result still comes here.
        if (savedInstanceState != null) return;

        int captureType = getIntent().getIntExtra("capture_type", 1);
        if (captureType == 0) {
            try {
                photoFile = newFile(this, Environment.DIRECTORY_PICTURES, ".jpg");
            } catch (IOException e) {
                failed();
                return;
            }
            takePicture.launch(FileProvider.getUriForFile(this, AUTHORITY, photoFile));
        } else if (captureType == 2) {
            pickPdf.launch(new String[]{"application/pdf"});
        } else {
            pickImages.launch("image/*");
        }
    }

    /** Copies the picked files in on a worker thread, then stores them as one document. */
    private void copyAndInsert(List<Uri> sources, String dirType, String ext, String fileType) {
        // The picker was cancelled.
        if (sources.isEmpty()) { finish(); return; }
        new Thread(() -> {
            List<String> pages = new ArrayList<>();
            try {
                for (Uri src : sources) pages.add(copyIn(this, src, dirType, ext));
            } catch (Exception e) {
                runOnUiThread(this::failed);
                return;
            }
            insert(pages, fileType);
        }).start();
    }

    /** Runs on a worker thread: writes the row and the folder's new count, then closes. */
    private void insert(List<String> pages, String fileType) {
        long now = System.currentTimeMillis();
        DocumentEntity doc = new DocumentEntity();
        doc.folderId  = folderId;
        doc.title     = ("PDF".equals(fileType) ? "PDF " : "Document ")
                + new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(now));
        doc.fileType  = fileType;
        doc.filePath  = pages.get(0);
        doc.pagePaths = new JSONArray(pages).toString();
        doc.pages     = pages.size();
        doc.sizeBytes = sizeOf(this, pages);
        doc.createdAt = now;
        doc.updatedAt = now;
        AppDatabase db = AppDatabase.getInstance(this);
        db.documentDao().insert(doc);
        db.folderDao().refreshDocCount(folderId);
        runOnUiThread(() -> {
            Toast.makeText(this, "Document saved", Toast.LENGTH_SHORT).show();
            finish();
        });
    }

    private void failed() {
        Toast.makeText(this, "Could not add the document", Toast.LENGTH_SHORT).show();
        finish();
    }

    // ── Files (also used by EditDocumentActivity) ────────────────────────────

    /** A new empty file with a unique name in the app's external dirType folder. */
    static File newFile(Context ctx, String dirType, String ext) throws IOException {
        return File.createTempFile("DOC_", ext, ctx.getExternalFilesDir(dirType));
    }

    /** The shareable content:// URI of a file in one of the provider's folders. */
    static String uriOf(Context ctx, File file) {
        return FileProvider.getUriForFile(ctx, AUTHORITY, file).toString();
    }

    /** Copies src into a new file in dirType and returns that file's content:// URI. */
    static String copyIn(Context ctx, Uri src, String dirType, String ext) throws IOException {
        File dest = newFile(ctx, dirType, ext);
        try (InputStream in = ctx.getContentResolver().openInputStream(src);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return uriOf(ctx, dest);
    }

    /** The pages' total size in bytes, as their provider reports it. */
    static long sizeOf(Context ctx, List<String> pages) {
        long size = 0;
        for (String page : pages) {
            try (Cursor c = ctx.getContentResolver().query(Uri.parse(page),
                    new String[]{OpenableColumns.SIZE}, null, null, null)) {
                if (c != null && c.moveToFirst()) size += c.getLong(0);
            }
        }
        return size;
    }
}
