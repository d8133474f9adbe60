/*
 * Application class that picks the app language at startup and keeps it in step with system locale
 * changes, storing it through LocaleUtil and re-applying it with initAppLocale.
 */
package sa.zalvotor.efada.main;

import android.app.Application;
import android.content.res.Configuration;

import java.util.Locale;

import sa.zalvotor.efada.common.AppConstant;
import sa.zalvotor.efada.common.utils.CertificateUtil;
import sa.zalvotor.efada.common.utils.LocaleUtil;

public class EfadaApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        initLocale();
        if (AppConstant.DISABLE_SSL) {
            CertificateUtil.disableSSLCertificateChecking();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Locale newLocale = newConfig.locale;
        // Unlike initLocale, the language code is stored as reported, without being mapped to "en"
        // or "ar".
        String language = newLocale.getLanguage();
        LocaleUtil.saveSystemLanguage(this, language);
        LocaleUtil.initAppLocale(this);
    }

    /**
     * Any system language whose code contains "ar" maps to "ar" and every other one to "en"; for
     * example "fr" gives "en".
     */
    private void initLocale() {
        String sysLocale = Locale.getDefault().getLanguage();
        String language = "en";
        if(sysLocale.contains("ar")){
            language = "ar";
        }
        LocaleUtil.saveSystemLanguage(this, language);
        LocaleUtil.initAppLocale(this);
    }
}
