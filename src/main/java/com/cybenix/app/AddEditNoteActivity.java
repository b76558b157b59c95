/*
 * Edits a single NoteEntity. onCreate builds the swatch row and, when a note_id is given, loadNote
 * reads the row on a worker thread and fills the fields on the UI thread. The note field decides
 * how save writes: null means an insert with a fresh createdAt, and set means an update of that
 * same entity. selectColor keeps colorIndex and the swatch rings in step, and save reads
 * colorIndex rather than the views. Every database call runs on a new thread and ends by finishing
 * the activity on the UI thread.
 */
package com.cybenix.app;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.cybenix.app.data.NoteEntity;
import com.cybenix.app.data.database.AppDatabase;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Writes a new note, or edits or deletes the one named by the "note_id" extra: title, content,
 * colour and pin. Every save stamps updatedAt, which the notes list orders and refreshes on.
 */
public class AddEditNoteActivity extends BaseActivity {

    /** NotesAdapter's light palette, in the same colorIndex order. */
    private static final int[] COLORS = {
            0xFFF5F5F5, 0xFFFFE0E0, 0xFFFFEDD5, 0xFFFFF9C4,
            0xFFDCF5E4, 0xFFD4EDFF, 0xFFEAD9FF, 0xFFFFD9F0,
            0xFFD9F5F5, 0xFFFFE8CC, 0xFFE8F5D9, 0xFFD9E8FF
    };

    private TextInputEditText etTitle, etContent;
    private CheckBox cbPinned;
    private LinearLayout layoutColors;
    private MaterialButton btnDelete;

    /** The note being edited; null for a new note until it is saved. */
    private NoteEntity note;
    /**
     * Index into COLORS. It starts at the first swatch and is replaced by the stored note's
     * colorIndex once that note loads.
     */
    private int colorIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_note);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        etTitle      = findViewById(R.id.etTitle);
        etContent    = findViewById(R.id.etContent);
        cbPinned     = findViewById(R.id.cbPinned);
        layoutColors = findViewById(R.id.layoutColors);
        btnDelete    = findViewById(R.id.btnDelete);
        applyKeyboardInsets(findViewById(R.id.buttonContainer), findViewById(R.id.nestedScrollView));

        buildColorPicker();
        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        btnDelete.setOnClickListener(v -> confirmDelete());

        // -1 is the default when no note_id extra was passed, and it marks a new note.
        long noteId = getIntent().getLongExtra("note_id", -1);
        setTitle(noteId == -1 ? "New Note" : "Edit Note");
        if (noteId != -1) loadNote(noteId);
    }

    private void loadNote(long noteId) {
        new Thread(() -> {
            NoteEntity n = AppDatabase.getInstance(this).noteDao().getNoteById(noteId);
            runOnUiThread(() -> {
                // The note may have been deleted meanwhile: nothing to edit.
                if (n == null) { finish(); return; }
                // Setting note here is what turns a later save into an update instead of an
                // insert, and it gives the delete dialog its entity.
                note = n;
                etTitle.setText(n.title);
                etContent.setText(n.content);
                cbPinned.setChecked(n.isPinned);
                selectColor(n.colorIndex);
                // The delete button is made visible only here, after a stored note has loaded.
                btnDelete.setVisibility(View.VISIBLE);
            });
        }).start();
    }

    // ── Colour ───────────────────────────────────────────────────────────────
    private void buildColorPicker() {
        // 36 dp converted to pixels, for example 108 px at density 3. The gap after each swatch is
        // a quarter of that, 27 px.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < COLORS.length; i++) {
            View swatch = new View(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMarginEnd(size / 4);
            swatch.setLayoutParams(lp);
            // A per-iteration copy of i, because the lambda needs an effectively final value.
            int index = i;
            swatch.setOnClickListener(v -> selectColor(index));
            layoutColors.addView(swatch);
        }
        // Draws every swatch's ring with the first one chosen. A stored note later reselects its
        // own colour in loadNote.
        selectColor(0);
    }

    /** Redraws the swatches so that only the chosen one has a dark ring. */
    private void selectColor(int index) {
        colorIndex = index;
        // The children are the swatches built from COLORS in the same order, so child i is painted
        // with COLORS[i].
        for (int i = 0; i < layoutColors.getChildCount(); i++) {
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.OVAL);
            gd.setColor(COLORS[i]);
            // Stroke widths are raw pixels, 6 for the chosen swatch and 2 for the rest. The rest
            // get a faint translucent ring.
            gd.setStroke(i == index ? 6 : 2, i == index ? 0xFF333333 : 0x33000000);
            layoutColors.getChildAt(i).setBackground(gd);
        }
    }

    // ── Save / delete ────────────────────────────────────────────────────────
    private void save() {
        // note is null only for a note that was never stored, so insert versus update follows from
        // whether loadNote set it.
        boolean isNew = note == null;
        long now = System.currentTimeMillis();
        if (isNew) {
            note = new NoteEntity();
            // createdAt is set only on the first save. Later saves change only updatedAt.
            note.createdAt = now;
        }
        // Null editor text is stored as an empty string, and both fields are trimmed.
        note.title      = etTitle.getText() != null ? etTitle.getText().toString().trim() : "";
        note.content    = etContent.getText() != null ? etContent.getText().toString().trim() : "";
        note.colorIndex = colorIndex;
        note.isPinned   = cbPinned.isChecked();
        note.updatedAt  = now;
        // Captures the entity reference for the worker thread.
        NoteEntity n = note;
        new Thread(() -> {
            if (isNew) AppDatabase.getInstance(this).noteDao().insert(n);
            else AppDatabase.getInstance(this).noteDao().updateNote(n);
            // Closing waits until the insert or update has returned.
            runOnUiThread(this::finish);
        }).start();
    }

    private void confirmDelete() {
        new AlertDialog.Builder(this)
                .setTitle("Delete Note")
                .setMessage("Delete this note?")
                .setPositiveButton("Delete", (d, w) -> new Thread(() -> {
                    // Deletes the entity that loadNote stored in note.
                    AppDatabase.getInstance(this).noteDao().delete(note);
                    runOnUiThread(this::finish);
                }).start())
                .setNegativeButton("Cancel", null)
                .show();
    }
}
