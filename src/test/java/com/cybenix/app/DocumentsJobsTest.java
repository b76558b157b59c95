/*
 * Exercises folders and documents through their real activities on the real database. Gallery
 * picks are simulated by writing byte arrays into the cache directory and returning their file
 * URIs as a picker result. Each test checks database rows, the copied files under the app's
 * Pictures directory, and the adapters and dialogs shown. Several tests build on addFromGallery,
 * which creates a two-page document and returns its id through lastId. Screens that other screens
 * start are built by hand from the recorded intents, because Robolectric records started
 * activities but does not launch them. RecyclerView rows are read by laying out the list first,
 * since view holders exist only after layout.
 */
package com.cybenix.app;

import static com.cybenix.app.TestThreads.layOut;
import static com.cybenix.app.TestThreads.onWorker;
import static com.cybenix.app.TestThreads.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cybenix.app.adapters.DocumentAdapter;
import com.cybenix.app.data.DocumentEntity;
import com.cybenix.app.data.FolderEntity;
import com.cybenix.app.data.database.AppDatabase;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Folders and documents through the real screens and database. Picker results are
 * files the test writes, handed back as the gallery would.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsJobsTest {

    /**
     * The two pages differ in content and length (3 and 2 bytes), so page order, per-page removal
     * and the summed size of 5 can all be checked.
     */
    private static final byte[] PAGE_1 = {1, 2, 3};
    private static final byte[] PAGE_2 = {4, 5};

    /**
     * A database instance shared by the test; tearDown closes it.
     */
    private final Context ctx = ApplicationProvider.getApplicationContext();
    private final AppDatabase db = AppDatabase.getInstance(ctx);

    @After
    public void tearDown() throws Exception {
        AppDatabase.closeInstance();
        // FileProvider keeps each authority's folders statically; each test has new folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private, so it must be made accessible before the static map can be
        // read and cleared.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void createAFolderThenRenameItInTheGridAndInItsMenuAndDeleteIt() throws Exception {
        DocumentsActivity docs = Robolectric.buildActivity(DocumentsActivity.class).setup().get();
        RecyclerView grid = docs.findViewById(R.id.rvFolders);
        RecyclerView.Adapter<?> folders = grid.getAdapter();
        // The eight default folders are seeded on first open.
        waitFor(() -> folders.getItemCount() == 8);
        // The add-folder dialog takes the name from its text field and saves it when the positive
        // button is clicked.
        docs.findViewById(R.id.tvAddFolder).performClick();
        AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) create.findViewById(R.id.etFolderName)).setText("Taxes");
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> folders.getItemCount() == 9);
        // The highest folder id is the one just created, since no other folder is added in
        // between.
        long id = onWorker(() -> lastId("folders"));
        assertEquals("Taxes", onWorker(() -> db.folderDao().getFolderByIdSync(id)).name);

        // Long-press → Rename: the grid shows the new name.
        layOut(grid);
        // After the eight seeded folders, the new folder sits at adapter position 8. Layout is
        // done first so that its view holder exists for the long-press.
        grid.findViewHolderForAdapterPosition(8).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        AlertDialog renameInGrid = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) renameInGrid.findViewById(R.id.etInput)).setText("Tax 2082-83");
        renameInGrid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The grid rebinds after the rename, so each poll lays it out again before reading
        // position 8.
        waitFor(() -> {
            layOut(grid);
            return "Tax 2082-83".equals(((TextView) grid.findViewHolderForAdapterPosition(8)
                    .itemView.findViewById(R.id.tvFolderName)).getText().toString());
        });

        // The document is inserted directly with only a folder and a title, so the folder screen
        // has one card to rename.
        onWorker(() -> db.documentDao().insert(document(id, "Receipt")));
        FolderDocumentsActivity folder = openFolder(id);
        RecyclerView rv = folder.findViewById(R.id.rvDocuments);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // ⋮ → Rename on a document: its card shows the new title.
        renameFromCard(rv, "Receipt Poush");
        Toolbar toolbar = folder.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_rename_folder, 0);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(R.id.etInput)).setText("Taxes 2026");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The folder screen titles itself with the icon passed in openFolder, followed by the
        // folder name.
        waitFor(() -> "📁 Taxes 2026".equals(toolbar.getTitle().toString()));
        assertEquals("Taxes 2026", onWorker(() -> db.folderDao().getFolderByIdSync(id)).name);
        // The document card's folder label follows the rename as well, not just the toolbar.
        assertEquals("📁 Taxes 2026", cardText(rv, R.id.tvDocFolder));

        toolbar.getMenu().performIdentifierAction(R.id.action_delete_folder, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the folder from its own screen closes that screen, and the folder row must then
        // be gone.
        waitFor(folder::isFinishing);
        assertNull(onWorker(() -> db.folderDao().getFolderByIdSync(id)));
    }

    @Test
    public void galleryPagesAreCopiedStoredCountedAndFoundBySearch() throws Exception {
        long folderId = folder("Receipts");
        // addFromGallery copies the two pages and stores a single document, returning its id.
        long id = addFromGallery(folderId);
        DocumentEntity doc = onWorker(() -> db.documentDao().getDocumentByIdSync(id));

        List<String> pages = pages(doc);
        assertEquals(2, pages.size());
        assertEquals(2, doc.pages);
        assertEquals("IMAGE", doc.fileType);
        // The document's filePath is its first page, and sizeBytes is 3 + 2 = 5.
        assertEquals(pages.get(0), doc.filePath);
        assertEquals(PAGE_1.length + PAGE_2.length, doc.sizeBytes);
        // The copies live in the app's Pictures folder, which the backup zips.
        File[] copies = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(2, copies.length);
        assertArrayEquals(PAGE_1, read(pages.get(0)));
        // The folder's document count is kept in the folder row and is now 1.
        assertEquals(1, onWorker(() -> db.folderDao().getFolderByIdSync(folderId)).docCount);

        // A second document in the same folder gives the search something to filter out.
        onWorker(() -> db.documentDao().insert(document(folderId, "Insurance")));
        DocumentsActivity docs = Robolectric.buildActivity(DocumentsActivity.class).setup().get();
        DocumentAdapter shown = (DocumentAdapter) ((RecyclerView) docs.findViewById(R.id.rvRecentDocs)).getAdapter();
        waitFor(() -> shown.getCurrentList().size() == 2);
        ((TextView) docs.findViewById(R.id.etSearch)).setText(doc.title);
        waitFor(() -> shown.getCurrentList().size() == 1);
        assertEquals(doc.id, shown.getCurrentList().get(0).id);

        // No match shows the empty state; clearing the search shows the documents again.
        ((TextView) docs.findViewById(R.id.etSearch)).setText("passport");
        waitFor(() -> docs.findViewById(R.id.layoutEmptyDocs).getVisibility() == View.VISIBLE);
        ((TextView) docs.findViewById(R.id.etSearch)).setText("");
        waitFor(() -> shown.getCurrentList().size() == 2);
        assertEquals(View.VISIBLE, docs.findViewById(R.id.rvRecentDocs).getVisibility());
        assertEquals(View.GONE, docs.findViewById(R.id.layoutEmptyDocs).getVisibility());
        // After the search is cleared, renaming the first card must update that card's title.
        renameFromCard(docs.findViewById(R.id.rvRecentDocs), "Insurance 2083");
    }

    @Test
    public void viewerShowsSharesAndDeletesADocument() throws Exception {
        long folderId = folder("Receipts");
        long id = addFromGallery(folderId);
        DocumentViewerActivity viewer = openViewer(id);
        assertEquals("2 pages", ((TextView) viewer.findViewById(R.id.tvDocPages)).getText().toString());

        // A tap on the page in the slider opens it full screen.
        View slider = viewer.findViewById(R.id.viewPagerImages);
        // A down event and an up event 50 ms apart at the slider's centre form a tap, which opens
        // the page in a dialog.
        float x = slider.getWidth() / 2f, y = slider.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ivFullImage).isShown());
        // The full-screen dialog is closed so the later delete confirmation is the latest dialog.
        ShadowDialog.getLatestDialog().dismiss();

        viewer.findViewById(R.id.btnShare).performClick();
        // The recorded activity is a chooser; the actual share intent travels in its EXTRA_INTENT.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // Without the read-grant flag, the receiving app could not open the content URIs.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Streams keep page order, so the second URI holds PAGE_2's bytes.
        assertArrayEquals(PAGE_2, read(streams.get(1).toString()));

        viewer.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(viewer::isFinishing);
        assertNull(onWorker(() -> db.documentDao().getDocumentByIdSync(id)));
        // Deleting the document lowers its folder's count back to 0.
        assertEquals(0, onWorker(() -> db.folderDao().getFolderByIdSync(folderId)).docCount);
    }

    @Test
    public void viewerMenuEditsTheTitleAndRemovesAPage() throws Exception {
        long id = addFromGallery(folder("Receipts"));
        DocumentViewerActivity viewer = openViewer(id);
        ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_edit, 0);
        // The edit screen is built from the intent the viewer recorded.
        Intent editIntent = shadowOf(viewer).getNextStartedActivity();
        EditDocumentActivity edit = Robolectric.buildActivity(EditDocumentActivity.class, editIntent).setup().get();
        RecyclerView rv = edit.findViewById(R.id.rvPages);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        layOut(rv);

        ((TextView) edit.findViewById(R.id.etTitle)).setText("Electricity bill");
        // Removing page 0 leaves PAGE_2, and the counter updates immediately, before any save.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivRemove).performClick();
        assertEquals("1 page", ((TextView) edit.findViewById(R.id.tvPageCount)).getText().toString());
        edit.findViewById(R.id.btnSave).performClick();
        waitFor(edit::isFinishing);
        DocumentEntity doc = onWorker(() -> db.documentDao().getDocumentByIdSync(id));
        assertEquals("Electricity bill", doc.title);
        assertEquals(1, doc.pages);
        // After saving, the remaining page is PAGE_2, filePath points to it, and the size drops to
        // 2.
        assertArrayEquals(PAGE_2, read(pages(doc).get(0)));
        assertEquals(pages(doc).get(0), doc.filePath);
        assertEquals(PAGE_2.length, doc.sizeBytes);
    }

    @Test
    public void shareAllPagesThenMoveADocumentToAnotherFolder() throws Exception {
        long from = folder("Receipts");
        long to = folder("Finance");
        long id = addFromGallery(from);
        FolderDocumentsActivity folder = openFolder(from);
        RecyclerView rv = folder.findViewById(R.id.rvDocuments);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        layOut(rv);
        View options = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivOptions);

        // "↗ Share All Pages" carries both pages.
        options.performClick();
        // Menu item 4 is the share-all entry; the chooser's inner intent again carries both pages
        // in order.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(4, 0);
        Intent share = shadowOf(folder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(pages(onWorker(() -> db.documentDao().getDocumentByIdSync(id))).get(1),
                streams.get(1).toString());

        options.performClick();
        // Item 3 opens a folder picker dialog, which appears asynchronously.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(3, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        // The current folder is left out, so the only choice is the other one.
        assertEquals(1, pick.getListView().getCount());
        pick.getListView().performItemClick(null, 0, 0);
        // The move updates both folders' counts, so the test polls the target count and then
        // checks the source.
        waitFor(() -> onWorker(() -> db.folderDao().getFolderByIdSync(to)).docCount == 1);
        assertEquals(to, onWorker(() -> db.documentDao().getDocumentByIdSync(id)).folderId);
        assertEquals(0, onWorker(() -> db.folderDao().getFolderByIdSync(from)).docCount);
    }

    // ── Helpers ──

    /** ⋮ → Rename on the first card; waits until the card shows the new title. */
    private void renameFromCard(RecyclerView rv, String title) throws Exception {
        layOut(rv);
        // Item 2 of the card's options menu is Rename; the dialog reads the new title from
        // etInput.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivOptions).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(2, 0);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(R.id.etInput)).setText(title);
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> title.equals(cardText(rv, R.id.tvDocTitle)));
    }

    private static String cardText(RecyclerView rv, int viewId) {
        // Lays the list out again on each call so that position 0 has a current view holder.
        layOut(rv);
        return ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(viewId))
                .getText().toString();
    }

    /** Adds a two-page document through AddDocumentActivity's gallery path; returns its id. */
    private long addFromGallery(long folderId) throws Exception {
        // With capture_type 1, the first intent the activity starts for a result must be
        // ACTION_GET_CONTENT, which the next lines check.
        Intent start = new Intent(ctx, AddDocumentActivity.class)
                .putExtra("folder_id", folderId).putExtra("capture_type", 1);
        AddDocumentActivity add = Robolectric.buildActivity(AddDocumentActivity.class, start).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        Intent result = new Intent();
        // Two items in one ClipData stand in for a multi-select pick; their order becomes the page
        // order.
        ClipData picked = ClipData.newRawUri(null, picture("a.jpg", PAGE_1));
        picked.addItem(new ClipData.Item(picture("b.jpg", PAGE_2)));
        result.setClipData(picked);
        // The picker's own intent is passed back as the request, together with RESULT_OK and the
        // picked files.
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, result);
        waitFor(add::isFinishing);
        // The activity finishes once it has stored the document, and the highest document id is
        // then that document.
        return onWorker(() -> lastId("documents"));
    }

    private Uri picture(String name, byte[] bytes) throws Exception {
        // Writes the bytes to a cache file and returns a file URI for it, which
        // AddDocumentActivity then copies.
        File f = new File(ctx.getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return Uri.fromFile(f);
    }

    /** The bytes of the file behind a page's content:// URI (".../pictures/NAME"). */
    private byte[] read(String page) throws Exception {
        File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Only the URI's last segment is used, as the file name inside the Pictures directory.
        return Files.readAllBytes(new File(dir, Uri.parse(page).getLastPathSegment()).toPath());
    }

    private static List<String> pages(DocumentEntity doc) throws Exception {
        // pagePaths holds a JSON array of page URI strings, returned here in stored order.
        JSONArray arr = new JSONArray(doc.pagePaths);
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) pages.add(arr.getString(i));
        return pages;
    }

    private long folder(String name) throws Exception {
        // Inserts a folder directly and returns its new row id.
        return onWorker(() -> db.folderDao().insert(new FolderEntity(name, "📁", "#1E88E5")));
    }

    private static DocumentEntity document(long folderId, String title) {
        // All other fields keep their defaults; only the folder and the title are set.
        DocumentEntity d = new DocumentEntity();
        d.folderId = folderId;
        d.title = title;
        return d;
    }

    private long lastId(String table) {
        // MAX(id) returns a single row, which moveToFirst selects; the table name comes only from
        // this class's constants.
        try (Cursor c = db.query("SELECT MAX(id) FROM " + table, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private FolderDocumentsActivity openFolder(long id) throws Exception {
        // The folder name extra is always "Taxes", whichever id is passed.
        Intent intent = new Intent(ctx, FolderDocumentsActivity.class)
                .putExtra("folder_id", id).putExtra("folder_name", "Taxes").putExtra("folder_icon", "📁");
        FolderDocumentsActivity a = Robolectric.buildActivity(FolderDocumentsActivity.class, intent).setup().get();
        // Waiting for the rename item ensures the toolbar menu has been inflated before tests act
        // on it.
        waitFor(() -> ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_rename_folder) != null);
        return a;
    }

    private DocumentViewerActivity openViewer(long id) throws Exception {
        Intent intent = new Intent(ctx, DocumentViewerActivity.class).putExtra("doc_id", id);
        DocumentViewerActivity a = Robolectric.buildActivity(DocumentViewerActivity.class, intent).setup().get();
        // The viewer is ready once it has loaded the title and inflated its menu.
        waitFor(() -> ((TextView) a.findViewById(R.id.tvDocTitle)).length() > 0
                && ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_edit) != null);
        return a;
    }
}
