/*
 * Stores the user's language choice and the system language in SettingUtil's preferences and
 * applies them to the app's resources. The saved app language is "default", "en" or "ar".
 * initAppLocale resolves "default" to the saved system language, sets the JVM default Locale and
 * updates the application resources' configuration. Every code maps to one of two languages: "ar"
 * is Arabic and anything else English.
 */
package sa.zalvotor.efada.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleUtil {
    private static final String SYSTEM_LANGUAGE_KEY = "SystemLanguage";
    private static final String APP_LANGUAGE_KEY = "AppLanguage";
    private static final String DEFAULT_LANGUAGE = "default";

    public enum Language {
        ENGLISH, ARABIC
    }

    public static void saveSystemLanguage(Context context, String language) {
        SettingUtil.setStringValue(context, SYSTEM_LANGUAGE_KEY, language);
    }

    /**
     * @param language "default" to follow the system language, "en" or "ar"
     */
    public static void saveAppLanguage(Context context, String language) {
        SettingUtil.setStringValue(context, APP_LANGUAGE_KEY, language);
    }

    /**
     * @return the language chosen in the settings, or null when the app follows the system language
     */
    public static Language getAppLanguage(Context context) {
        String language = SettingUtil.getStringValue(context, APP_LANGUAGE_KEY, DEFAULT_LANGUAGE);
        // An unknown saved code such as "fr" passes through toLanguage and comes back as ENGLISH.
        return DEFAULT_LANGUAGE.equals(language) ? null : toLanguage(language);
    }

    /**
     * Applies the chosen language, or the system language for "default", to the app's resources.
     */
    public static void initAppLocale(Context context) {
        String language = SettingUtil.getStringValue(context, APP_LANGUAGE_KEY, DEFAULT_LANGUAGE);
        if (DEFAULT_LANGUAGE.equals(language)) {
            // "en" is used when saveSystemLanguage has never run.
            language = SettingUtil.getStringValue(context, SYSTEM_LANGUAGE_KEY, "en");
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getApplicationContext().getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static Language getCurrentConfigLocale(Context context) {
        // getLanguage drops the region, so a locale such as ar-SA still counts as Arabic.
        return toLanguage(context.getResources().getConfiguration().locale.getLanguage());
    }

    private static Language toLanguage(String language) {
        return "ar".equals(language) ? Language.ARABIC : Language.ENGLISH;
    }
}
