package com.cybenix.app;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.widget.NestedScrollView;

/**
 * Abstract base class for all Daily Vault activities.
 *
 * <p>Responsibilities:
 * <ul>
 *   <li><b>Fixed portrait orientation</b> – {@code onCreate} locks every
 *       subclass to portrait before {@code setContentView} runs.</li>
 *   <li><b>Edge-to-edge</b> – calls {@link WindowCompat#setDecorFitsSystemWindows}
 *       in {@code onCreate} so the activity draws behind system bars.</li>
 *   <li>Keyboard-aware padding for bottom-anchored button bars.</li>
 *   <li>Status / navigation bar colour management.</li>
 * </ul>
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Every subclass gets portrait lock, edge-to-edge drawing and the bar colours simply by
     * calling super.onCreate first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lock orientation before super so the window manager applies it before
        // the content view is first measured.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);

        // Ask for edge-to-edge so the app draws behind system bars on all screens.
        // Must be called before setContentView().
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // Bar colours are applied on the next frame, after the initial window setup.
        getWindow().getDecorView().post(() -> {
            Window window = getWindow();

            // Without this flag the window ignores setStatusBarColor and setNavigationBarColor.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(
                    ContextCompat.getColor(this, R.color.toolbar_color));
            window.setNavigationBarColor(
                    ContextCompat.getColor(this, R.color.background));

            // Status bar text/icons always light.
            WindowInsetsControllerCompat insetsController =
                    WindowCompat.getInsetsController(window, window.getDecorView());
            // In this API, false means light icons and text, chosen for the toolbar-coloured
            // status bar. Passing true would draw dark icons.
            insetsController.setAppearanceLightStatusBars(false);
        });
    }

    /**
     * Pins an inflated layout's {@code buttonContainer} above the keyboard and
     * navigation bar, and pads the scrollable form so its last field can scroll
     * above the container.
     *
     * <p>The caller must pass the two views it already holds a reference to —
     * no internal {@code findViewById} is performed, keeping this utility
     * independent of any specific layout hierarchy.
     *
     * @param buttonContainer the fixed-height LinearLayout that holds the action buttons
     * @param nestedScrollView the scrollable form — provides the base bottom padding
     */
    protected void applyKeyboardInsets(View buttonContainer, NestedScrollView nestedScrollView) {
        // Snapshot the original form bottom-padding — this is the anchor for all
        // subsequent recalculations so we never accumulate extra height.
        final int formBottomPadding = nestedScrollView.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(buttonContainer, (v, insets) -> {
            // Take whichever bottom inset is larger:
            //   • systemBars bottom — navigation bar
            //   • ime bottom        — keyboard height, 0 when closed
            Insets sysInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
            // Example: with a 48 px nav bar and an 800 px keyboard the container padding is 800.
            // When the keyboard closes it drops back to 48.
            int containerBottom = Math.max(sysInsets.bottom, imeInsets.bottom);

            // Pin the container to the correct bottom edge.
            // When the keyboard is closed  → bottom = nav-bar height (lifts above nav bar).
            // When the keyboard is open    → bottom = keyboard height (sits just above keys).
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(),
                         v.getPaddingRight(), containerBottom);

            // Reserve enough form bottom-padding so the last field can reach
            // the very top of the pinned container when the user scrolls down.
            // Posted, so the height is read after the container is laid out with its new
            // padding (before the first layout it is still 0).
            v.post(() -> {
                int containerHeight = v.getHeight();
                nestedScrollView.setPadding(
                    nestedScrollView.getPaddingLeft(), nestedScrollView.getPaddingTop(),
                    nestedScrollView.getPaddingRight(), formBottomPadding + containerHeight);
            });

            // Insets are consumed here.
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * Applies the system navigation bar inset as bottom padding to {@code target}.
     *
     * <p>Use this on any full-screen content root (e.g. {@code mainContent},
     * {@code CoordinatorLayout}) that is <em>not</em> already handled by
     * {@link #applyKeyboardInsets}.  Without it, content such as RecyclerViews
     * and bottom buttons bleed under the navigation bar on edge-to-edge
     * screens.
     *
     * @param target the view whose bottom padding should equal the nav-bar height
     */
    protected void applyBottomInset(View target) {
        ViewCompat.setOnApplyWindowInsetsListener(target, (v, insets) -> {
            // This replaces any bottom padding from the layout rather than adding to it. For
            // example, XML padding of 16 px with a 48 px nav bar becomes 48, not 64.
            int navBarBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(),
                         v.getPaddingRight(), navBarBottom);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * Like {@link #applyBottomInset} but sets the view's bottom margin to the
     * nav-bar height plus {@code extraDp}.
     *
     * @param target  the view whose bottom margin should account for the nav bar
     * @param extraDp additional bottom clearance in dp (0 = nav bar only)
     */
    protected void applyBottomInsetAsMargin(View target, int extraDp) {
        ViewCompat.setOnApplyWindowInsetsListener(target, (v, insets) -> {
            int navBarBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
            final float density = getResources().getDisplayMetrics().density;
            // Example: 16 dp at density 2.75 gives 44 px, with the cast truncating any fraction.
            int extraPx = (int) (extraDp * density);

            // The parent must supply MarginLayoutParams, or this cast throws.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            // This is assigned, not added, so repeated inset passes do not grow the margin.
            mlp.bottomMargin = navBarBottom + extraPx;
            v.setLayoutParams(mlp);
            return WindowInsetsCompat.CONSUMED;
        });
    }

}
