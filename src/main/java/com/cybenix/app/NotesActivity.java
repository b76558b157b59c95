package com.cybenix.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cybenix.app.adapters.NotesAdapter;
import com.cybenix.app.data.NoteEntity;
import com.cybenix.app.data.dao.NoteDao;
import com.cybenix.app.data.database.AppDatabase;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

/**
 * Lists notes in a two-column staggered grid. Tapping a note opens it for editing, the second
 * callback toggles its pin, and the search box filters the list.
 */
public class NotesActivity extends BaseActivity {

    private RecyclerView rvNotes;
    private LinearLayout tvEmpty;
    private TextInputEditText etSearch;
    private NotesAdapter adapter;
    private NoteDao noteDao;
    /** The one query whose results the list shows; replaced when the search changes or the screen resumes. */
    private LiveData<List<NoteEntity>> shownQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        rvNotes  = findViewById(R.id.rvNotes);
        tvEmpty  = findViewById(R.id.tvEmpty);
        etSearch = findViewById(R.id.etSearch);
        FloatingActionButton fab = findViewById(R.id.fabAddNote);

        fab.setOnClickListener(v -> startActivity(new Intent(this, AddEditNoteActivity.class)));

        // Lifts the button by the bottom system-bar inset so the navigation bar does not cover it.
        // The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(fab, (v, insets) -> {
            int nav = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
            v.setTranslationY(-nav);
            return insets;
        });

        noteDao = AppDatabase.getInstance(this).noteDao();

        // Two-column staggered grid so notes of different heights pack tightly
        rvNotes.setLayoutManager(
            new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        adapter = new NotesAdapter(
            note -> {
                Intent intent = new Intent(this, AddEditNoteActivity.class);
                intent.putExtra("note_id", note.id);
                startActivity(intent);
            },
            note -> {
                // Room rejects database writes on the main thread by default. The row is re-read
                // and changed, so the shown note stays as it is and the list's diff sees the pin.
                new Thread(() -> {
                    NoteEntity row = noteDao.getNoteById(note.id);
                    if (row == null) return;
                    row.isPinned = !row.isPinned;
                    row.updatedAt = System.currentTimeMillis();
                    noteDao.updateNote(row);
                }).start();
            }
        );

        rvNotes.setAdapter(adapter);

        // Watches the whole table for the empty view only; the list shows the query observed by
        // showQuery, first from onResume. Search results never change the empty view.
        noteDao.getAllNotes().observe(this, notes -> {
            tvEmpty.setVisibility(
                notes == null || notes.isEmpty() ? View.VISIBLE : View.GONE);
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int st, int c, int a) {}
            @Override public void onTextChanged(CharSequence s, int st, int b, int c) {
                // A query of only whitespace trims to empty and brings back the full list.
                String q = s.toString().trim();
                showQuery(q.isEmpty() ? noteDao.getAllNotes() : noteDao.searchNotes(q));
            }
            @Override public void afterTextChanged(Editable s) {}
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh when returning from AddEditNoteActivity, keeping a search still in the box
        String q = etSearch.getText() != null ? etSearch.getText().toString().trim() : "";
        showQuery(q.isEmpty() ? noteDao.getAllNotes() : noteDao.searchNotes(q));
    }

    /** Stops observing the previous query, then shows this one's results. */
    private void showQuery(LiveData<List<NoteEntity>> query) {
        if (shownQuery != null) shownQuery.removeObservers(this);
        shownQuery = query;
        shownQuery.observe(this, notes -> adapter.submitList(notes));
    }
}
