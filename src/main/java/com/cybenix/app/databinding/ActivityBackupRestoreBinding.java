/*
 * Inflates or wraps the backup-and-restore screen layout and exposes its root plus 19 child views
 * (six cards, one toolbar, twelve text views) as final fields. Both inflate overloads end in bind,
 * which looks up every view by id in a fixed order. bind either returns a fully populated binding
 * or throws naming the first id it could not find. No state is shared between instances, so each
 * call yields an independent holder over the given view tree.
 */
package com.cybenix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cybenix.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

public final class ActivityBackupRestoreBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind casts whatever view it receives to
   * LinearLayout before storing it here.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every field below is assigned once by the constructor, and bind only calls that constructor
   * after each lookup returned non-null, so callers may use these references without null checks.
   */
  @NonNull
  public final MaterialCardView cardBackup;

  @NonNull
  public final MaterialCardView cardDeleteAccount;

  @NonNull
  public final MaterialCardView cardExportDrive;

  @NonNull
  public final MaterialCardView cardImportDrive;

  @NonNull
  public final MaterialCardView cardRestore;

  @NonNull
  public final MaterialCardView cardRevokeAccess;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvDriveBackupDate;

  @NonNull
  public final TextView tvLastBackupDate;

  @NonNull
  public final TextView tvLocalBackupDate;

  @NonNull
  public final TextView tvRevokeSubtitle;

  @NonNull
  public final TextView tvSignedInAs;

  @NonNull
  public final TextView tvStatDbSize;

  @NonNull
  public final TextView tvStatDocuments;

  @NonNull
  public final TextView tvStatEvents;

  @NonNull
  public final TextView tvStatExpenses;

  @NonNull
  public final TextView tvStatIncome;

  @NonNull
  public final TextView tvStatLoans;

  @NonNull
  public final TextView tvStatRecurring;

  /**
   * Private, so bind is the only way to obtain an instance and the all-found guarantee cannot be
   * bypassed.
   */
  private ActivityBackupRestoreBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cardBackup, @NonNull MaterialCardView cardDeleteAccount,
      @NonNull MaterialCardView cardExportDrive, @NonNull MaterialCardView cardImportDrive,
      @NonNull MaterialCardView cardRestore, @NonNull MaterialCardView cardRevokeAccess,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvDriveBackupDate,
      @NonNull TextView tvLastBackupDate, @NonNull TextView tvLocalBackupDate,
      @NonNull TextView tvRevokeSubtitle, @NonNull TextView tvSignedInAs,
      @NonNull TextView tvStatDbSize, @NonNull TextView tvStatDocuments,
      @NonNull TextView tvStatEvents, @NonNull TextView tvStatExpenses,
      @NonNull TextView tvStatIncome, @NonNull TextView tvStatLoans,
      @NonNull TextView tvStatRecurring) {
    this.rootView = rootView;
    this.cardBackup = cardBackup;
    this.cardDeleteAccount = cardDeleteAccount;
    this.cardExportDrive = cardExportDrive;
    this.cardImportDrive = cardImportDrive;
    this.cardRestore = cardRestore;
    this.cardRevokeAccess = cardRevokeAccess;
    this.toolbar = toolbar;
    this.tvDriveBackupDate = tvDriveBackupDate;
    this.tvLastBackupDate = tvLastBackupDate;
    this.tvLocalBackupDate = tvLocalBackupDate;
    this.tvRevokeSubtitle = tvRevokeSubtitle;
    this.tvSignedInAs = tvSignedInAs;
    this.tvStatDbSize = tvStatDbSize;
    this.tvStatDocuments = tvStatDocuments;
    this.tvStatEvents = tvStatEvents;
    this.tvStatExpenses = tvStatExpenses;
    this.tvStatIncome = tvStatIncome;
    this.tvStatLoans = tvStatLoans;
    this.tvStatRecurring = tvStatRecurring;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The same object bind was given, so a caller can install it as content or add it to a
    // container and keep the field references valid.
    return rootView;
  }

  @NonNull
  public static ActivityBackupRestoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's own
    // layout_width and layout_height attributes are not turned into params until the caller
    // attaches it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackupRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, then attaches manually below; passing parent still lets the
    // inflater create params suited to that container. Calling with attachToParent true requires a
    // non-null parent, since addView is invoked on it.
    View root = inflater.inflate(R.layout.activity_backup_restore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attached or not, the view lookup is identical, so both inflate paths share bind's checks.
    return bind(root);
  }

  /**
   * Works on any view tree already inflated from this layout, not only ones created by inflate.
   */
  @NonNull
  public static ActivityBackupRestoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // Labeled block: any break skips the return and falls through to the throw, with id still
    // holding the id that failed. For example, if cardBackup is found but cardDeleteAccount is
    // not, the break at that check leaves id equal to R.id.cardDeleteAccount.
    missingId: {
      id = R.id.cardBackup;
      // Searches the views under rootView for the id; a null result means the layout variant in
      // use lacks that view.
      MaterialCardView cardBackup = ViewBindings.findChildViewById(rootView, id);
      if (cardBackup == null) {
        break missingId;
      }

      id = R.id.cardDeleteAccount;
      MaterialCardView cardDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (cardDeleteAccount == null) {
        break missingId;
      }

      id = R.id.cardExportDrive;
      MaterialCardView cardExportDrive = ViewBindings.findChildViewById(rootView, id);
      if (cardExportDrive == null) {
        break missingId;
      }

      id = R.id.cardImportDrive;
      MaterialCardView cardImportDrive = ViewBindings.findChildViewById(rootView, id);
      if (cardImportDrive == null) {
        break missingId;
      }

      id = R.id.cardRestore;
      MaterialCardView cardRestore = ViewBindings.findChildViewById(rootView, id);
      if (cardRestore == null) {
        break missingId;
      }

      id = R.id.cardRevokeAccess;
      MaterialCardView cardRevokeAccess = ViewBindings.findChildViewById(rootView, id);
      if (cardRevokeAccess == null) {
        break missingId;
      }

      // The toolbar is checked like the cards, so a layout without it fails here rather than when
      // the screen later configures it.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDriveBackupDate;
      TextView tvDriveBackupDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDriveBackupDate == null) {
        break missingId;
      }

      id = R.id.tvLastBackupDate;
      TextView tvLastBackupDate = ViewBindings.findChildViewById(rootView, id);
      if (tvLastBackupDate == null) {
        break missingId;
      }

      id = R.id.tvLocalBackupDate;
      TextView tvLocalBackupDate = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalBackupDate == null) {
        break missingId;
      }

      id = R.id.tvRevokeSubtitle;
      TextView tvRevokeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRevokeSubtitle == null) {
        break missingId;
      }

      id = R.id.tvSignedInAs;
      TextView tvSignedInAs = ViewBindings.findChildViewById(rootView, id);
      if (tvSignedInAs == null) {
        break missingId;
      }

      id = R.id.tvStatDbSize;
      TextView tvStatDbSize = ViewBindings.findChildViewById(rootView, id);
      if (tvStatDbSize == null) {
        break missingId;
      }

      id = R.id.tvStatDocuments;
      TextView tvStatDocuments = ViewBindings.findChildViewById(rootView, id);
      if (tvStatDocuments == null) {
        break missingId;
      }

      id = R.id.tvStatEvents;
      TextView tvStatEvents = ViewBindings.findChildViewById(rootView, id);
      if (tvStatEvents == null) {
        break missingId;
      }

      id = R.id.tvStatExpenses;
      TextView tvStatExpenses = ViewBindings.findChildViewById(rootView, id);
      if (tvStatExpenses == null) {
        break missingId;
      }

      id = R.id.tvStatIncome;
      TextView tvStatIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvStatIncome == null) {
        break missingId;
      }

      id = R.id.tvStatLoans;
      TextView tvStatLoans = ViewBindings.findChildViewById(rootView, id);
      if (tvStatLoans == null) {
        break missingId;
      }

      // Last of the 19 checks; the order of checks decides which id is reported when several are
      // missing.
      id = R.id.tvStatRecurring;
      TextView tvStatRecurring = ViewBindings.findChildViewById(rootView, id);
      if (tvStatRecurring == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast throws ClassCastException if rootView is
      // not a LinearLayout, even though every child was found.
      return new ActivityBackupRestoreBinding((LinearLayout) rootView, cardBackup,
          cardDeleteAccount, cardExportDrive, cardImportDrive, cardRestore, cardRevokeAccess,
          toolbar, tvDriveBackupDate, tvLastBackupDate, tvLocalBackupDate, tvRevokeSubtitle,
          tvSignedInAs, tvStatDbSize, tvStatDocuments, tvStatEvents, tvStatExpenses, tvStatIncome,
          tvStatLoans, tvStatRecurring);
    }
    // Converts the numeric id into its full resource name (package, type and entry) so the message
    // identifies the view by name rather than an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever receives a partially bound screen.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
