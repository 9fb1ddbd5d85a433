/*
 * Wraps SharedPreferences so that each read returns the caller's default instead of throwing, for
 * example when the stored value has another type.
 */
package app.core;

import android.content.SharedPreferences;

public class SafePrefs {
    private SharedPreferences source;

    public SafePrefs(SharedPreferences prefs) {
        source = prefs;
    }

    public String getString(String name, String defaultValue) {
        try {
            String result = source.getString(name, defaultValue);
            // An empty stored string counts as missing: getString("k", "x") returns "x" whether k
            // is absent, empty or unreadable.
            return result != null && !result.equals("") ? result : defaultValue;
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    public int getIntExcept(String name, int defaultValue, int except) {
        int result = getInt(name, defaultValue);
        // Rejects one stored value. With except 0 and default 5, a stored 0 returns 5 and a stored
        // 3 returns 3.
        return result == except ? defaultValue : result;
    }

    public int getIntCapped(String name, int defaultValue, int cap) {
        int result = getInt(name, defaultValue);
        // Sets only an upper bound. With cap 10 and default 5, a stored 11 returns 5, while 10 and
        // negative values are returned unchanged.
        return result > cap ? defaultValue : result;
    }

    public int getInt(String name, int defaultValue) {
        try {
            return source.getInt(name, defaultValue);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    public float getFloat(String name, float defaultValue) {
        try {
            return source.getFloat(name, defaultValue);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        try {
            return source.getBoolean(name, defaultValue);
        } catch (Exception ex) {
            return defaultValue;
        }
    }
}
