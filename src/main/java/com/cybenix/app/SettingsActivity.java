/*
 * A settings screen that binds its views, shows the current dark-mode preference and the
 * date-notification service state on two switches, and wires cards to share, rate, privacy, terms
 * and about actions. Both switch listeners return early unless the switch is being pressed, so
 * only a user's touch, and not a programmatic setChecked, saves a preference or starts and stops a
 * service. Dark mode is saved through ThemePreferenceManager and then applied app-wide with
 * AppCompatDelegate. The service switch keeps no stored flag; its state is read back from the
 * running services each time the screen is created.
 */
package com.cybenix.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.cybenix.app.services.NepaliDateNotificationService;
import com.cybenix.app.utils.ThemePreferenceManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * Settings Activity
 * Contains dark mode, the Nepali date notification toggle, sharing, rating and info dialogs.
 */
public class SettingsActivity extends BaseActivity {

    private MaterialSwitch switchDarkMode;
    private MaterialCardView cardShareApp;
    private MaterialCardView cardRateApp;
    private MaterialCardView cardPrivacyPolicy;
    private MaterialCardView cardTermsOfService;
    private MaterialCardView cardAboutApp;
    private TextView tvAppVersion;
    private TextView tvDarkModeLabel;
    private MaterialSwitch switchDateWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before the setup steps because each of them reads the view fields it
        // fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Setup toolbar
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's navigation icon behaves like the system back action.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Initialize views
        initViews();

        // Setup Nepali date widget toggle
        setupDateWidgetToggle();

        // Apply string resources
        applyStringResources();

        // Setup dark mode toggle
        setupDarkMode();

        // Setup click listeners
        setupClickListeners();

        // Set app version
        setAppVersion();
    }

    private void initViews() {
        switchDarkMode = findViewById(R.id.switchDarkMode);
        cardShareApp = findViewById(R.id.cardShareApp);
        cardRateApp = findViewById(R.id.cardRateApp);
        cardPrivacyPolicy = findViewById(R.id.cardPrivacyPolicy);
        cardTermsOfService = findViewById(R.id.cardTermsOfService);
        cardAboutApp = findViewById(R.id.cardAboutApp);
        tvAppVersion = findViewById(R.id.tvAppVersion);
        tvDarkModeLabel = findViewById(R.id.tvDarkModeLabel);
        switchDateWidget = findViewById(R.id.switchDateWidget);
    }

    // ==================== NEPALI DATE WIDGET ====================

    private void setupDateWidgetToggle() {
        // Reflect whether the service is currently running
        boolean enabled = isServiceRunning(NepaliDateNotificationService.class);
        // The switch is set before its listener is attached, and the isPressed guard also ignores
        // any later change made in code.
        switchDateWidget.setChecked(enabled);

        switchDateWidget.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) return;
            Intent serviceIntent = new Intent(this, NepaliDateNotificationService.class);
            if (isChecked) {
                // From API 26 a background start must go through startForegroundService, after
                // which the platform expects the service to call startForeground shortly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(serviceIntent);
                } else {
                    startService(serviceIntent);
                }
            } else {
                // Turning the switch off stops the service directly; the same intent target is
                // used for start and stop.
                stopService(serviceIntent);
            }
        });
    }

    /**
     * getRunningServices is deprecated, but it still reports the caller's own services, which is
     * all this check needs.
     */
    @SuppressWarnings("deprecation")
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        // The fully qualified class names are compared, and the loop returns true on the first
        // match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void applyStringResources() {
    }

    private void setupDarkMode() {
        // The label names the other mode: when dark mode is on it shows the light_mode string, and
        // the listener keeps it in step.
        boolean isDarkMode = ThemePreferenceManager.isDarkMode(this);
        switchDarkMode.setChecked(isDarkMode);
        if (tvDarkModeLabel != null) {
            tvDarkModeLabel.setText(isDarkMode
                ? getString(R.string.light_mode)
                : getString(R.string.dark_mode));
        }

        switchDarkMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) return;
            if (tvDarkModeLabel != null) {
                tvDarkModeLabel.setText(isChecked
                    ? getString(R.string.light_mode)
                    : getString(R.string.dark_mode));
            }
            // The preference is saved before the night mode is applied, so an activity recreated
            // by setDefaultNightMode reads the new value in setupDarkMode.
            ThemePreferenceManager.setDarkMode(this, isChecked);
            AppCompatDelegate.setDefaultNightMode(
                isChecked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO
            );
        });
    }

    private void setupClickListeners() {
        cardShareApp.setOnClickListener(v -> shareApp());
        cardRateApp.setOnClickListener(v -> rateApp());
        // Privacy and terms dialogs each join a last-updated line and the content string with a
        // blank line between them.
        cardPrivacyPolicy.setOnClickListener(v ->
            showScrollableDialog(
                getString(R.string.privacy_policy),
                getString(R.string.privacy_last_updated) + "\n\n"
                    + getString(R.string.privacy_content)
            ));
        cardTermsOfService.setOnClickListener(v ->
            showScrollableDialog(
                getString(R.string.terms_of_service),
                getString(R.string.terms_last_updated) + "\n\n"
                    + getString(R.string.terms_content)
            ));
        cardAboutApp.setOnClickListener(v -> showAboutDialog());
    }

    /**
     * Show a scrollable dialog for long text content (Privacy Policy & Terms)
     */
    private void showScrollableDialog(String title, String message) {
        // A TextView is wrapped in a ScrollView so long text scrolls inside the dialog; the
        // padding goes through dp so it scales with screen density.
        ScrollView scrollView = new ScrollView(this);
        TextView textView = new TextView(this);
        textView.setText(message);
        textView.setTextSize(13f);
        textView.setPadding(dp(20), dp(16), dp(20), dp(16));
        // Each line gets 4 extra pixels plus 1.3 times the normal spacing.
        textView.setLineSpacing(4f, 1.3f);
        scrollView.addView(textView);

        new AlertDialog.Builder(this)
            .setTitle(title)
            .setView(scrollView)
            .setPositiveButton(getString(R.string.ok), null)
            .show();
    }

    private void showAboutDialog() {
        // The about text is built from string resources as bullet lines and ends with the version
        // from getAppVersion.
        new AlertDialog.Builder(this)
            .setTitle(getString(R.string.about_app_title))
            .setMessage(
                getString(R.string.app_name) + " " + getString(R.string.overview) + "\n\n"
                + "\u2022 " + getString(R.string.income) + " & " + getString(R.string.expense) + "\n"
                + "\u2022 " + getString(R.string.loans) + "\n"
                + "\u2022 " + getString(R.string.documents) + "\n"
                + "\u2022 " + getString(R.string.events) + "\n"
                + "\u2022 " + getString(R.string.backup_restore) + "\n\n"
                + getString(R.string.dark_mode) + " \u2713\n\n"
                + "Version: " + getAppVersion() + "\n\n"
                + "Developed with \u2764\uFE0F"
            )
            .setPositiveButton(getString(R.string.ok), null)
            .show();
    }

    private void shareApp() {
        try {
            // A plain-text share whose body is the app name plus a store listing link built from
            // the package name. The chooser lets the user pick the target, and any failure shows a
            // short error toast.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String shareText = getString(R.string.app_name) +
                "\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    private void rateApp() {
        // The market scheme opens a store app. If starting it throws, such as when no app handles
        // the scheme, the web listing is tried, and if that also fails an error toast is shown.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
            } catch (Exception ex) {
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setAppVersion() {
        tvAppVersion.setText("Version " + getAppVersion());
    }

    /**
     * Returns the installed versionName, or "1.0.0" when the package lookup fails.
     */
    private String getAppVersion() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "1.0.0";
        }
    }

    // ==================== HELPERS ====================

    private RadioButton makeRadioButton(String text, boolean checked) {
        RadioButton rb = new RadioButton(this);
        rb.setText(text);
        rb.setChecked(checked);
        rb.setTextSize(15f);
        rb.setPadding(dp(8), dp(12), dp(8), dp(4));
        return rb;
    }

    private TextView makeSubtitle(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(12f);
        tv.setPadding(dp(40), 0, dp(8), dp(12));
        tv.setTextColor(getColor(R.color.text_secondary));
        return tv;
    }

    /**
     * Converts dp to pixels by the display density and rounds, so 20 dp at density 2.75 gives 55
     * px.
     */
    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
