/*
 * Menu screen that turns layout rows into navigation entries and hosts the dark mode switch. Each
 * setupRow call fills one row's label, icon and icon-card colours and makes a tap start the given
 * activity class. The switch starts from the saved preference. A user toggle both saves the new
 * value through ThemePreferenceManager and applies it as the app-wide night mode, the same setting
 * MyApplication applies at startup. The scroll view gets bottom padding equal to the navigation
 * bar's height, so the last rows are not hidden beneath it.
 */
package com.cybenix.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.cybenix.app.utils.ThemePreferenceManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

public class MenuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        // ── Edge-to-edge ──
        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(R.id.menuScrollView), (v, insets) -> {
                    // Only the bottom inset of the navigation bars is taken; left, top and right
                    // padding stay as set in the layout.
                    Insets bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                    v.setPadding(v.getPaddingLeft(), v.getPaddingTop(),
                            v.getPaddingRight(), bars.bottom);
                    // Returning the insets unconsumed lets other views still receive them.
                    return insets;
                });

        // Each row takes a background colour for its icon card and a tint for its icon as hex
        // strings, parsed by Color.parseColor, which throws on a malformed value.
        setupRow(R.id.rowManageCategories,  getString(R.string.nav_manage_categories),
                R.drawable.ic_category,    "#EEEDFE", "#534AB7",  CategoryListActivity.class);
        setupRow(R.id.rowSummary,           getString(R.string.nav_summary),
                R.drawable.ic_reports,     "#E1F5EE", "#0F6E56",  SummaryActivity.class);
        setupRow(R.id.rowTransactions,      getString(R.string.nav_transactions),
                R.drawable.ic_transactions,"#E6F1FB", "#185FA5",  TransactionActivity.class);
        setupRow(R.id.rowSettings,          getString(R.string.nav_settings),
                R.drawable.ic_settings,    "#F1EFE8", "#5F5E5A",  SettingsActivity.class);
        setupRow(R.id.rowDeletedTransactions, getString(R.string.nav_deleted_transactions),
                R.drawable.ic_delete,      "#FAECE7", "#993C1D",  DeletedTransactionsActivity.class);
        setupRow(R.id.rowBackupRestore,     getString(R.string.nav_backup_restore),
                R.drawable.ic_backup,      "#FAEEDA", "#854F0B",  BackupRestoreActivity.class);
        setupRow(R.id.rowNotes,             getString(R.string.nav_notes),
                R.drawable.ic_notes,       "#EAF3DE", "#3B6D11",  NotesActivity.class);
        setupRow(R.id.rowDocuments,         getString(R.string.nav_documents),
                R.drawable.ic_folder,      "#E6F1FB", "#185FA5",  DocumentsActivity.class);
        setupRow(R.id.rowMyLoans,           getString(R.string.nav_my_loans),
                R.drawable.ic_loan,        "#FBEAF0", "#993356",  LoanListActivity.class);
        setupRow(R.id.rowAddLoan,           getString(R.string.nav_add_loan),
                R.drawable.ic_add,         "#E1F5EE", "#0F6E56",  AddLoanActivity.class);

        // ── Theme Switch ──────────────────────────────────────────────────────
        MaterialSwitch darkModeSwitch = findViewById(R.id.switchDarkMode);
        TextView tvDarkModeLabel      = findViewById(R.id.tvDarkModeLabel);

        // Reflect the saved preference in the switch and its label
        boolean isDark = ThemePreferenceManager.isDarkMode(this);
        darkModeSwitch.setChecked(isDark);
        // The label names the mode the switch would change to: light when dark mode is on, dark
        // otherwise.
        tvDarkModeLabel.setText(isDark ? getString(R.string.nav_light_mode)
                : getString(R.string.nav_dark_mode));

        darkModeSwitch.setOnCheckedChangeListener((btn, checked) -> {
            // isPressed is false for programmatic setChecked calls, such as when state is
            // restored, so those neither save nor re-apply the theme.
            if (!btn.isPressed()) return;   // only respond to user gestures
            tvDarkModeLabel.setText(checked ? getString(R.string.nav_light_mode)
                    : getString(R.string.nav_dark_mode));

            // Save preference
            ThemePreferenceManager.setDarkMode(this, checked);

            // Apply the night mode so the UI re-renders
            AppCompatDelegate.setDefaultNightMode(
                    checked ? AppCompatDelegate.MODE_NIGHT_YES
                            : AppCompatDelegate.MODE_NIGHT_NO);
        });
    }

    private void setupRow(int rowId, String label, int iconRes,
                          String bgHex, String tintHex, Class<?> target) {
        View row = findViewById(rowId);
        // A row missing from the layout is skipped silently; each child view is looked up inside
        // its row, so every row must reuse the same child IDs.
        if (row == null) return;

        TextView tvLabel = row.findViewById(R.id.tvLabel);
        if (tvLabel != null) tvLabel.setText(label);

        ImageView iv = row.findViewById(R.id.ivIcon);
        if (iv != null) {
            iv.setImageResource(iconRes);
            iv.setColorFilter(Color.parseColor(tintHex));
        }

        MaterialCardView iconCard = row.findViewById(R.id.iconCard);
        if (iconCard != null)
            iconCard.setCardBackgroundColor(Color.parseColor(bgHex));

        // target is captured for each row separately, so each row opens its own activity class.
        row.setOnClickListener(v ->
                startActivity(new Intent(MenuActivity.this, target)));
    }
}
