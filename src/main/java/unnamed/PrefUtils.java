/*
 * Reads and writes single values in the private art_prefs file, picking the typed
 * SharedPreferences call from the runtime type of the default or the value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in one SharedPreferences file. Each value is stored under its own type, so a
 * key must be read with a default of the type it was written with.
 */
public class PrefUtils {
    public static final String FILE_NAME = "art_prefs";

    /**
     * Returns the stored value, or defaultValue when the key was never written.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A null default fails every instanceof test and reaches getString, so it returns the
        // string or null; get(context, "k", 0) returns an Integer, which the caller casts.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Anything not Integer, Long, Boolean or Float is cast to String here, and null passes
            // that cast.
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // following get sees the new value.
        editor.apply();
    }
}
