/*
 * Wraps a SharedPreferences file, picking a named private file or the app's default one. Reads
 * return fixed fallbacks (-1, false, "") when the key is missing, and put writes only String,
 * Integer and Boolean values. Each factory call builds a new wrapper, and getInstance and forRN
 * open the same file.
 */
package com.telrera.manban.ext.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

public class SpUtils {

    private SharedPreferences preferences;

    public static SpUtils forLanguage(Context context) {
        return new SpUtils(context, REF_LANGUAGE);
    }

    public static SpUtils getInstance(Context context) {
        return new SpUtils(context, REF_RN);
    }

    public static SpUtils forRN(Context context) {
        return new SpUtils(context, REF_RN);
    }

    public SpUtils(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SpUtils(Context context, @Nullable String preferenceRef) {
        // A null or empty name falls back to the default shared preferences instead of a file with
        // an empty name.
        if (TextUtils.isEmpty(preferenceRef)) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            preferences = context.getSharedPreferences(preferenceRef, Context.MODE_PRIVATE);
        }
    }

    public int getInt(String key) {
        if (preferences != null) {
            // A stored -1 cannot be told apart from a missing key, because -1 is also the
            // fallback.
            return preferences.getInt(key, -1);
        }
        return -1;
    }

    public boolean getBoolean(String key) {
        if (preferences != null) {
            return preferences.getBoolean(key, false);
        }
        return false;
    }

    public String getString(String key) {
        if (preferences != null) {
            return preferences.getString(key, "");
        }
        return "";
    }



    public void remove2(String key) {
        if (preferences != null) {
            // apply writes in the background, while put uses commit and writes before returning.
            preferences.edit().remove(key).apply();
        }
    }

    //还可以再封装一些自己需要的 比如 存struct 取struct

    /**
     * RN 偏好
     */
    public static final String REF_RN = "RNSharedPreferences";
    /**
     * 语言 偏好
     */
    public static final String REF_LANGUAGE = "LanguageSharedPreferences";



    /**
     * 仅支持 String、int 与 boolean
     */
    public void put(String key, Object object) {
        if (preferences != null) {
            if (object instanceof String) {
                preferences.edit().putString(key, (String) object).commit();
            } else if (object instanceof Integer) {
                preferences.edit().putInt(key, (Integer) object).commit();
            } else if (object instanceof Boolean) {
                preferences.edit().putBoolean(key, (Boolean) object).commit();
            } else {
                // Other types are only logged and not stored; a null object lands here too, since
                // instanceof is false for null.
                Logger.e("Logic Err");
            }
        }

    }




}
