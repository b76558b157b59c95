/*
 * Exercises the loan screens under Robolectric against the real database. Forms are filled with
 * setText and Save clicks. Rows are then read back through the DAOs via onWorker, and alarms and
 * notifications through their shadows. Tests poll with waitFor on a shown text, an adapter count
 * or finishing, because results land after the click returns. The payment figures follow monthly
 * interest on the remaining principal at 12 % a year, e.g. 50000 × 0.12 / 12 = 500.
 */
package com.cybenix.app;

import static android.os.Looper.getMainLooper;
import static com.cybenix.app.TestThreads.holdWrites;
import static com.cybenix.app.TestThreads.layOut;
import static com.cybenix.app.TestThreads.onWorker;
import static com.cybenix.app.TestThreads.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cybenix.app.adapters.LoanAdapter;
import com.cybenix.app.data.ExpenseEntity;
import com.cybenix.app.data.LoanEntity;
import com.cybenix.app.data.LoanPaymentEntity;
import com.cybenix.app.data.database.AppDatabase;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Loan jobs through the real screens and database: add with reminder, the form's
 * checks, the Borrowed/Given list, paying down and closing, reactivating, editing, deleting and the
 * reminder notification.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanJobsTest {

    /**
     * Typed as Application because shadowOf(app) is used to grant POST_NOTIFICATIONS.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    private final AppDatabase db = AppDatabase.getInstance(app);

    @After
    public void tearDown() {
        AppDatabase.closeInstance();
    }

    /**
     * The first Save with the reminder on asks for POST_NOTIFICATIONS and finishes only once the
     * grant comes back. The stored loan starts with its remaining principal equal to the
     * principal. Its alarm is one-shot (interval 0) on due day 10 minus one day, the 9th at 09:00.
     * Firing it posts the due text and sets the next reminder on the same day and hour.
     */
    @Test
    public void addBorrowedLoanWithReminder_savesRowSetsAlarmAndTheAlarmPostsNotification() throws Exception {
        AddLoanActivity a = Robolectric.buildActivity(AddLoanActivity.class).setup().get();
        type(a, R.id.etEntityName, "Bank");
        type(a, R.id.etPrincipal, "50000");
        type(a, R.id.etInterestRate, "12");
        type(a, R.id.etDueDay, "10");
        ((SwitchMaterial) a.findViewById(R.id.switchReminder)).setChecked(true);
        a.findViewById(R.id.btnSave).performClick();

        // First save with a reminder asks for POST_NOTIFICATIONS; the person allows it.
        waitFor(() -> shadowOf(a).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, req.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The grant is applied on the shadow app before the callback, so the activity sees the
        // permission while it handles the result.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(a.isFinishing());

        LoanEntity loan = onWorker(() -> db.loanDao().getActiveLoansSync()).get(0);
        assertEquals("BORROWED", loan.loanType);
        assertEquals(50000, loan.principalAmount, 0);
        assertEquals(50000, loan.remainingPrincipal, 0);
        assertEquals(12, loan.interestRate, 0);
        assertTrue(loan.reminderEnabled);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(0, alarm.interval); // no 30-day repeat that drifts off the day
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(9, trigger.get(Calendar.DAY_OF_MONTH)); // due day 10, one day before
        assertEquals(9, trigger.get(Calendar.HOUR_OF_DAY));

        // fireAlarm delivers the alarm, and idling the main looper lets the work it triggers run
        // before the notifications are read.
        alarms.fireAlarm(alarm);
        shadowOf(getMainLooper()).idle();
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Payment due in 1 day(s) – Bank",
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The fired reminder sets the next one, again on the 9th at 9:00.
        trigger.setTimeInMillis(alarms.getNextScheduledAlarm().triggerAtTime);
        assertEquals(9, trigger.get(Calendar.DAY_OF_MONTH));
        assertEquals(9, trigger.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * Due day 2 with a 5-day lead would fall before the 1st, so the reminder is set on the 1st.
     * The text then states the real gap, 2 − 1 = 1 day, not the 5 typed.
     */
    @Test
    public void reminderClampedToThe1st_notificationStatesTheDaysLeft() throws Exception {
        // With the permission granted up front, the test waits only for finishing and answers no
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AddLoanActivity a = Robolectric.buildActivity(AddLoanActivity.class).setup().get();
        type(a, R.id.etEntityName, "Bank");
        type(a, R.id.etPrincipal, "50000");
        type(a, R.id.etInterestRate, "12");
        type(a, R.id.etDueDay, "2");
        ((SwitchMaterial) a.findViewById(R.id.switchReminder)).setChecked(true);
        type(a, R.id.etReminderDays, "5");
        a.findViewById(R.id.btnSave).performClick();
        waitFor(a::isFinishing);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0)); // set for the 1st
        shadowOf(getMainLooper()).idle();
        assertEquals("Payment due in 1 day(s) – Bank", shadowOf(app.getSystemService(
                NotificationManager.class)).getAllNotifications().get(0).extras
                .getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /**
     * The checks run in form order: name, then due day, then principal, then rate. Each Save stops
     * at the first bad field, so fixing one field at a time reaches the next message. At the end
     * nothing is stored and the screen stays open.
     */
    @Test
    public void formRefusesEmptyNameBadDueDayAndUnreadableNumbers() throws Exception {
        AddLoanActivity a = Robolectric.buildActivity(AddLoanActivity.class).setup().get();
        type(a, R.id.etPrincipal, "50000");
        type(a, R.id.etInterestRate, "12");
        type(a, R.id.etDueDay, "32");
        a.findViewById(R.id.btnSave).performClick();
        assertEquals("Name is required", text(a, R.id.etEntityName, true));

        type(a, R.id.etEntityName, "Bank");
        a.findViewById(R.id.btnSave).performClick();
        assertEquals("Enter a day between 1–31", text(a, R.id.etDueDay, true));

        // Eleven digits exceed the int range, yet the field must show the same range message.
        type(a, R.id.etDueDay, "99999999999");
        a.findViewById(R.id.btnSave).performClick();
        assertEquals("Enter a day between 1–31", text(a, R.id.etDueDay, true));

        type(a, R.id.etDueDay, "10");
        // A lone '.' cannot be read as a number, so the amount check refuses it.
        type(a, R.id.etPrincipal, ".");
        a.findViewById(R.id.btnSave).performClick();
        assertEquals("Enter a valid amount", text(a, R.id.etPrincipal, true));

        type(a, R.id.etPrincipal, "50000");
        type(a, R.id.etInterestRate, ".");
        a.findViewById(R.id.btnSave).performClick();
        assertEquals("Enter a valid rate", text(a, R.id.etInterestRate, true));
        assertFalse(a.isFinishing());
        assertEquals(0, (int) onWorker(() -> db.loanDao().getTotalCountSync()));
    }

    /**
     * One loan of each type is stored. The Borrowed tab (0) lists only Bank with the total 50,000,
     * and tab 1 lists only Ram with 20,000.
     */
    @Test
    public void listShowsLoanUnderBorrowedWithItsTotal() throws Exception {
        insertLoan("Bank", "BORROWED", 50000);
        insertLoan("Ram", "GIVEN", 20000);
        LoanListActivity a = Robolectric.buildActivity(LoanListActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rvLoans);
        // The list is filled after setup, so the test polls the adapter count rather than reading
        // it at once.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Bank", ((LoanAdapter) rv.getAdapter()).getCurrentList().get(0).entityName);
        assertEquals("Total Borrowed", text(a, R.id.tvSummaryLabel, false));
        assertEquals("50,000", text(a, R.id.tvTotalPrincipal, false));

        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitFor(() -> "Ram".equals(((LoanAdapter) rv.getAdapter()).getCurrentList().get(0).entityName));
        assertEquals("20,000", text(a, R.id.tvTotalPrincipal, false));
    }

    /**
     * Paying 5000 on 50000 gives interest 50000 × 0.01 = 500, a principal part of 4500 and 45500
     * left. The same payment writes one 5000 expense in the Loan Payment category. The second
     * payment, 45955, is 455 interest (45500 × 0.01) plus the whole 45500, so nothing remains and
     * the loan closes. Reactivate then marks it active again.
     */
    @Test
    public void payInstalmentThenPayRestClosesItAndReactivateReopens() throws Exception {
        long id = insertLoan("Bank", "BORROWED", 50000);
        LoanDetailActivity a = openDetail(id);

        pay(a, "5000");
        waitFor(() -> "45,500".equals(text(a, R.id.tvRemainingPrincipal, false)));
        LoanPaymentEntity p = onWorker(() -> db.loanPaymentDao().getPaymentsForLoanSync(id)).get(0);
        assertEquals(5000, p.paidAmount, 0);
        assertEquals(500, p.interestComponent, 0);   // one month at 12% p.a. on 50000
        assertEquals(45500, p.remainingPrincipalAfter, 0);
        ExpenseEntity e = onWorker(() -> db.expenseDao().getExpensesByDateRangeSync(0, Long.MAX_VALUE)).get(0);
        assertEquals(5000, e.amount, 0);
        // The expense must carry the id of the category found by the name Loan Payment.
        assertEquals((long) onWorker(() -> db.categoryDao().getCategoryIdByName("Loan Payment")), e.categoryId);
        assertEquals(45500, onWorker(() -> db.loanDao().getLoanByIdSync(id)).remainingPrincipal, 0);

        pay(a, "45955"); // 455 interest + the 45500 left
        waitFor(() -> "Closed".equals(text(a, R.id.tvLoanStatus, false)));
        LoanEntity closed = onWorker(() -> db.loanDao().getLoanByIdSync(id));
        assertFalse(closed.isActive);
        assertEquals(0, closed.remainingPrincipal, 0);

        a.findViewById(R.id.btnReactivate).performClick();
        waitFor(() -> "Active".equals(text(a, R.id.tvLoanStatus, false)));
        assertTrue(onWorker(() -> db.loanDao().getLoanByIdSync(id)).isActive);
    }

    /**
     * A stored payment of 5000 was split 500 interest and 4500 principal against 50000. Raising
     * the principal to 60000 recomputes that split: interest 600, principal 4400, remaining 60000
     * − 4400 = 55600. The new remaining amount is written on both the payment and the loan. The
     * loan list opened beforehand must then show 60,000 in its row.
     */
    @Test
    public void editPrincipal_reamortisesPastPayments() throws Exception {
        long id = insertLoan("Bank", "BORROWED", 50000);
        onWorker(() -> db.loanPaymentDao().insertPayment(
                new LoanPaymentEntity(id, 5000, 500, 4500, 45500, 1000L, "", -1)));
        // The list is opened before the edit, so the final check sees an already open screen
        // update.
        LoanListActivity list = Robolectric.buildActivity(LoanListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvLoans);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        AddLoanActivity a = Robolectric.buildActivity(AddLoanActivity.class,
                new Intent(app, AddLoanActivity.class).putExtra("loan_id", id)).setup().get();
        // Waits until the stored principal appears in the form before replacing it.
        waitFor(() -> "50000".equals(text(a, R.id.etPrincipal, false)));
        type(a, R.id.etPrincipal, "60000");
        a.findViewById(R.id.btnSave).performClick();
        waitFor(a::isFinishing);

        LoanEntity loan = onWorker(() -> db.loanDao().getLoanByIdSync(id));
        assertEquals(60000, loan.principalAmount, 0);
        assertEquals(55600, loan.remainingPrincipal, 0); // 5000 − 600 interest off 60000
        LoanPaymentEntity p = onWorker(() -> db.loanPaymentDao().getPaymentsForLoanSync(id)).get(0);
        assertEquals(55600, p.remainingPrincipalAfter, 0);
        assertEquals(600, p.interestComponent, 0);
        assertEquals(4400, p.principalComponent, 0);
        // The list's row shows the edited principal.
        waitFor(() -> {
            // layOut runs inside the condition, so each poll lays out the rows again before the
            // holder is read.
            layOut(rv);
            return "60,000".equals(((TextView) rv.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.tvPrincipal)).getText().toString());
        });
    }

    /**
     * 1500.75 must show unrounded in the form and be stored unchanged after a Save with no edits.
     */
    @Test
    public void editSavedUnchanged_keepsFractionalPrincipal() throws Exception {
        long id = insertLoan("Bank", "BORROWED", 1500.75);
        AddLoanActivity a = Robolectric.buildActivity(AddLoanActivity.class,
                new Intent(app, AddLoanActivity.class).putExtra("loan_id", id)).setup().get();
        waitFor(() -> "Bank".equals(text(a, R.id.etEntityName, false)));
        assertEquals("1500.75", text(a, R.id.etPrincipal, false));
        a.findViewById(R.id.btnSave).performClick();
        waitFor(a::isFinishing);
        assertEquals(1500.75, onWorker(() -> db.loanDao().getLoanByIdSync(id)).principalAmount, 0);
    }

    /**
     * After recreation no fragment with the PayLoan tag exists. A fresh Pay then opens a working
     * sheet: 5000 paid off 50000 leaves 45,500.
     */
    @Test
    public void paySheetOpenWhenScreenIsRecreated_closesAndPayOpensItAgain() throws Exception {
        long id = insertLoan("Bank", "BORROWED", 50000);
        ActivityController<LoanDetailActivity> c = Robolectric.buildActivity(LoanDetailActivity.class,
                new Intent(app, LoanDetailActivity.class).putExtra("loan_id", id)).setup();
        waitFor(() -> "Active".equals(text(c.get(), R.id.tvLoanStatus, false)));
        c.get().findViewById(R.id.btnPayLoan).performClick();
        shadowOf(getMainLooper()).idle();

        c.recreate(); // e.g. the phone is turned
        LoanDetailActivity a = c.get();
        waitFor(() -> "Active".equals(text(a, R.id.tvLoanStatus, false)));
        assertNull(a.getSupportFragmentManager().findFragmentByTag("PayLoan"));
        pay(a, "5000");
        waitFor(() -> "45,500".equals(text(a, R.id.tvRemainingPrincipal, false)));
    }

    /**
     * holdWrites returns a latch that is counted down only after the sheet is cancelled and the
     * main looper idles. The detail screen must still end up showing 45,500, so the payment's
     * result reaches it without the sheet.
     */
    @Test
    public void paySheetSwipedAwayWhileSaving_detailStillShowsThePayment() throws Exception {
        long id = insertLoan("Bank", "BORROWED", 50000);
        LoanDetailActivity a = openDetail(id);
        a.findViewById(R.id.btnPayLoan).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("PayLoan");
        ((TextView) sheet.requireView().findViewById(R.id.etTotalPaid)).setText("5000");
        // The database is busy a while, so the sheet is swiped away before the save ends.
        CountDownLatch swiped = holdWrites(db);
        sheet.requireView().findViewById(R.id.btnSavePayment).performClick();
        sheet.requireDialog().cancel();
        shadowOf(getMainLooper()).idle();
        swiped.countDown();
        waitFor(() -> "45,500".equals(text(a, R.id.tvRemainingPrincipal, false)));
    }

    /**
     * The stored payment shows that delete removes the loan's payments too; both reads must come
     * back empty.
     */
    @Test
    public void deleteFromDetail_removesLoanAndItsPayments() throws Exception {
        long id = insertLoan("Bank", "BORROWED", 50000);
        onWorker(() -> db.loanPaymentDao().insertPayment(
                new LoanPaymentEntity(id, 5000, 500, 4500, 45500, 1000L, "", -1)));
        LoanDetailActivity a = openDetail(id);
        shadowOf(a).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);

        assertNull(onWorker(() -> db.loanDao().getLoanByIdSync(id)));
        assertTrue(onWorker(() -> db.loanPaymentDao().getPaymentsForLoanSync(id)).isEmpty());
    }

    // ── Helpers ──

    private long insertLoan(String name, String type, double principal) throws Exception {
        // Inserts one loan and returns its new id. The interest figures in the payment tests rely
        // on the 12 passed here as the yearly rate.
        long now = System.currentTimeMillis();
        return onWorker(() -> db.loanDao().insertLoan(new LoanEntity(name, type, principal, 12,
                "SIMPLE", 0, 0, now, 10, false, true, "", now)));
    }

    private LoanDetailActivity openDetail(long id) throws Exception {
        LoanDetailActivity a = Robolectric.buildActivity(LoanDetailActivity.class,
                new Intent(app, LoanDetailActivity.class).putExtra("loan_id", id)).setup().get();
        // Waiting for 'Active' means the loan has loaded before the caller clicks anything.
        waitFor(() -> "Active".equals(text(a, R.id.tvLoanStatus, false)));
        return a;
    }

    /** Opens BottomSheetPayLoan from the detail screen, types the total and saves. */
    private void pay(LoanDetailActivity a, String total) throws Exception {
        // Idling lets the fragment transaction commit, so findFragmentByTag can find the sheet.
        a.findViewById(R.id.btnPayLoan).performClick();
        shadowOf(getMainLooper()).idle();
        Fragment sheet = a.getSupportFragmentManager().findFragmentByTag("PayLoan");
        View v = sheet.requireView();
        ((TextView) v.findViewById(R.id.etTotalPaid)).setText(total);
        v.findViewById(R.id.btnSavePayment).performClick();
        // The sheet going away marks the end of the save, and callers then poll the detail texts.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("PayLoan") == null);
    }

    private static void type(android.app.Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * Returns the field's error when error is true, otherwise its text; null when that value is
     * unset.
     */
    private static String text(android.app.Activity a, int id, boolean error) {
        TextView tv = a.findViewById(id);
        CharSequence cs = error ? tv.getError() : tv.getText();
        return cs == null ? null : cs.toString();
    }
}
