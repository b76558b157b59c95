/*
 * Keeps the pages of one stored document as a list of content URI strings, and the thumbnail grid
 * shows that same list. The camera, gallery and remove handlers change the list on the UI thread
 * and then call showPages. onCreate wires the views, then loads the row on a worker thread, and
 * bind fills the form from it; save does nothing until that load has set doc. New page files are
 * created and copied with AddDocumentActivity's helpers, so they land in the app's external
 * Pictures folder under the same FileProvider authority. save rebuilds pagePaths, filePath, the
 * page count and the size from the list. For a PDF, save changes only the title, notes and
 * updatedAt.
 */
package com.cybenix.app;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.cybenix.app.adapters.PageThumbnailAdapter;
import com.cybenix.app.data.DocumentEntity;
import com.cybenix.app.data.database.AppDatabase;
import com.cybenix.app.databinding.ActivityEditDocumentBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.json.JSONArray;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits the document in the "doc_id" extra: title and notes, and for image documents the pages
 * (remove any, add more from the camera or gallery). Save writes them back and closes. A PDF has
 * no image pages, so only its title and notes are offered.
 */
public class EditDocumentActivity extends BaseActivity {

    private ActivityEditDocumentBinding binding;
    /**
     * The loaded row. It is null until bind runs, and save changes it in place.
     */
    private DocumentEntity doc;
    /** Page URIs, held by reference by the adapter. */
    private final List<String> pages = new ArrayList<>();
    private PageThumbnailAdapter adapter;
    /** Where the camera writes a new page. */
    private File photoFile;

    private final ActivityResultLauncher<Uri> takePicture =
            registerForActivityResult(new ActivityResultContracts.TakePicture(), ok -> {
                // A cancelled capture leaves behind the empty file from newFile, so that file is
                // deleted and the page list stays unchanged.
                if (!ok) { photoFile.delete(); return; }
                // The new page is stored as the file's content URI, the same form
                // AddDocumentActivity writes.
                pages.add(AddDocumentActivity.uriOf(this, photoFile));
                showPages();
            });

    private final ActivityResultLauncher<String> pickImages =
            registerForActivityResult(new ActivityResultContracts.GetMultipleContents(), uris ->
                    new Thread(() -> {
                        List<String> added = new ArrayList<>();
                        try {
                            // A cancelled picker delivers an empty list, which adds no pages but
                            // still refreshes the view.
                            for (Uri u : uris) {
                                added.add(AddDocumentActivity.copyIn(this, u,
                                        Environment.DIRECTORY_PICTURES, ".jpg"));
                            }
                        } catch (Exception ignored) {
                            // Keeps the pages copied before the failure.
                        }
                        // pages is changed only on the UI thread, in one addAll, because the
                        // adapter reads the same list.
                        runOnUiThread(() -> { pages.addAll(added); showPages(); });
                    }).start());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEditDocumentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        long docId = getIntent().getLongExtra("doc_id", -1);
        // -1 is the default for a missing extra, so there is no document to edit.
        if (docId == -1) { finish(); return; }

        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        applyKeyboardInsets(binding.buttonContainer, binding.nestedScrollView);

        // The adapter shares this list, so removing by position and rebinding is all a removal
        // needs. The change reaches the database only through save.
        adapter = new PageThumbnailAdapter(pages, position -> {
            pages.remove(position);
            showPages();
        });
        // Three thumbnails per row.
        binding.rvPages.setLayoutManager(new GridLayoutManager(this, 3));
        binding.rvPages.setAdapter(adapter);

        binding.tvAddMore.setOnClickListener(v -> showAddOptions());
        binding.btnSave.setOnClickListener(v -> save());
        binding.btnCancel.setOnClickListener(v -> finish());

        new Thread(() -> {
            DocumentEntity d = AppDatabase.getInstance(this).documentDao().getDocumentByIdSync(docId);
            runOnUiThread(() -> bind(d));
        }).start();
    }

    private void bind(DocumentEntity d) {
        // A row that no longer exists closes the screen.
        if (d == null) { finish(); return; }
        doc = d;
        binding.etTitle.setText(d.title);
        binding.etNotes.setText(d.notes);
        // For a PDF the page section is hidden and pages stays empty. save relies on this by
        // skipping the page fields for PDFs.
        if ("PDF".equals(d.fileType)) {
            binding.layoutPages.setVisibility(View.GONE);
            return;
        }
        // pagePaths is a JSON array of URIs; filePath stands in when it gives none.
        if (d.pagePaths != null && !d.pagePaths.isEmpty()) {
            try {
                JSONArray arr = new JSONArray(d.pagePaths);
                for (int i = 0; i < arr.length(); i++) pages.add(arr.getString(i));
            } catch (Exception ignored) {}
        }
        // Example: pagePaths "[]" with filePath set gives no entries from the array, so filePath
        // becomes the only page.
        if (pages.isEmpty() && d.filePath != null) pages.add(d.filePath);
        showPages();
    }

    /** Rebinds every row, so the pages after a removed one renumber. */
    private void showPages() {
        adapter.notifyDataSetChanged();
        // Example: a size of 1 shows "1 page", while 0 and 3 show "0 pages" and "3 pages".
        binding.tvPageCount.setText(pages.size() + (pages.size() == 1 ? " page" : " pages"));
        binding.layoutEmpty.setVisibility(pages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showAddOptions() {
        String[] options = {"📷 Take Photo", "🖼 Choose from Gallery"};
        new MaterialAlertDialogBuilder(this)
                .setTitle("Add Pages")
                .setItems(options, (d, which) -> {
                    // Index 1 is the gallery. Index 0 opens the camera.
                    if (which == 1) { pickImages.launch("image/*"); return; }
                    try {
                        // The camera writes into a new file in the external Pictures folder, and
                        // takePicture receives that file's provider URI.
                        photoFile = AddDocumentActivity.newFile(this, Environment.DIRECTORY_PICTURES, ".jpg");
                    } catch (IOException e) {
                        // If the file cannot be created, the dialog closes and no page is added.
                        return;
                    }
                    takePicture.launch(FileProvider.getUriForFile(this, AddDocumentActivity.AUTHORITY, photoFile));
                })
                .show();
    }

    private void save() {
        // Not loaded yet.
        if (doc == null) return;
        String title = binding.etTitle.getText() != null ? binding.etTitle.getText().toString().trim() : "";
        // A blank title keeps the old one, as the rename dialogs do.
        if (!title.isEmpty()) doc.title = title;
        doc.notes = binding.etNotes.getText() != null ? binding.etNotes.getText().toString().trim() : "";
        // updatedAt is stamped for PDFs as well as image documents.
        doc.updatedAt = System.currentTimeMillis();
        boolean pdf = "PDF".equals(doc.fileType);
        if (!pdf) {
            doc.pagePaths = new JSONArray(pages).toString();
            // An empty list stores a null filePath and a count of zero pages.
            doc.filePath  = pages.isEmpty() ? null : pages.get(0);
            doc.pages     = pages.size();
        }
        // A snapshot, so the worker measures the pages as they were at save time even if the list
        // changes afterwards.
        List<String> saved = new ArrayList<>(pages);
        new Thread(() -> {
            // sizeOf queries a provider for each page, so it runs here on the worker thread. A PDF
            // keeps its stored size.
            if (!pdf) doc.sizeBytes = AddDocumentActivity.sizeOf(this, saved);
            AppDatabase.getInstance(this).documentDao().update(doc);
            runOnUiThread(this::finish);
        }).start();
    }
}
