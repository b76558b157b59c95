/*
 * Drives the category list screen against the real database, with Robolectric activities and
 * dialogs standing in for a user. The first test seeds one expense category with an expense and
 * one income category. It then switches tabs, adds a category through the bottom sheet after both
 * refusals, renames and deletes through each row's popup menu, and finally deletes the expense
 * category. The second test holds database writes so a row menu can be opened before the list
 * reloads. The two helpers find rows by position, so every step relies on the list's current
 * order.
 */
package com.cybenix.app;

import static android.os.Looper.getMainLooper;
import static com.cybenix.app.TestThreads.holdWrites;
import static com.cybenix.app.TestThreads.onWorker;
import static com.cybenix.app.TestThreads.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cybenix.app.data.CategoryEntity;
import com.cybenix.app.data.ExpenseEntity;
import com.cybenix.app.data.database.AppDatabase;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Categories on the real database: listed by type, added with an emoji, renamed and deleted with
 * their transactions; an empty name and a missing emoji are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {

    /**
     * Each test gets the shared database instance, and tearDown closes it so the next test opens a
     * new one.
     */
    private final Context ctx = ApplicationProvider.getApplicationContext();
    private final AppDatabase db = AppDatabase.getInstance(ctx);

    @After
    public void tearDown() {
        AppDatabase.closeInstance();
    }

    @Test
    public void incomeCategoryIsAddedRenamedAndDeleted() throws Exception {
        // The insert returns the new row id boxed; unboxing to long and then narrowing to int
        // gives the id that ExpenseEntity takes.
        int food = (int) (long) onWorker(() -> db.categoryDao().insert(new CategoryEntity("Food", "🍽️", "EXPENSE")));
        // This expense, with 0 as its date, is the row checked at the end once its category is
        // deleted.
        onWorker(() -> db.expenseDao().insert(new ExpenseEntity(55, food, 0, "dog food", null)));
        onWorker(() -> db.categoryDao().insert(new CategoryEntity("Salary", "💵", "INCOME")));
        CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The list loads asynchronously, so polling waits until the first tab shows only the
        // expense category.
        waitFor(() -> rv.getChildCount() == 1 && name(rv, 0).equals("Food"));

        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Tab 1 lists income categories, so the single row must now be Salary.
        waitFor(() -> rv.getChildCount() == 1 && name(rv, 0).equals("Salary"));

        // Add: an empty name, then a missing emoji, are refused on the name field.
        list.findViewById(R.id.tvAddNew).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextInputLayout til = sheet.findViewById(R.id.tilCategoryName);
        sheet.findViewById(R.id.btnSave).performClick();
        // Saving with an empty name puts this error on the name layout and adds nothing.
        assertEquals("Category name required", til.getError().toString());
        ((EditText) sheet.findViewById(R.id.etCategoryName)).setText("Bonus");
        sheet.findViewById(R.id.btnSave).performClick();
        assertEquals("Please select an emoji", til.getError().toString());
        RecyclerView icons = sheet.findViewById(R.id.rvIcons);
        // The emoji grid fills asynchronously; at least two cells are needed before the second one
        // is clicked.
        waitFor(() -> icons.getChildCount() > 1);
        icons.getChildAt(1).performClick();
        // The chosen emoji is read back from the preview, so the test does not depend on which
        // emoji sits in cell 1.
        String emoji = ((TextView) sheet.findViewById(R.id.tvSelectedEmoji)).getText().toString();
        sheet.findViewById(R.id.btnSave).performClick();
        waitFor(() -> rv.getChildCount() == 2);
        List<CategoryEntity> income = onWorker(() -> db.categoryDao().getCategoriesByType("INCOME"));
        // Index 1 assumes the income query returns Salary first, which puts the new Bonus row
        // second.
        assertEquals("Bonus", income.get(1).name);
        assertEquals(emoji, income.get(1).emoji);

        // Rename through the row's menu.
        rowAction(rv, 1, R.id.action_edit);
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText name = edit.findViewById(R.id.etCategoryName);
        assertEquals("Bonus", name.getText().toString());
        name.setText("Gift");
        edit.findViewById(R.id.btnSave).performClick();
        // The edited name must reach both the visible row and the stored row at the same position.
        waitFor(() -> name(rv, 1).equals("Gift"));
        assertEquals("Gift", onWorker(() -> db.categoryDao().getCategoriesByType("INCOME")).get(1).name);

        // Delete after confirming.
        rowAction(rv, 1, R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog removes Bonus, which leaves only Salary on the income tab.
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals("Category deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, onWorker(() -> db.categoryDao().getCategoriesByType("INCOME")).size());

        // Deleting an expense category deletes its expenses too, as the dialog says.
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(0).select();
        waitFor(() -> rv.getChildCount() == 1 && name(rv, 0).equals("Food"));
        rowAction(rv, 0, R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rv.getChildCount() == 0);
        // The dog food expense is the only expense this test inserts, so id 1 must be gone once
        // Food is deleted.
        assertNull(onWorker(() -> db.expenseDao().getById(1)));
    }

    @Test
    public void rowMenuOpenedWhileTheListReloadsActsOnItsOwnCategory() throws Exception {
        for (String name : new String[]{"Food", "Rent", "Shop"}) {
            // All three share one type, so they appear in insertion order on the default expense
            // tab as Food, Rent, Shop.
            onWorker(() -> db.categoryDao().insert(new CategoryEntity(name, "🏷", "EXPENSE")));
        }
        CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getChildCount() == 3);

        // Food is deleted; before the list reloads, Rent's menu is opened.
        CountDownLatch release = holdWrites(db);
        // Food's delete is confirmed while writes are held by the latch, so the list still shows
        // three rows.
        rowAction(rv, 0, R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's pending work lets the confirm click proceed as far as it can
        // before the held write.
        shadowOf(getMainLooper()).idle();
        // Row 1 is still Rent in the old list when its menu is opened.
        rv.getChildAt(1).findViewById(R.id.btnMenu).performClick();
        PopupMenu rentMenu = ShadowPopupMenu.getLatestPopupMenu();
        // Releasing the latch lets the delete finish, and the list reloads to Rent and Shop.
        release.countDown();
        waitFor(() -> rv.getChildCount() == 2);

        // The menu was opened on Rent, but Rent is now at position 0 and Shop is at position 1. If
        // the menu acted on the position, it would delete Shop, so the remaining name proves it
        // kept its own category.
        shadowOf(rentMenu).getOnMenuItemClickListener().onMenuItemClick(rentMenu.getMenu().findItem(R.id.action_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals("Shop", name(rv, 0));
    }

    // ── Helpers ──

    private static String name(RecyclerView rv, int row) {
        // Reads the category label of the row currently laid out at that child index.
        return ((TextView) rv.getChildAt(row).findViewById(R.id.tvCategory)).getText().toString();
    }

    /** Opens the row's popup menu and picks the item. */
    private static void rowAction(RecyclerView rv, int row, int itemId) {
        // The popup is picked up through Robolectric's latest-menu record, and its click listener
        // is called directly with the found item.
        rv.getChildAt(row).findViewById(R.id.btnMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }
}
