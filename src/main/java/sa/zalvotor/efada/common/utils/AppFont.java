/*
 * Holds one Typeface for the process, chosen by the language of the current configuration: Arabic
 * gets DejaVuSans and any other language the condensed face. getInstance builds it on first use
 * from the application context. A later language change takes effect only after reloadFont, and
 * views already styled keep the old face.
 */
package sa.zalvotor.efada.common.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface of the app's language, read from the fonts in assets.
 */
public class AppFont {
    private static final String ENGLISH_FONT = "fonts/DejaVuSansCondensed.ttf";
    private static final String ARABIC_FONT = "fonts/DejaVuSans.ttf";

    private static AppFont sInstance;
    private Typeface mTypeface;

    private AppFont(Context context) {
        reloadFont(context);
    }

    public static synchronized AppFont getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppFont(context.getApplicationContext());
        }
        return sInstance;
    }

    public void reloadFont(Context context) {
        String font = LocaleUtil.getCurrentConfigLocale(context) == LocaleUtil.Language.ARABIC
                ? ARABIC_FONT : ENGLISH_FONT;
        mTypeface = Typeface.createFromAsset(context.getAssets(), font);
    }

    public Typeface getTypeface() {
        return mTypeface;
    }
}
