/*
 * Shows the documents of one folder in a two-column grid and hosts the actions on them and on the
 * folder itself. onCreate reads the folder id, name and icon from the intent and finishes at once
 * without an id; otherwise it wires views, toolbar, adapter and FAB, then observes the folder's
 * documents so the grid and empty view follow stored changes. Adapter callbacks route to opening,
 * editing, renaming, moving, deleting and sharing; rename, move and delete write on worker threads
 * and leave the list refresh to that observer. folderName is shared by title, dialogs and adapter,
 * and a folder rename updates all three.
 */
package com.cybenix.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenix.app.adapters.DocumentAdapter;
import com.cybenix.app.data.DocumentEntity;
import com.cybenix.app.data.FolderEntity;
import com.cybenix.app.data.database.AppDatabase;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class FolderDocumentsActivity extends BaseActivity {

    /**
     * Extras the caller supplies; only the id is required, while name and icon fall back to
     * defaults when absent.
     */
    public static final String EXTRA_FOLDER_ID   = "folder_id";
    public static final String EXTRA_FOLDER_NAME = "folder_name";
    public static final String EXTRA_FOLDER_ICON = "folder_icon";

    private long   folderId;
    /**
     * Kept as fields because the title, the dialogs and the adapter read them, and a folder rename
     * replaces folderName in place.
     */
    private String folderName, folderIcon;

    private MaterialToolbar                 toolbar;
    private RecyclerView                    rvDocuments;
    private LinearLayout                    layoutEmpty;
    private ExtendedFloatingActionButton    fabAddDoc;

    private DocumentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_documents);

        // -1 is the default when the extra is missing and is checked right after.
        folderId   = getIntent().getLongExtra(EXTRA_FOLDER_ID,   -1);
        folderName = getIntent().getStringExtra(EXTRA_FOLDER_NAME);
        folderIcon = getIntent().getStringExtra(EXTRA_FOLDER_ICON);

        // Finishing before initViews means no view is touched and no observer is registered for a
        // missing folder.
        if (folderId == -1) { finish(); return; }

        initViews();
        setupToolbar();
        setupRecyclerView();
        setupFab();
        observeDocuments();

        applyBottomInsetAsMargin(fabAddDoc, 24);
    }

    private void initViews() {
        toolbar      = findViewById(R.id.toolbar);
        rvDocuments  = findViewById(R.id.rvDocuments);
        layoutEmpty  = findViewById(R.id.layoutEmpty);
        fabAddDoc    = findViewById(R.id.fabAddDoc);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        // E.g. icon "📁" with name "Bills" gives "📁 Bills"; without an icon it is just the name,
        // and without a name "Documents".
        String title = (folderIcon != null ? folderIcon + " " : "") +
                (folderName != null ? folderName : "Documents");
        toolbar.setTitle(title);

        // Overflow menu — folder actions (menu_folder, inflated in onCreateOptionsMenu)
        toolbar.setOnMenuItemClickListener(item -> {
            // Ids come from menu_folder; any other item returns false so it is left to other
            // handling.
            if (item.getItemId() == R.id.action_rename_folder) {
                showRenameFolderDialog(); return true;
            } else if (item.getItemId() == R.id.action_delete_folder) {
                confirmDeleteFolder(); return true;
            }
            return false;
        });
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Supplies the action_rename_folder and action_delete_folder items that the listener in
        // setupToolbar matches by id.
        getMenuInflater().inflate(R.menu.menu_folder, menu);
        return true;
    }

    private void setupRecyclerView() {
        // Each callback maps one card action to a screen or a dialog; the viewer and the editor
        // receive only the document id under "doc_id".
        adapter = new DocumentAdapter(new DocumentAdapter.OnDocumentAction() {
            @Override
            public void onClick(DocumentEntity doc) {
                Intent i = new Intent(FolderDocumentsActivity.this,
                        DocumentViewerActivity.class);
                i.putExtra("doc_id", doc.id);
                startActivity(i);
            }
            @Override
            public void onEdit(DocumentEntity doc) {
                Intent i = new Intent(FolderDocumentsActivity.this,
                        EditDocumentActivity.class);
                i.putExtra("doc_id", doc.id);
                startActivity(i);
            }
            @Override
            public void onRename(DocumentEntity doc) {
                showRenameDocDialog(doc);
            }
            @Override
            public void onMove(DocumentEntity doc) {
                showMoveDialog(doc);
            }
            @Override
            public void onDelete(DocumentEntity doc) {
                confirmDeleteDoc(doc);
            }
            @Override
            public void onShare(DocumentEntity doc) {
                shareDocument(doc);
            }
            @Override
            public void onSharePage(DocumentEntity doc, int pageIndex) {
                shareDocumentPage(doc, pageIndex);
            }
        });
        // The adapter gets the folder name now and again after each folder rename; an empty string
        // is passed when no name came with the intent.
        adapter.setFolderName(folderName != null ? folderName : "");
        rvDocuments.setLayoutManager(new GridLayoutManager(this, 2));
        rvDocuments.setAdapter(adapter);
    }

    private void shareDocumentPage(DocumentEntity doc, int pageIndex) {
        // Page paths are parsed on a worker thread; only the share intent is built back on the UI
        // thread.
        new Thread(() -> {
            List<String> pages = getPagesFromDoc(doc);
            // An index past the last page ends the thread quietly, with no chooser and no message.
            if (pageIndex >= pages.size()) return;

            Uri fileUri = Uri.parse(pages.get(pageIndex));

            runOnUiThread(() -> {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                // Page numbers are shown 1-based: pageIndex 0 becomes "Page 1".
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, doc.title + " - Page " + (pageIndex + 1));
                // Lets the chosen app read the content URI without holding a permission of its
                // own.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Share Page " + (pageIndex + 1)));
            });
        }).start();
    }

    /**
     * Returns the paths stored as a JSON array string in pagePaths, or the single filePath when
     * that yields nothing. A parse error is swallowed and keeps any entries read before it:
     * '["a","b"]' gives [a, b], while an unparsable value with a filePath gives [filePath]. The
     * result may be empty but is never null.
     */
    private List<String> getPagesFromDoc(DocumentEntity doc) {
        List<String> list = new ArrayList<>();
        if (doc.pagePaths != null && !doc.pagePaths.isEmpty()) {
            try {
                org.json.JSONArray arr = new org.json.JSONArray(doc.pagePaths);
                for (int i = 0; i < arr.length(); i++) list.add(arr.getString(i));
            } catch (Exception ignored) {}
        }
        if (list.isEmpty() && doc.filePath != null) {
            list.add(doc.filePath);
        }
        return list;
    }

    private void setupFab() {
        fabAddDoc.setOnClickListener(v -> showAddOptions());
    }

    private void showAddOptions() {
        // The picked index is sent as capture_type: 0 photo, 1 gallery, 2 PDF, so reordering these
        // items changes what is passed.
        String[] options = {"📷 Take Photo", "🖼 Choose from Gallery", "📄 Import PDF"};
        new MaterialAlertDialogBuilder(this)
                .setTitle("Add to " + (folderName != null ? folderName : "Documents"))
                .setItems(options, (d, which) -> {
                    Intent i = new Intent(this, AddDocumentActivity.class);
                    // The literal "folder_id" is the same string as EXTRA_FOLDER_ID.
                    i.putExtra("folder_id",   folderId);
                    i.putExtra("capture_type", which);
                    startActivity(i);
                })
                .show();
    }

    /**
     * Observed with this activity as lifecycle owner, so delivery stops when it is destroyed and
     * each emitted change to the folder's documents redraws the grid.
     */
    private void observeDocuments() {
        AppDatabase.getInstance(this).documentDao()
                .getDocumentsInFolder(folderId)
                .observe(this, docs -> {
                    // A null or empty result only swaps visibility; the adapter keeps its previous
                    // list behind the hidden grid.
                    if (docs == null || docs.isEmpty()) {
                        rvDocuments.setVisibility(View.GONE);
                        layoutEmpty.setVisibility(View.VISIBLE);
                    } else {
                        rvDocuments.setVisibility(View.VISIBLE);
                        layoutEmpty.setVisibility(View.GONE);
                        adapter.submitList(docs);
                    }
                });
    }

    // ── Rename folder ────────────────────────────────────────────────────────
    private void showRenameFolderDialog() {
        // Inflated without a parent because the dialog supplies its own container.
        View view = getLayoutInflater().inflate(R.layout.dialog_input, null);
        com.google.android.material.textfield.TextInputEditText et =
                view.findViewById(R.id.etInput);
        et.setText(folderName);

        new MaterialAlertDialogBuilder(this)
                .setTitle("Rename Folder")
                .setView(view)
                .setPositiveButton("Rename", (d, w) -> {
                    // Trimmed; a blank name closes the dialog with nothing written.
                    String newName = et.getText() != null ? et.getText().toString().trim() : "";
                    if (!newName.isEmpty()) {
                        new Thread(() -> {
                            // The folder is re-read so the update writes its other stored fields
                            // unchanged. If it no longer exists, nothing changes. folderName, the
                            // title and the cards change only after the write, on the UI thread.
                            FolderEntity folder = AppDatabase.getInstance(this)
                                    .folderDao().getFolderByIdSync(folderId);
                            if (folder != null) {
                                folder.name = newName;
                                AppDatabase.getInstance(this).folderDao().update(folder);
                                runOnUiThread(() -> {
                                    folderName = newName;
                                    adapter.setFolderName(newName);
                                    toolbar.setTitle((folderIcon != null ? folderIcon + " " : "") + newName);
                                });
                            }
                        }).start();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    // ── Delete folder ────────────────────────────────────────────────────────
    private void confirmDeleteFolder() {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("Delete Folder")
                .setMessage("Delete \"" + (folderName != null ? folderName : "Documents")
                        + "\" and ALL its documents?\nThis cannot be undone.")
                .setPositiveButton("Delete", (d, w) -> {
                    new Thread(() -> {
                        AppDatabase db = AppDatabase.getInstance(this);
                        // The folder's documents are deleted before the folder row, and the screen
                        // finishes only after both writes return, since no folder is left to show.
                        db.documentDao().deleteAllInFolder(folderId);
                        db.folderDao().deleteById(folderId);
                        runOnUiThread(() -> {
                            Toast.makeText(this, "Folder deleted", Toast.LENGTH_SHORT).show();
                            finish();
                        });
                    }).start();
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    // ── Rename document ──────────────────────────────────────────────────────
    private void showRenameDocDialog(DocumentEntity doc) {
        View view = getLayoutInflater().inflate(R.layout.dialog_input, null);
        com.google.android.material.textfield.TextInputEditText et =
                view.findViewById(R.id.etInput);
        et.setText(doc.title);

        new MaterialAlertDialogBuilder(this)
                .setTitle("Rename Document")
                .setView(view)
                .setPositiveButton("Rename", (d, w) -> {
                    // Trimmed; a blank title is ignored.
                    String newTitle = et.getText() != null ? et.getText().toString().trim() : "";
                    if (!newTitle.isEmpty()) {
                        // No UI update follows; the new title appears only when the observed list
                        // in observeDocuments emits again.
                        new Thread(() -> AppDatabase.getInstance(this).documentDao()
                                .rename(doc.id, newTitle)).start();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    // ── Move document to another folder ─────────────────────────────────────
    private void showMoveDialog(DocumentEntity doc) {
        // The folder list is read synchronously, so it is built on a worker thread and the dialog
        // is shown from the UI thread.
        new Thread(() -> {
            List<FolderEntity> folders = AppDatabase.getInstance(this)
                    .folderDao().getAllFoldersSync();

            // Remove current folder from list
            folders.removeIf(f -> f.id == folderId);

            // names keeps the order of folders, so the dialog's index which selects the matching
            // folder.
            String[] names = new String[folders.size()];
            for (int i = 0; i < folders.size(); i++) {
                names[i] = folders.get(i).icon + " " + folders.get(i).name;
            }

            runOnUiThread(() -> {
                // With only the current folder stored there is nowhere to move to.
                if (names.length == 0) {
                    Toast.makeText(this, "No other folders available", Toast.LENGTH_SHORT).show();
                    return;
                }
                new MaterialAlertDialogBuilder(this)
                        .setTitle("Move to Folder")
                        .setItems(names, (d, which) -> {
                            long newFolderId = folders.get(which).id;
                            // The document passed in is changed in place and written back whole,
                            // with a fresh updatedAt.
                            doc.folderId  = newFolderId;
                            doc.updatedAt = System.currentTimeMillis();
                            new Thread(() -> {
                                AppDatabase db = AppDatabase.getInstance(this);
                                db.documentDao().update(doc);
                                // Both counts are recomputed: the target gains the document and
                                // this folder loses it, while the grid drops it through the
                                // observer.
                                db.folderDao().refreshDocCount(newFolderId);
                                db.folderDao().refreshDocCount(folderId);
                                runOnUiThread(() ->
                                        Toast.makeText(this,
                                                "Moved to " + folders.get(which).name,
                                                Toast.LENGTH_SHORT).show());
                            }).start();
                        })
                        .show();
            });
        }).start();
    }

    // ── Delete document ──────────────────────────────────────────────────────
    private void confirmDeleteDoc(DocumentEntity doc) {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("Delete Document")
                .setMessage("Delete \"" + doc.title + "\"?")
                .setPositiveButton("Delete", (d, w) -> {
                    new Thread(() -> {
                        AppDatabase db = AppDatabase.getInstance(this);
                        db.documentDao().deleteById(doc.id);
                        // Only this folder's count changes, so it alone is refreshed after the
                        // delete.
                        db.folderDao().refreshDocCount(folderId);
                        runOnUiThread(() ->
                                Toast.makeText(this, "Document deleted", Toast.LENGTH_SHORT).show());
                    }).start();
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    // ── Share document ───────────────────────────────────────────────────────
    private void shareDocument(DocumentEntity doc) {
        // Every page is shared. With no pages and no filePath it returns without feedback.
        List<String> pages = getPagesFromDoc(doc);
        // Unlike shareDocumentPage, the paths are parsed here on the UI thread.
        if (pages.isEmpty()) return;
        Intent shareIntent;
        // One path goes out with ACTION_SEND, typed application/pdf only when fileType is exactly
        // "PDF"; two or more go as ACTION_SEND_MULTIPLE images.
        if (pages.size() == 1) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("PDF".equals(doc.fileType) ? "application/pdf" : "image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(pages.get(0)));
        } else {
            ArrayList<Uri> uris = new ArrayList<>();
            for (String page : pages) uris.add(Uri.parse(page));
            shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("image/*");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // E.g. three pages give the subject "<title> (3 pages)".
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, doc.title + " (" + pages.size() + " pages)");
        }
        // The read grant covers every URI in EXTRA_STREAM.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share " + doc.title));
    }
}
