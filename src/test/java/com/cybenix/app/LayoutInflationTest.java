/*
 * Finds the package directory of the binding classes from ActivityLoginBinding's own class file.
 * It loads every *Binding class there and calls its static inflate(LayoutInflater) by reflection.
 * Exceptions thrown inside inflate are collected, so one run names every failing layout. The
 * number of successful inflations must then match the count of bindings.
 */
package com.cybenix.app;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.test.core.app.ApplicationProvider;

import com.cybenix.app.databinding.ActivityLoginBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Inflates every layout through its checked-in binding class, so a missing id, a wrong view type
 * or a wrong root type in a layout fails here.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // The app theme is applied so theme attributes used by the layouts resolve during
        // inflation.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                ApplicationProvider.getApplicationContext(), R.style.Theme_CybeNix));
        String pkg = ActivityLoginBinding.class.getPackage().getName();
        // new File(URI) accepts only file: URIs, so this works while the classes sit in a
        // directory rather than inside a jar.
        File dir = new File(ActivityLoginBinding.class
                .getResource("ActivityLoginBinding.class").toURI()).getParentFile();

        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (String file : dir.list()) {
            if (!file.endsWith("Binding.class")) continue;
            Class<?> binding = Class.forName(pkg + "." + file.replace(".class", ""));
            try {
                binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                inflated++;
            } catch (InvocationTargetException e) {
                failures.add(binding.getSimpleName() + ": " + e.getCause());
            }
        }
        // Comparing the joined list with an empty string puts every failing binding and its cause
        // into the assertion message.
        assertEquals("", String.join("\n", failures));
        // 46 checked-in bindings plus LayoutShimmerTransactionsBinding.
        assertEquals(47, inflated);
    }
}
