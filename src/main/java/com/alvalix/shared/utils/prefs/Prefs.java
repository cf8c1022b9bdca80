package com.alvalix.shared.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.Locale;

/**
 * Process-wide access to the app's SharedPreferences, one file per Storage. The application hands
 * it its context through init before anything reads it.
 */
public class Prefs {

    public enum Storage {
        USER
    }

    private static volatile Prefs sInstance;

    private final Context context;

    public static void init(@NonNull Context context) {
        sInstance = new Prefs(context.getApplicationContext());
    }

    public static Prefs get() {
        return sInstance;
    }

    private Prefs(Context context) {
        this.context = context;
    }

    private SharedPreferences getPreferences(Storage storage) {
        // For example, Storage.USER is kept in the file "prefs_user".
        return context.getSharedPreferences("prefs_" + storage.name().toLowerCase(Locale.US), Context.MODE_PRIVATE);
    }

    public boolean getBoolean(Storage storage, String key, boolean defaultValue) {
        return getPreferences(storage).getBoolean(key, defaultValue);
    }

    public void putBoolean(Storage storage, String key, boolean value) {
        getPreferences(storage).edit().putBoolean(key, value).apply();
    }

    public String getString(Storage storage, String key, String defaultValue) {
        return getPreferences(storage).getString(key, defaultValue);
    }

    /**
     * A null value removes the key.
     */
    public void putString(Storage storage, String key, String value) {
        getPreferences(storage).edit().putString(key, value).apply();
    }

    public float getFloat(Storage storage, String key, float defaultValue) {
        return getPreferences(storage).getFloat(key, defaultValue);
    }

    public void putFloat(Storage storage, String key, float value) {
        getPreferences(storage).edit().putFloat(key, value).apply();
    }
}
