/*
 * Keys and values go through the app's default SharedPreferences, fetched anew on every call. put
 * picks the typed setter, and getString, getBoolean and getLong read back with fixed defaults.
 */
package com.telrera.manban.ui.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telrera.manban.app.MbApplication;

/**
 * The app's default preferences, read and written without a context: flags of the start screens and
 * drafts of the forms. saveCommit writes at once, saveApply in the background.
 */
public class MvpSpUtils {

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(MbApplication.getMbApplication());
    }

    public static void saveCommit(String key, Object value) {
        put(preferences().edit(), key, value).commit();
    }

    public static void saveApply(String key, Object value) {
        put(preferences().edit(), key, value).apply();
    }

    /**
     * The setter is chosen by the value's runtime class, and null removes the key. Any other type
     * is stored as its toString(). For example, saveApply("k", 1.5) stores the string "1.5", which
     * only getString can read back.
     */
    private static SharedPreferences.Editor put(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        return editor;
    }

    /**
     * A missing key reads as null here, as false from getBoolean and as 0 from getLong. A stored
     * false or 0 therefore can't be told apart from an absent key.
     */
    public static String getString(String key) {
        return preferences().getString(key, null);
    }

    public static boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public static long getLong(String key) {
        return preferences().getLong(key, 0L);
    }

    /**
     * Uses commit, like saveCommit, so the caller waits until the removal is written.
     */
    public static void remove(String key) {
        preferences().edit().remove(key).commit();
    }
}
