package com.cybenix.app.utils;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatDelegate;

import com.cybenix.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dark-mode choice as App applies it at start. */
@RunWith(RobolectricTestRunner.class)
public class ThemePreferenceManagerTest {

    @Test
    public void savedDarkChoiceGivesNightModeAfterRestart() {
        App app = (App) RuntimeEnvironment.getApplication();
        // A fresh install starts light.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        ThemePreferenceManager.setDarkMode(app, true);
        app.onCreate(); // what the next start runs

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
