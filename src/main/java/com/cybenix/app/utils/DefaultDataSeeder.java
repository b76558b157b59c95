/*
 * Inserts a fixed set of nine default categories through the category DAO: five of type EXPENSE
 * and four of type INCOME. seedCategories does nothing once a boolean flag in the "app_prefs"
 * preferences is set. reseedAfterDelete inserts the same set on every call. Both run their inserts
 * on the calling thread.
 */
package com.cybenix.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cybenix.app.data.CategoryEntity;
import com.cybenix.app.data.database.AppDatabase;

public class DefaultDataSeeder {

    private static final String PREF_NAME = "app_prefs";
    private static final String KEY_DATA_SEEDED = "default_data_seeded";

    public static void seedCategories(Context context) {

        SharedPreferences prefs =
                context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // The flag is set only after all nine inserts return, so if one of them throws, the next
        // call inserts the whole set again.
        if (prefs.getBoolean(KEY_DATA_SEEDED, false))
            return;

        AppDatabase db = AppDatabase.getInstance(context);

        db.categoryDao().insert(new CategoryEntity("Food", "🍽️", "EXPENSE"));
        db.categoryDao().insert(new CategoryEntity("Transport", "🚗", "EXPENSE"));
        db.categoryDao().insert(new CategoryEntity("Rent", "🏠", "EXPENSE"));
        db.categoryDao().insert(new CategoryEntity("Shopping", "🛍️", "EXPENSE"));
        db.categoryDao().insert(new CategoryEntity("Bills", "🧾", "EXPENSE"));

        db.categoryDao().insert(new CategoryEntity("Salary", "💵", "INCOME"));
        db.categoryDao().insert(new CategoryEntity("Business", "💼", "INCOME"));
        db.categoryDao().insert(new CategoryEntity("Freelance", "🧑‍💻", "INCOME"));
        db.categoryDao().insert(new CategoryEntity("Bonus", "🎁", "INCOME"));

        prefs.edit().putBoolean(KEY_DATA_SEEDED, true).apply();
    }

    /**
     * Neither reads nor writes the seeded flag, so each call adds the nine defaults again.
     */
    public static void reseedAfterDelete(Context context) {

        AppDatabase db = AppDatabase.getInstance(context);

        // Re-add all default categories
        db.categoryDao().insert(new CategoryEntity("Food", "🍽️", "EXPENSE"));
        db.categoryDao().insert(new CategoryEntity("Transport", "🚗", "EXPENSE"));
        db.categoryDao().insert(new CategoryEntity("Rent", "🏠", "EXPENSE"));
        db.categoryDao().insert(new CategoryEntity("Shopping", "🛍️", "EXPENSE"));
        db.categoryDao().insert(new CategoryEntity("Bills", "🧾", "EXPENSE"));

        db.categoryDao().insert(new CategoryEntity("Salary", "💵", "INCOME"));
        db.categoryDao().insert(new CategoryEntity("Business", "💼", "INCOME"));
        db.categoryDao().insert(new CategoryEntity("Freelance", "🧑‍💻", "INCOME"));
        db.categoryDao().insert(new CategoryEntity("Bonus", "🎁", "INCOME"));
    }
}
