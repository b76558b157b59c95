/*
 * Shows document folders in a grid and documents in a list, and lets the user search, add, rename,
 * move, delete and share them. Both lists are fed by LiveData queries from AppDatabase. The search
 * watcher chooses which query drives showDocs through the shared searchResults field. Database
 * writes and synchronous folder reads run on new plain threads, and any dialog built from their
 * results is posted back with runOnUiThread. Default folders are inserted only when the folder
 * table reads empty.
 */
package com.cybenix.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenix.app.adapters.DocumentAdapter;
import com.cybenix.app.adapters.FolderAdapter;
import com.cybenix.app.data.DocumentEntity;
import com.cybenix.app.data.FolderEntity;
import com.cybenix.app.data.database.AppDatabase;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * All Documents screen — category folders grid + recent docs list + FAB to add.
 */
public class DocumentsActivity extends BaseActivity {

    /**
     * Intent key for the folder id, sent to both FolderDocumentsActivity and AddDocumentActivity;
     * the other extras in this class use literal keys.
     */
    public static final String EXTRA_FOLDER_ID = "folder_id";

    private RecyclerView rvFolders, rvRecentDocs;
    private ExtendedFloatingActionButton fabAddDoc;
    private TextInputEditText etSearch;
    private FolderAdapter folderAdapter;
    private DocumentAdapter docAdapter;
    /** Every document, and the latest search's results while a search is typed. */
    private LiveData<List<DocumentEntity>> allDocs, searchResults;

    // Default folders seeded when the database has none
    private static final String[][] DEFAULT_FOLDERS = {
        {"🏠", "Home",         "#E53935"},
        {"👤", "Personal",     "#8E24AA"},
        {"💊", "Medicine",     "#00897B"},
        {"📜", "Certificates", "#FB8C00"},
        {"💼", "Work",         "#1E88E5"},
        {"🏦", "Finance",      "#43A047"},
        {"📚", "Education",    "#F4511E"},
        {"🚗", "Vehicle",      "#6D4C41"},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        rvFolders    = findViewById(R.id.rvFolders);
        rvRecentDocs = findViewById(R.id.rvRecentDocs);
        fabAddDoc    = findViewById(R.id.fabAddDoc);
        etSearch     = findViewById(R.id.etSearch);
        applyBottomInsetAsMargin(fabAddDoc, 24);

        // Views are looked up before the setup calls because those methods use the fields.
        // setupRecentDocs must run before a search can be cleared, since the search watcher reads
        // allDocs when the query becomes empty.
        setupFolders();
        setupRecentDocs();
        setupSearch();
        setupFab();

        // Seed default folders if DB is empty
        seedDefaultFolders();

        // Add folder button
        TextView tvAddFolder = findViewById(R.id.tvAddFolder);
        tvAddFolder.setOnClickListener(v -> showCreateFolderDialog());
    }

    private void setupFolders() {
        // A tap opens the folder's own screen with its id, name and icon; a long press opens the
        // rename/delete menu.
        folderAdapter = new FolderAdapter(new FolderAdapter.OnFolderClick() {
            @Override public void onClick(FolderEntity folder) {
                Intent intent = new Intent(DocumentsActivity.this, FolderDocumentsActivity.class);
                intent.putExtra(EXTRA_FOLDER_ID, folder.id);
                intent.putExtra("folder_name", folder.name);
                intent.putExtra("folder_icon", folder.icon);
                startActivity(intent);
            }
            @Override public void onLongClick(FolderEntity folder) {
                showFolderOptions(folder);
            }
        });
        // Four folders per row.
        rvFolders.setLayoutManager(new GridLayoutManager(this, 4));
        rvFolders.setAdapter(folderAdapter);

        // The observer is tied to this activity's lifecycle, and each emission of the folder table
        // replaces the adapter's list. Seeded, created, renamed and deleted folders all reach the
        // grid this way rather than through direct adapter calls.
        AppDatabase.getInstance(this).folderDao().getAllFolders()
            .observe(this, folders -> folderAdapter.submitList(folders));
    }

    private void setupRecentDocs() {
        // Each adapter callback hands the document to one private method below; onSharePage also
        // passes the page index chosen in the adapter.
        docAdapter = new DocumentAdapter(new DocumentAdapter.OnDocumentAction() {
            @Override public void onClick(DocumentEntity doc) {
                openDocument(doc);
            }
            @Override public void onEdit(DocumentEntity doc) {
                openEditDocument(doc);
            }
            @Override public void onRename(DocumentEntity doc) {
                showRenameDialog(doc);
            }
            @Override public void onMove(DocumentEntity doc) {
                showMoveDialog(doc);
            }
            @Override public void onDelete(DocumentEntity doc) {
                confirmDeleteDoc(doc);
            }
            @Override public void onShare(DocumentEntity doc) {
                shareDocument(doc);
            }
            @Override
            public void onSharePage(DocumentEntity doc, int pageIndex) {
                // Share specific page
                shareDocumentPage(doc, pageIndex);
            }
        });
        rvRecentDocs.setLayoutManager(new LinearLayoutManager(this));
        rvRecentDocs.setAdapter(docAdapter);

        // Kept in a field so the search watcher can read its latest value without querying again.
        allDocs = AppDatabase.getInstance(this).documentDao().getAllDocuments();
        // While a search is typed its results are shown, not every document.
        allDocs.observe(this, docs -> { if (searchResults == null) showDocs(docs); });
    }

    /** Shows the documents, or the empty-state layout when there are none. */
    private void showDocs(List<DocumentEntity> docs) {
        // A null list is treated like an empty one, which covers allDocs.getValue() before the
        // first emission. In the empty case the adapter is only hidden, not given a new list.
        LinearLayout layoutEmpty = findViewById(R.id.layoutEmptyDocs);
        if (docs == null || docs.isEmpty()) {
            layoutEmpty.setVisibility(View.VISIBLE);
            rvRecentDocs.setVisibility(View.GONE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
            rvRecentDocs.setVisibility(View.VISIBLE);
            docAdapter.submitList(docs);
        }
    }

    private void setupSearch() {
        TextView tvRecentLabel = findViewById(R.id.tvRecentLabel);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int st, int c, int a) {}
            @Override public void onTextChanged(CharSequence s, int st, int b, int c) {}
            @Override public void afterTextChanged(Editable s) {
                // Trimming makes a query of only spaces count as empty, which restores the full
                // list.
                String query = s.toString().trim();
                // Only the latest search is observed.
                if (searchResults != null) searchResults.removeObservers(DocumentsActivity.this);
                // An empty query restores the label and the full list as shown on opening.
                if (query.isEmpty()) {
                    searchResults = null;
                    tvRecentLabel.setText("RECENT DOCUMENTS");
                    // Reuses the last emitted value instead of re-querying; if nothing has been
                    // emitted yet, this is null and the empty state shows.
                    showDocs(allDocs.getValue());
                    return;
                }
                tvRecentLabel.setText("SEARCH RESULTS");
                // Every non-empty keystroke creates a new query LiveData. The previous one was
                // unobserved above, so a slower result from an older query cannot overwrite newer
                // results. Example: typing "ta" then "tax" leaves only the "tax" query observed.
                searchResults = AppDatabase.getInstance(DocumentsActivity.this)
                    .documentDao().searchDocuments(query);
                searchResults.observe(DocumentsActivity.this, DocumentsActivity.this::showDocs);
            }
        });
    }

    private void setupFab() {
        fabAddDoc.setOnClickListener(v -> showAddDocumentOptions());
    }

    private void showAddDocumentOptions() {
        // The chosen index (0 camera, 1 gallery, 2 PDF) is passed on unchanged as capture_type.
        String[] options = {"📷 Scan Document (Camera)", "🖼 Choose  from Gallery", "📄 Import PDF"};
        new MaterialAlertDialogBuilder(this)
            .setTitle("Add Document")
            .setItems(options, (dialog, which) -> {
                // Pick a folder, then open the add-document screen
                showFolderPickerThenCapture(which);
            }).show();
    }

    private void showFolderPickerThenCapture(int captureType) {
        // getAllFoldersSync blocks, so it runs on a worker thread, and the dialog is built on the
        // UI thread. If the table is empty, the picker shows no items.
        new Thread(() -> {
            List<FolderEntity> folders =
                AppDatabase.getInstance(this).folderDao().getAllFoldersSync();
            runOnUiThread(() -> {
                String[] names = new String[folders.size()];
                for (int i = 0; i < folders.size(); i++)
                    names[i] = folders.get(i).icon + " " + folders.get(i).name;

                new MaterialAlertDialogBuilder(this)
                    .setTitle("Save to Folder")
                    .setItems(names, (dialog, f) -> {
                        // f indexes the same list that built names, so the chosen label and the
                        // folder id always match.
                        long folderId = folders.get(f).id;
                        Intent intent = new Intent(this, AddDocumentActivity.class);
                        intent.putExtra(EXTRA_FOLDER_ID, folderId);
                        intent.putExtra("capture_type", captureType);
                        startActivity(intent);
                    }).show();
            });
        }).start();
    }

    private void showFolderOptions(FolderEntity folder) {
        String[] options = {"Rename", "Delete Folder"};
        new androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle(folder.icon + " " + folder.name)
            .setItems(options, (d, which) -> {
                // Index 0 renames; any other index, which here can only be 1, deletes.
                if (which == 0) showRenameFolderDialog(folder);
                else confirmDeleteFolder(folder);
            }).show();
    }

    private void showRenameFolderDialog(FolderEntity folder) {
        View v = getLayoutInflater().inflate(R.layout.dialog_input, null);
        TextInputEditText et = v.findViewById(R.id.etInput);
        et.setText(folder.name);
        new MaterialAlertDialogBuilder(this)
            .setTitle("Rename Folder")
            .setView(v)
            .setPositiveButton("Rename", (d, w) -> {
                // A null or blank entry is ignored and the dialog simply closes without a write.
                String name = et.getText() != null ? et.getText().toString().trim() : "";
                if (!name.isEmpty()) {
                    // The new name goes on a copy, so the shown item stays as it is and the
                    // list's diff sees the change when the table re-emits.
                    FolderEntity renamed = new FolderEntity(name, folder.icon, folder.color);
                    // Copying id makes the update hit the same row. createdAt and docCount are
                    // carried over so the rename does not overwrite them with the new object's
                    // values.
                    renamed.id = folder.id;
                    renamed.createdAt = folder.createdAt;
                    renamed.docCount = folder.docCount;
                    new Thread(() ->
                        AppDatabase.getInstance(this).folderDao().update(renamed)).start();
                }
            }).setNegativeButton("Cancel", null).show();
    }

    private void confirmDeleteFolder(FolderEntity folder) {
        new androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle("Delete Folder")
            .setMessage("Delete \"" + folder.name + "\" and all its documents?")
            .setPositiveButton("Delete", (d, w) -> new Thread(() -> {
                // The folder's documents are removed first, then the folder row; these are two
                // separate calls. Both lists refresh through their observers.
                AppDatabase db = AppDatabase.getInstance(this);
                db.documentDao().deleteAllInFolder(folder.id);
                db.folderDao().deleteById(folder.id);
            }).start())
            .setNegativeButton("Cancel", null).show();
    }

    private void showCreateFolderDialog() {
        // Predefined emoji options the user can tap to pick a folder icon
        String[] emojiOptions = {
            "📁","🏠","👤","💊","📜","💼","🏦","📚","🚗","🎵",
            "✈","❤","🏋","🍔","🎓","📷","🔑","⚡"
        };

        // The icon row is filled in code from emojiOptions rather than from the layout file.
        View v = getLayoutInflater().inflate(R.layout.dialog_create_folder, null);
        TextInputEditText etName        = v.findViewById(R.id.etFolderName);
        LinearLayout layoutIconPicker   = v.findViewById(R.id.layoutIconPicker);

        // Track the currently selected emoji
        String[] selectedEmoji = { "📁" };

        // Build emoji tap targets dynamically
        for (String emoji : emojiOptions) {
            TextView tv = new TextView(this);
            tv.setText(emoji);
            tv.setTextSize(24f);
            tv.setGravity(android.view.Gravity.CENTER);

            // Size in dp → px
            int size = (int)(52 * getResources().getDisplayMetrics().density);
            int margin = (int)(6 * getResources().getDisplayMetrics().density);

            LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            tv.setLayoutParams(lp);
            tv.setBackgroundResource(R.drawable.bg_icon_unselected);
            tv.setClickable(true);
            tv.setFocusable(true);

            tv.setOnClickListener(view -> {
                // Deselect all other emojis, highlight this one
                for (int i = 0; i < layoutIconPicker.getChildCount(); i++) {
                    layoutIconPicker.getChildAt(i)
                        .setBackgroundResource(R.drawable.bg_icon_unselected);
                }
                tv.setBackgroundResource(R.drawable.bg_icon_selected);
                // A one-element array lets the click lambda change the choice, since captured
                // locals must be effectively final.
                selectedEmoji[0] = emoji;
            });

            layoutIconPicker.addView(tv);
        }

        // Pre-select first emoji
        if (layoutIconPicker.getChildCount() > 0) {
            // The first option is "📁", the same as selectedEmoji's starting value, so the
            // highlight and the stored choice agree before any tap.
            layoutIconPicker.getChildAt(0)
                .setBackgroundResource(R.drawable.bg_icon_selected);
        }

        new MaterialAlertDialogBuilder(this)
            .setTitle("New Folder")
            .setView(v)
            .setPositiveButton("Create", (d, w) -> {
                String name = etName.getText() != null
                    ? etName.getText().toString().trim() : "";
                if (!name.isEmpty()) {
                    String icon  = selectedEmoji[0];
                    // Every folder created here gets this fixed colour; only the seeded folders
                    // have their own colours.
                    String color = "#1E88E5";
                    FolderEntity folder = new FolderEntity(name, icon, color);
                    new Thread(() ->
                        AppDatabase.getInstance(this).folderDao().insert(folder)).start();
                }
            })
            .setNegativeButton("Cancel", null)
            .show();
    }

    private void openDocument(DocumentEntity doc) {
        Intent intent = new Intent(this, DocumentViewerActivity.class);
        // The viewer receives only the id under "doc_id".
        intent.putExtra("doc_id", doc.id);
        startActivity(intent);
    }

    private void showRenameDialog(DocumentEntity doc) {
        View v = getLayoutInflater().inflate(R.layout.dialog_input, null);
        TextInputEditText et = v.findViewById(R.id.etInput);
        et.setText(doc.title);
        new MaterialAlertDialogBuilder(this)
            .setTitle("Rename Document").setView(v)
            .setPositiveButton("Rename", (d, w) -> {
                String name = et.getText() != null ? et.getText().toString().trim() : "";
                if (!name.isEmpty()) {
                    // Renames by id on a worker thread; the list picks up the new title when the
                    // documents query re-emits.
                    new Thread(() ->
                        AppDatabase.getInstance(this).documentDao().rename(doc.id, name)).start();
                }
            }).setNegativeButton("Cancel", null).show();
    }

    private void showMoveDialog(DocumentEntity doc) {
        new Thread(() -> {
            List<FolderEntity> folders =
                AppDatabase.getInstance(this).folderDao().getAllFoldersSync();
            runOnUiThread(() -> {
                String[] names = new String[folders.size()];
                for (int i = 0; i < folders.size(); i++)
                    names[i] = folders.get(i).icon + " " + folders.get(i).name;
                new MaterialAlertDialogBuilder(this)
                    .setTitle("Move to Folder")
                    .setItems(names, (d, which) -> {
                        // The shown DocumentEntity is changed in place before it is written. The
                        // old folder id is saved first so both folders' counts can be refreshed.
                        long newFolderId = folders.get(which).id;
                        long oldFolderId = doc.folderId;
                        doc.folderId = newFolderId;
                        doc.updatedAt = System.currentTimeMillis();
                        new Thread(() -> {
                            AppDatabase db = AppDatabase.getInstance(this);
                            db.documentDao().update(doc);
                            // Both counts are recomputed after the update. Example: moving from
                            // folder 3 to folder 5 refreshes 5, then 3.
                            db.folderDao().refreshDocCount(newFolderId);
                            db.folderDao().refreshDocCount(oldFolderId);
                        }).start();
                    }).show();
            });
        }).start();
    }

    private void confirmDeleteDoc(DocumentEntity doc) {
        new androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle("Delete Document")
            .setMessage("Delete \"" + doc.title + "\"?")
            .setPositiveButton("Delete", (d, w) -> new Thread(() -> {
                AppDatabase db = AppDatabase.getInstance(this);
                // Uses the folder the document was in, so that folder's count drops after the
                // delete.
                db.documentDao().deleteById(doc.id);
                db.folderDao().refreshDocCount(doc.folderId);
            }).start())
            .setNegativeButton("Cancel", null).show();
    }

    private void shareDocument(DocumentEntity doc) {
        new Thread(() -> {
            // Collect all page URIs for this document
            List<String> pageUris = getPagesFromDoc(doc);
            // With no pages and no filePath, the method returns with no message.
            if (pageUris.isEmpty()) return;

            runOnUiThread(() -> {
                if (pageUris.size() == 1) {
                    // Single page — simple share
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // A single page is sent as a PDF only when fileType is exactly "PDF";
                    // otherwise it is sent as an image.
                    intent.setType("PDF".equals(doc.fileType)
                        ? "application/pdf" : "image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(pageUris.get(0)));
                    // Grants the receiving app read access to the content URIs for this share.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "Share " + doc.title));
                } else {
                    // Multi-page — share all pages
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (String u : pageUris) uris.add(Uri.parse(u));
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    // Several pages are always sent as images, whatever fileType is.
                    intent.setType("image/*");
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    intent.putExtra(Intent.EXTRA_SUBJECT,
                        doc.title + " (" + pageUris.size() + " pages)");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "Share " + doc.title));
                }
            });
        }).start();
    }

    private void seedDefaultFolders() {
        new Thread(() -> {
            AppDatabase db = AppDatabase.getInstance(this);
            // Seeding happens only when the folder table reads empty, so if the user deletes every
            // folder, the defaults come back on the next launch of this screen.
            List<FolderEntity> existing = db.folderDao().getAllFoldersSync();
            if (existing.isEmpty()) {
                for (String[] f : DEFAULT_FOLDERS) {
                    // DEFAULT_FOLDERS rows are icon, name, colour, while the constructor takes
                    // name, icon, colour, hence the reordered indices.
                    db.folderDao().insert(new FolderEntity(f[1], f[0], f[2]));
                }
            }
        }).start();
    }
    /** Open the page editor for a document */
    private void openEditDocument(DocumentEntity doc) {
        Intent intent = new Intent(this, EditDocumentActivity.class);
        intent.putExtra("doc_id", doc.id);
        startActivity(intent);
    }

    /** Share a specific page of a document */
    private void shareDocumentPage(DocumentEntity doc, int pageIndex) {
        new Thread(() -> {
            try {
                List<String> pageUris = getPagesFromDoc(doc);
                // An index past the last page does nothing. A negative index throws, and the catch
                // below reports it in a toast. Example: with 3 pages, index 2 shares the third
                // page.
                if (pageIndex < pageUris.size()) {
                    Uri uri = Uri.parse(pageUris.get(pageIndex));
                    runOnUiThread(() -> {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.putExtra(Intent.EXTRA_SUBJECT,
                            doc.title + " - Page " + (pageIndex + 1));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(intent,
                            "Share Page " + (pageIndex + 1)));
                    });
                }
            } catch (Exception e) {
                // The toast is posted to the UI thread because this catch runs on the worker
                // thread.
                runOnUiThread(() ->
                    android.widget.Toast.makeText(this,
                        "Share failed: " + e.getMessage(),
                        android.widget.Toast.LENGTH_SHORT).show());
            }
        }).start();
    }

    /** Get all page URIs from a document */
    private List<String> getPagesFromDoc(DocumentEntity doc) {
        // pagePaths holds a JSON array of URI strings. A parse error is swallowed, and any entries
        // read before it are kept.
        List<String> result = new ArrayList<>();
        if (doc.pagePaths != null && !doc.pagePaths.isEmpty()) {
            try {
                org.json.JSONArray arr = new org.json.JSONArray(doc.pagePaths);
                for (int i = 0; i < arr.length(); i++)
                    result.add(arr.getString(i));
            } catch (Exception ignored) {}
        }
        // Fallback to original filePath
        if (result.isEmpty() && doc.filePath != null)
            result.add(doc.filePath);
        // When pagePaths is null, empty, "[]" or unreadable from its first entry, the single
        // filePath is used, so the list has at most one item from that fallback.
        return result;
    }

}
