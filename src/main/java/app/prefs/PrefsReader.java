/*
 * Wraps one private SharedPreferences file: reads go straight to it, while put() calls share one
 * editor that apply() commits and then drops.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one named SharedPreferences file. put() collects changes until apply().
 */
public class PrefsReader {

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public PrefsReader(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /** Stores a String, Integer, Long, Float or Boolean; any other value as its text. */
    public PrefsReader put(String key, Object value) {
        if (editor == null) {
            // Created on the first put after construction or after apply(), so several puts are
            // saved together.
            editor = preferences.edit();
        }
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Strings land here too, since toString returns the same text; a Double, for example,
            // is stored as its text.
            editor.putString(key, value == null ? null : value.toString());
        }
        return this;
    }

    public void apply() {
        if (editor != null) {
            editor.apply();
            // Cleared so the next put starts a new editor; apply() with no pending put does
            // nothing.
            editor = null;
        }
    }
}
