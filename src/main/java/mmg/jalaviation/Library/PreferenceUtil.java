/*
 * Static getters and setters over one preferences file. init stores the handle in a static field
 * that every later call reads, so a call made before init has no handle to use.
 */
package mmg.jalaviation.Library;

import android.content.Context;
import android.content.SharedPreferences;

import mmg.jalaviation.GlobalVariable;

/**
 * The app's settings, kept in the SharedPreferences file named GlobalVariable.KEY. init must run
 * before the other methods.
 */
public class PreferenceUtil {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Taking the application context means the static field holds no activity.
        preferences = context.getApplicationContext().getSharedPreferences(GlobalVariable.KEY, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Each setter uses commit, which writes synchronously and blocks the calling thread until the
     * write is done.
     */
    public static void commitString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public static void commitBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public static void commitLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }
}
