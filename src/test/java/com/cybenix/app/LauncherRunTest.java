/*
 * Launches whichever activity the manifest marks as launcher, resolved through the package
 * manager's launch intent and loaded by class name. It then idles the main looper repeatedly so
 * work posted from other threads can land. Every visible non-blank text is printed and the decor
 * view is drawn into target/launcher.png. Only then does it assert that the launcher is
 * DashboardActivity showing 'Overview', so the output is written even when an assertion fails.
 */
package com.cybenix.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybenix.app.data.database.AppDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: launches the manifest's launcher activity as a phone would (the real App first),
 * lets its threads and main looper settle, prints the texts the screen shows and saves the window
 * as target/launcher.png. Run alone with: mvn -B test -Dtest=LauncherRunTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherRunTest {

    /**
     * Closes the AppDatabase singleton after the run so it does not outlive the test.
     */
    @After
    public void tearDown() {
        AppDatabase.closeInstance();
    }

    @Test
    public void launcherShowsTheDashboard() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Forty rounds of a 50 ms sleep followed by an idle give background work about 2 seconds
        // to post results to the main looper.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("── " + launcher.getSimpleName() + " shows ──");
        for (String t : texts) System.out.println(t);

        // Bitmap.createBitmap refuses a zero width or height, so each side is at least 1 when the
        // window has no size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("── saved " + png.getAbsolutePath() + " ──");

        assertTrue(activity instanceof DashboardActivity);
        assertTrue(texts.contains("Overview"));
    }

    private static void collectTexts(View view, List<String> out) {
        // A hidden view is skipped together with its whole subtree, so only what the screen shows
        // is listed.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }
}
