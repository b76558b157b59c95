/*
 * Exercises notes end to end on the real screens and Room database under Robolectric. It covers
 * creating, editing and deleting through the editor, searching and pinning in the list, keeping
 * search results across a stop and restart, and the editor's bottom padding under window insets.
 * DAO calls go through onWorker, and each screen change is awaited with waitFor, which idles the
 * main looper while the screens' own threads finish. Helpers build notes, open the editor for an
 * id, and read the toolbar title, the stored ids and the adapter's titles.
 */
package com.cybenix.app;

import static com.cybenix.app.TestThreads.layOut;
import static com.cybenix.app.TestThreads.onWorker;
import static com.cybenix.app.TestThreads.settle;
import static com.cybenix.app.TestThreads.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cybenix.app.adapters.NotesAdapter;
import com.cybenix.app.data.NoteEntity;
import com.cybenix.app.data.database.AppDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Notes through the real screens and database.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesJobsTest {

    private final Context ctx = ApplicationProvider.getApplicationContext();
    private final AppDatabase db = AppDatabase.getInstance(ctx);

    @After
    public void tearDown() {
        AppDatabase.closeInstance();
    }

    @Test
    public void addEditAndDeleteANote() throws Exception {
        AddEditNoteActivity add = Robolectric.buildActivity(AddEditNoteActivity.class).setup().get();
        // A form opened without a note_id extra is in create mode, and its toolbar title shows it.
        assertEquals("New Note", title(add));
        ((TextView) add.findViewById(R.id.etTitle)).setText("Groceries");
        ((TextView) add.findViewById(R.id.etContent)).setText("milk, eggs");
        ((ViewGroup) add.findViewById(R.id.layoutColors)).getChildAt(3).performClick();
        add.findViewById(R.id.btnSave).performClick();
        // Saving ends with the activity finishing, so waiting for that marks the write as done
        // before the database is read.
        waitFor(add::isFinishing);
        // noteIds().get(0) takes the first id the notes table returns, which here is the note just
        // saved.
        NoteEntity saved = onWorker(() -> db.noteDao().getNoteById(noteIds().get(0)));
        assertEquals("Groceries", saved.title);
        // Child 3 of layoutColors was tapped, so the stored colorIndex must equal that position.
        assertEquals(3, saved.colorIndex);
        assertFalse(saved.isPinned);

        // Reopening with the saved id puts the editor in edit mode, with its fields loaded from
        // the row.
        AddEditNoteActivity edit = open(saved.id);
        assertEquals("Edit Note", title(edit));
        assertEquals("milk, eggs", ((TextView) edit.findViewById(R.id.etContent)).getText().toString());
        ((TextView) edit.findViewById(R.id.etContent)).setText("milk, eggs, bread");
        edit.findViewById(R.id.btnSave).performClick();
        waitFor(edit::isFinishing);
        NoteEntity edited = onWorker(() -> db.noteDao().getNoteById(saved.id));
        assertEquals("milk, eggs, bread", edited.content);
        // Editing keeps the creation time unchanged and moves only updatedAt forward.
        assertEquals(saved.createdAt, edited.createdAt);
        // The list refreshes and orders on updatedAt.
        assertTrue(edited.updatedAt > saved.updatedAt);

        AddEditNoteActivity delete = open(saved.id);
        // Delete asks for confirmation in an AlertDialog, and the note is gone once its positive
        // button is pressed.
        delete.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(delete::isFinishing);
        // getNoteById returns null here because the id is no longer stored.
        assertNull(onWorker(() -> db.noteDao().getNoteById(saved.id)));
    }

    @Test
    public void searchFindsANoteAndAfterClearingLongPressPinsItFirst() throws Exception {
        // Call plumber has the later updatedAt (2000 against 1000), so the list shows it first.
        onWorker(() -> db.noteDao().insert(note("Passport renewal", 1_000)));
        onWorker(() -> db.noteDao().insert(note("Call plumber", 2_000)));
        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class).setup().get();
        RecyclerView rv = notes.findViewById(R.id.rvNotes);
        waitFor(() -> titles(rv).equals(List.of("Call plumber", "Passport renewal")));

        LifecycleRegistry lifecycle = (LifecycleRegistry) notes.getLifecycle();
        // The observer count is taken before searching, so the test can show later that the search
        // left no extra observer behind.
        int observers = lifecycle.getObserverCount();
        TextView search = notes.findViewById(R.id.etSearch);
        search.setText("plumb");
        waitFor(() -> titles(rv).equals(List.of("Call plumber")));
        search.setText("");
        // Clearing the query brings both notes back.
        waitFor(() -> titles(rv).size() == 2);
        // One query is observed at a time: the search's observer has gone.
        assertEquals(observers, lifecycle.getObserverCount());

        // Rows get view holders only after layout, and layOut gives the list enough height for
        // both positions.
        layOut(rv);
        // Position 1 holds Passport renewal, the older note, and a long press on it pins it.
        rv.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        // Once pinned, the older note is listed above the newer unpinned one.
        waitFor(() -> titles(rv).equals(List.of("Passport renewal", "Call plumber")));
        assertTrue(onWorker(() -> db.noteDao().getNoteById(noteIds().get(0)).isPinned));
        // settle lets any late refresh run, and the pinned order must still hold afterwards.
        settle();
        assertEquals(List.of("Passport renewal", "Call plumber"), titles(rv));
        // Laying out again rebinds the row, so its pin icon shows the new pinned state.
        layOut(rv);
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.ivPin).getVisibility());
    }

    @Test
    public void searchResultsStayWhenTheScreenComesBack() throws Exception {
        onWorker(() -> db.noteDao().insert(note("Passport renewal", 1_000)));
        onWorker(() -> db.noteDao().insert(note("Call plumber", 2_000)));
        // The controller is kept so the test can drive the screen through later lifecycle steps.
        ActivityController<NotesActivity> screen = Robolectric.buildActivity(NotesActivity.class).setup();
        RecyclerView rv = screen.get().findViewById(R.id.rvNotes);
        ((TextView) screen.get().findViewById(R.id.etSearch)).setText("plumb");
        waitFor(() -> titles(rv).equals(List.of("Call plumber")));

        // Leaving the screen and coming back with the query still typed keeps its results.
        screen.pause().stop().restart().start().resume();
        // settle gives any refresh triggered by coming back time to replace the list, and the
        // filtered result must still be there.
        settle();
        assertEquals(List.of("Call plumber"), titles(rv));
    }

    @Test
    public void noteFormReservesTheButtonBarsHeightBelowItsLastField() throws Exception {
        // The editor is only created, not started, so the insets can be dispatched before its
        // first layout.
        ActivityController<AddEditNoteActivity> screen =
                Robolectric.buildActivity(AddEditNoteActivity.class).create();
        View form = screen.get().findViewById(R.id.nestedScrollView);
        View bar = screen.get().findViewById(R.id.buttonContainer);
        // This is the form's bottom padding from its layout, before the bar's height is added.
        int ownPadding = form.getPaddingBottom();
        // The window hands the bar its insets (a 48 px navigation bar) before the first layout.
        ViewCompat.dispatchApplyWindowInsets(bar, new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 0, 0, 48)).build());
        screen.start().resume().visible();
        settle();
        // The bar takes the 48 px bottom inset as its own bottom padding.
        assertEquals(48, bar.getPaddingBottom());
        // The bar's height includes that padding plus its buttons, so it must be more than 48.
        assertTrue(bar.getHeight() > 48);
        // The form keeps its own padding and adds the bar's full height; with 16 px of its own and
        // a 200 px bar it would read 216.
        assertEquals(ownPadding + bar.getHeight(), form.getPaddingBottom());
    }

    // ── Helpers ──

    private static NoteEntity note(String title, long updatedAt) {
        // The note is unsaved, and its creation and update times both take the given value, which
        // sets its place in the list order.
        NoteEntity n = new NoteEntity();
        n.title = title;
        n.createdAt = updatedAt;
        n.updatedAt = updatedAt;
        return n;
    }

    private AddEditNoteActivity open(long id) throws Exception {
        // note_id is the extra that tells the editor which note to load.
        Intent intent = new Intent(ctx, AddEditNoteActivity.class).putExtra("note_id", id);
        AddEditNoteActivity a = Robolectric.buildActivity(AddEditNoteActivity.class, intent).setup().get();
        // The delete button turns visible once the existing note has loaded, so open returns an
        // editor that is ready to use.
        waitFor(() -> a.findViewById(R.id.btnDelete).getVisibility() == View.VISIBLE);
        return a;
    }

    private static String title(AddEditNoteActivity a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /**
     * Reads ids with a raw query on a worker thread, and try-with-resources closes the cursor.
     */
    private List<Long> noteIds() throws Exception {
        return onWorker(() -> {
            List<Long> ids = new ArrayList<>();
            try (Cursor c = db.query("SELECT id FROM notes", null)) {
                while (c.moveToNext()) ids.add(c.getLong(0));
            }
            return ids;
        });
    }

    private static List<String> titles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        // Titles come from the adapter's current list, so they follow the latest submitted data
        // even before any row is laid out.
        for (NoteEntity n : ((NotesAdapter) rv.getAdapter()).getCurrentList()) titles.add(n.title);
        return titles;
    }
}
