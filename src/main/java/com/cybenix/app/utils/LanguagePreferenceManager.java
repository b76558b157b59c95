/*
 * Answers language and date-system queries with fixed values and ignores set requests, so callers
 * see one constant state whatever they pass.
 */
package com.cybenix.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Always returns English + AD — no localization is active.
 */
public class LanguagePreferenceManager {

    /**
     * No getter here returns LANG_NEPALI or DATE_BS, so caller comparisons against them are always
     * false.
     */
    public static final String LANG_NEPALI  = "ne";
    public static final String LANG_ENGLISH = "en";
    public static final String DATE_BS      = "BS";
    public static final String DATE_AD      = "AD";

    private static final String PREFS    = "lang_prefs";
    private static final String KEY_LANG = "language";
    private static final String KEY_DATE = "date_format";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // Always English
    public static String getLanguage(Context ctx)  { return LANG_ENGLISH; }
    public static boolean isNepali(Context ctx)    { return false; }

    // Always AD
    public static String getDateFormat(Context ctx)    { return DATE_AD; }
    public static boolean isNepaliDate(Context ctx)    { return false; }

    // No-ops — setters do nothing
    public static void setLanguage(Context ctx, String l)   {}
    public static void setDateFormat(Context ctx, String d) {}
}
