/*
 * Reads and writes values in one private SharedPreferences file shared by every caller, so keys
 * from LocaleUtil and LoginActivity sit side by side and must not collide. Getters return the
 * given default when a key is absent, and reading a key stored with another type throws
 * ClassCastException. Setters use commit, which writes to disk before returning.
 */
package sa.zalvotor.efada.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingUtil {
    private static final String PREFERENCES_NAME = "EfadaSettings";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setStringValue(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static boolean getBooleanValue(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }
}
