/*
 * Shows one stored document whose id comes in the launching intent: a plain thread reads the
 * document and its folder from the database, and runOnUiThread hands them to bindDocument.
 * bindDocument fills in the details and picks one of three views: a PDF label, a single image, or
 * a swipeable pager with a thumbnail strip. The choice depends on the file type and the number of
 * pages. The fields currentDoc, pages and currentPageIndex are set by that binding and read later
 * by the share, open, delete and rename handlers. The document is reloaded on every resume, so
 * changes saved in the edit screen appear here. The nested adapter draws the thumbnail strip and
 * sends taps on it back to the pager.
 */
package com.cybenix.app;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.cybenix.app.adapters.ImageSliderAdapter;
import com.cybenix.app.data.DocumentEntity;
import com.cybenix.app.data.FolderEntity;
import com.cybenix.app.data.database.AppDatabase;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class DocumentViewerActivity extends BaseActivity {

    /**
     * Intent extra that holds the document id as a long. It is also the key used when starting
     * EditDocumentActivity, so both screens read the id the same way.
     */
    public static final String EXTRA_DOC_ID = "doc_id";

    private MaterialToolbar toolbar;
    private ViewPager2 viewPagerImages;   // Top image slider
    private ImageView ivDocument;
    private LinearLayout layoutPdf;
    private LinearLayout layoutPageControls;
    private LinearLayout layoutPagesRow;  // hidden entirely for single-page
    private View dividerPages;            // divider before pages row
    private LinearLayout buttonContainer;
    private TextView tvPdfName, tvDocTitle, tvDocFolder, tvDocDate,
            tvDocSize, tvDocNotes, tvDocPages, tvPageIndicator;
    private RecyclerView rvPageStrip;
    private MaterialButton btnShare, btnDelete, btnOpenExternal, btnShareCurrentPage;

    /**
     * Stays null until the first bindDocument. The rename and edit menu actions check for null
     * before they use it.
     */
    private DocumentEntity currentDoc;
    /**
     * Page URI strings built by getPagesFromDoc. The list is replaced on each bind, and every
     * share and open action reads this copy.
     */
    private List<String> pages = new ArrayList<>();
    /**
     * Zero-based index of the page shown in the slider. Only the pager callback changes it.
     */
    private int currentPageIndex = 0;
    /**
     * Kept so that a later reload can unregister this callback before it registers a new one.
     */
    private ViewPager2.OnPageChangeCallback pageCallback;
    private long docId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_viewer);

        // -1 is the default when the extra is missing. Returning right after finish() stops any
        // view setup or loading for a screen with no document.
        docId = getIntent().getLongExtra(EXTRA_DOC_ID, -1);
        if (docId == -1) { finish(); return; }

        initViews();
        setupToolbar();
        applyBottomInset(buttonContainer);
        loadDocument();
    }

    private void initViews() {
        toolbar           = findViewById(R.id.toolbar);
        viewPagerImages   = findViewById(R.id.viewPagerImages);
        ivDocument        = findViewById(R.id.ivDocument);
        layoutPdf         = findViewById(R.id.layoutPdf);
        layoutPageControls= findViewById(R.id.layoutPageControls);
        layoutPagesRow    = findViewById(R.id.layoutPagesRow);
        dividerPages      = findViewById(R.id.dividerPages);
        buttonContainer   = findViewById(R.id.buttonContainer);
        tvPdfName         = findViewById(R.id.tvPdfName);
        tvDocTitle        = findViewById(R.id.tvDocTitle);
        tvDocFolder       = findViewById(R.id.tvDocFolder);
        tvDocDate         = findViewById(R.id.tvDocDate);
        tvDocSize         = findViewById(R.id.tvDocSize);
        tvDocNotes        = findViewById(R.id.tvDocNotes);
        tvDocPages        = findViewById(R.id.tvDocPages);
        tvPageIndicator   = findViewById(R.id.tvPageIndicator);
        rvPageStrip       = findViewById(R.id.rvPageStrip);
        btnShare          = findViewById(R.id.btnShare);
        btnDelete         = findViewById(R.id.btnDelete);
        btnOpenExternal   = findViewById(R.id.btnOpenExternal);
        btnShareCurrentPage = findViewById(R.id.btnShareCurrentPage);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Returning false for items not matched here leaves them to normal menu handling. The edit
        // screen is started without waiting for a result, because onResume reloads the document
        // anyway.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_rename) { showRenameDialog(); return true; }
            if (item.getItemId() == R.id.action_edit) {
                if (currentDoc != null) {
                    Intent intent = new Intent(this, EditDocumentActivity.class);
                    intent.putExtra(EXTRA_DOC_ID, currentDoc.id);
                    startActivity(intent);
                }
                return true;
            }
            return false;
        });
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.menu_document_viewer, menu);
        return true;
    }

    private void loadDocument() {
        // The synchronous DAO reads run on their own thread. Every view change is posted back with
        // runOnUiThread, because views may only be touched on the main thread.
        new Thread(() -> {
            AppDatabase db = AppDatabase.getInstance(this);
            DocumentEntity doc = db.documentDao().getDocumentByIdSync(docId);
            // A missing row, for example one deleted while this screen was in the background,
            // closes the screen instead of binding nulls.
            if (doc == null) { runOnUiThread(this::finish); return; }
            FolderEntity folder = db.folderDao().getFolderByIdSync(doc.folderId);
            // Builds the folder label. An icon "★" with the name "Work" gives "★ Work", a null
            // icon gives just "Work", and a missing folder gives an empty label.
            String folderName = folder != null
                    ? (folder.icon != null ? folder.icon + " " : "") + folder.name : "";
            runOnUiThread(() -> bindDocument(doc, folderName));
        }).start();
    }

    private void bindDocument(DocumentEntity doc, String folderName) {
        currentDoc = doc;
        // Must come before the visibility choices below, since they all branch on pages.size().
        pages = getPagesFromDoc(doc);

        toolbar.setTitle(doc.title != null ? doc.title : "Document");
        tvDocTitle.setText(doc.title != null ? doc.title : "Untitled");
        tvDocFolder.setText(folderName);
        // Uses a 12-hour clock with an AM/PM marker. Month names come from the device's default
        // locale.
        tvDocDate.setText(new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault())
                .format(new Date(doc.createdAt)));
        tvDocSize.setText(formatSize(doc.sizeBytes));

        // Pages row — only show for multi-page docs
        if (pages.size() > 1) {
            layoutPagesRow.setVisibility(View.VISIBLE);
            dividerPages.setVisibility(View.VISIBLE);
            tvDocPages.setText(pages.size() + " pages");
        } else {
            layoutPagesRow.setVisibility(View.GONE);
            dividerPages.setVisibility(View.GONE);
        }

        // Null and empty notes both hide the notes view, so no blank row is shown.
        if (doc.notes != null && !doc.notes.isEmpty()) {
            tvDocNotes.setVisibility(View.VISIBLE);
            tvDocNotes.setText(doc.notes);
        } else {
            tvDocNotes.setVisibility(View.GONE);
        }

        // Image / PDF / Slider
        if ("PDF".equals(doc.fileType)) {
            setupPdfView(doc);
        } else if (pages.size() > 1) {
            setupMultiPageSlider(pages);
        } else {
            // With no pages the image view is still shown, but nothing is loaded into it and it
            // has no tap action.
            setupSingleImage(pages.isEmpty() ? null : pages.get(0));
        }

        setupButtons(doc);
    }

    private void setupSingleImage(String uriStr) {
        // Each of the three setup methods sets the visibility of all the shared views, so a reload
        // that switches layout leaves nothing from the old one on screen.
        ivDocument.setVisibility(View.VISIBLE);
        viewPagerImages.setVisibility(View.GONE);
        layoutPdf.setVisibility(View.GONE);
        layoutPageControls.setVisibility(View.GONE);

        if (uriStr != null) {
            Glide.with(this).load(Uri.parse(uriStr)).fitCenter().into(ivDocument);
            ivDocument.setOnClickListener(v -> showFullScreenImage(uriStr, 0));
        }
    }

    private void setupMultiPageSlider(List<String> pageList) {
        ivDocument.setVisibility(View.GONE);
        layoutPdf.setVisibility(View.GONE);
        viewPagerImages.setVisibility(View.VISIBLE);
        layoutPageControls.setVisibility(View.VISIBLE);

        ImageSliderAdapter adapter = new ImageSliderAdapter(this, pageList);
        viewPagerImages.setAdapter(adapter);
        // Shows "Page 1 of N" at once, before the pager reports any selection.
        updatePageIndicator(0, pageList.size());

        // The callback keeps currentPageIndex in step with the slider. The full-screen tap and the
        // current-page share both read that index.
        // Each reload (onResume) replaces the previous load's callback rather than adding one.
        if (pageCallback != null) viewPagerImages.unregisterOnPageChangeCallback(pageCallback);
        viewPagerImages.registerOnPageChangeCallback(pageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentPageIndex = position;
                updatePageIndicator(position, pageList.size());
                // Keeps the thumbnail of the selected page visible in the strip, whether the pager
                // was swiped or moved by a thumbnail tap.
                rvPageStrip.scrollToPosition(position);
            }
        });

        // Tap image to view full screen (on the slide: the pager's inner list takes the touches)
        adapter.setOnSlideClick(v ->
                showFullScreenImage(pageList.get(currentPageIndex), currentPageIndex));

        // Setup horizontal page strip
        setupPageStrip(pageList);

        // The current-page share reads currentPageIndex when tapped, not when set up, so it always
        // shares the page on screen.
        btnShareCurrentPage.setVisibility(View.VISIBLE);
        btnShareCurrentPage.setOnClickListener(v ->
                sharePageAtIndex(currentPageIndex));
    }

    private void setupPageStrip(List<String> pageList) {
        rvPageStrip.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The true flag scrolls the pager smoothly. The move fires onPageSelected, which updates
        // the index, the indicator and the strip position.
        PageStripAdapter adapter = new PageStripAdapter(pageList, index ->
                viewPagerImages.setCurrentItem(index, true));
        rvPageStrip.setAdapter(adapter);
    }

    private void updatePageIndicator(int current, int total) {
        // Turns the zero-based index into a one-based count, so index 2 of 5 pages reads "Page 3
        // of 5".
        tvPageIndicator.setText("Page " + (current + 1) + " of " + total);
    }

    private void setupPdfView(DocumentEntity doc) {
        ivDocument.setVisibility(View.GONE);
        viewPagerImages.setVisibility(View.GONE);
        layoutPageControls.setVisibility(View.GONE);
        layoutPdf.setVisibility(View.VISIBLE);
        // Only the title is shown for a PDF. Its content is viewed through the open-external
        // button.
        tvPdfName.setText(doc.title);
    }

    private void showFullScreenImage(String uriStr, int startIndex) {
        // The full-screen theme gives the dialog the whole screen with no title bar.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_full_image);
        ImageView iv = dialog.findViewById(R.id.ivFullImage);
        ImageView ivClose = dialog.findViewById(R.id.ivCloseFullImage);

        Glide.with(this).load(Uri.parse(uriStr)).into(iv);
        ivClose.setOnClickListener(v -> dialog.dismiss());
        // A tap on either the image or the close icon dismisses the dialog.
        iv.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void setupButtons(DocumentEntity doc) {
        // "Share" appears only for exactly one page. Any other count shows "Share All", and with
        // zero pages shareAll returns without doing anything.
        if (pages.size() == 1) {
            btnShare.setText("Share");
        } else {
            btnShare.setText("Share All");
        }
        btnShare.setOnClickListener(v -> shareAll());
        btnDelete.setOnClickListener(v -> confirmDelete());
        btnOpenExternal.setOnClickListener(v -> openExternal());
    }

    private void sharePageAtIndex(int index) {
        // An index at or past the end of the list returns without sharing.
        if (index >= pages.size()) return;
        Uri uri = Uri.parse(pages.get(index));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_SUBJECT, currentDoc.title + " - Page " + (index + 1));
        // The read grant lets the receiving app open a content URI owned by this app.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share Page " + (index + 1)));
    }

    private void shareAll() {
        if (pages.isEmpty()) return;
        if (pages.size() == 1) {
            Uri uri = Uri.parse(pages.get(0));
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("PDF".equals(currentDoc.fileType) ? "application/pdf" : "image/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share"));
        } else {
            // Multi-page: share all URIs
            ArrayList<Uri> uris = new ArrayList<>();
            for (String p : pages) uris.add(Uri.parse(p));
            Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
            share.setType("image/*");
            // For ACTION_SEND_MULTIPLE the stream extra must be an ArrayList of Uris, not a single
            // Uri.
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            share.putExtra(Intent.EXTRA_SUBJECT, currentDoc.title + " (" + pages.size() + " pages)");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share All Pages"));
        }
    }

    private void openExternal() {
        // Only the first page is opened. With no pages there is nothing to view, so it returns.
        if (pages.isEmpty()) return;
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse(pages.get(0)),
                    "PDF".equals(currentDoc.fileType) ? "application/pdf" : "image/*");
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(this, "No app to open this file", Toast.LENGTH_SHORT).show();
        }
    }

    private void confirmDelete() {
        new AlertDialog.Builder(this)
                .setTitle("Delete Document")
                .setMessage("Delete \"" + currentDoc.title + "\"?\nThis cannot be undone.")
                .setPositiveButton("Delete", (d, w) -> {
                    // Both database calls run in order on one background thread, deletion first.
                    // The screen finishes only after both return, so the user cannot act on the
                    // deleted document.
                    new Thread(() -> {
                        AppDatabase db = AppDatabase.getInstance(this);
                        db.documentDao().deleteById(currentDoc.id);
                        db.folderDao().refreshDocCount(currentDoc.folderId);
                        runOnUiThread(() -> {
                            Toast.makeText(this, "Document deleted", Toast.LENGTH_SHORT).show();
                            finish();
                        });
                    }).start();
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void showRenameDialog() {
        if (currentDoc == null) return;
        // A null parent is passed because the dialog builder, not a view group, attaches this
        // view.
        View dv = getLayoutInflater().inflate(R.layout.dialog_input, null);
        TextInputEditText et = dv.findViewById(R.id.etInput);
        et.setText(currentDoc.title);

        new MaterialAlertDialogBuilder(this)
                .setTitle("Rename Document")
                .setView(dv)
                .setPositiveButton("Rename", (d, w) -> {
                    // The text is trimmed, so an empty or whitespace-only name closes the dialog
                    // with no change.
                    String name = et.getText() != null ? et.getText().toString().trim() : "";
                    if (!name.isEmpty()) {
                        // The in-memory document is changed before the write, so the object saved
                        // carries the new title and timestamp.
                        currentDoc.title = name;
                        currentDoc.updatedAt = System.currentTimeMillis();
                        new Thread(() -> {
                            AppDatabase.getInstance(this).documentDao().update(currentDoc);
                            runOnUiThread(() -> {
                                // The captured name is used here rather than re-reading the field.
                                toolbar.setTitle(name);
                                tvDocTitle.setText(name);
                            });
                        }).start();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Reads pagePaths as a JSON array of URI strings; for example, ["a","b"] gives two pages. A
     * parse failure is swallowed. If that leaves the list empty and filePath is set, the list
     * holds filePath alone, so a one-file document still has one page.
     */
    private List<String> getPagesFromDoc(DocumentEntity doc) {
        List<String> list = new ArrayList<>();
        if (doc.pagePaths != null && !doc.pagePaths.isEmpty()) {
            try {
                JSONArray arr = new JSONArray(doc.pagePaths);
                for (int i = 0; i < arr.length(); i++) list.add(arr.getString(i));
            } catch (Exception ignored) {}
        }
        if (list.isEmpty() && doc.filePath != null) list.add(doc.filePath);
        return list;
    }

    private String formatSize(long bytes) {
        // Zero or negative sizes show a dash. Examples: 1023 gives "1023 B", 1536 gives "1.5 KB",
        // and 3145728 gives "3.0 MB". The decimal separator follows the default locale.
        if (bytes <= 0) return "—";
        if (bytes < 1024) return bytes + " B";
        if (bytes < 1024 * 1024) return String.format(Locale.getDefault(), "%.1f KB", bytes / 1024.0);
        return String.format(Locale.getDefault(), "%.1f MB", bytes / (1024.0 * 1024));
    }

    /**
     * Reloading on each resume shows edits made in EditDocumentActivity. The docId guard skips
     * loading for a screen that is closing because it had no id.
     */
    @Override protected void onResume() { super.onResume(); if (docId != -1) loadDocument(); }

    // ── Horizontal Mini Page Strip Adapter ──────────────────────────────────
    static class PageStripAdapter extends RecyclerView.Adapter<PageStripAdapter.VH> {

        /**
         * Reports the zero-based position of the tapped thumbnail.
         */
        interface OnPageClick { void onClick(int position); }

        private final List<String> pages;
        private final OnPageClick listener;

        PageStripAdapter(List<String> pages, OnPageClick listener) {
            // Keeps the caller's list itself, not a copy, so it shows the same pages the activity
            // bound.
            this.pages = pages; this.listener = listener;
        }

        @NonNull @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_page_strip, parent, false);
            return new VH(v);
        }

        @Override
        public void onBindViewHolder(@NonNull VH h, int pos) { h.bind(pages.get(pos), pos, listener); }

        @Override public int getItemCount() { return pages.size(); }

        static class VH extends RecyclerView.ViewHolder {
            ImageView ivThumb;
            TextView  tvNum;
            VH(View v) { super(v); ivThumb = v.findViewById(R.id.ivThumb); tvNum = v.findViewById(R.id.tvNum); }
            void bind(String uri, int pos, OnPageClick listener) {
                // Numbers thumbnails from one, matching the page indicator.
                tvNum.setText(String.valueOf(pos + 1));
                Glide.with(itemView.getContext())
                        .load(Uri.parse(uri))
                        .centerCrop()
                        .placeholder(R.drawable.ic_image)
                        .into(ivThumb);
                // The position is captured at bind time, and the listener receives it as the pager
                // index to jump to.
                itemView.setOnClickListener(v -> listener.onClick(pos));
            }
        }
    }
}
