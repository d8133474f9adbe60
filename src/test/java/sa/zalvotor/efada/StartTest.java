/*
 * Checks where a launch ends up and in which language: the login screen when logged out, the
 * search screen when IsLogged is set, Arabic when the system language is Arabic, and English for
 * other system languages such as French.
 */
package sa.zalvotor.efada;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import sa.zalvotor.efada.common.utils.SettingUtil;
import sa.zalvotor.efada.host.AppHost;
import sa.zalvotor.efada.main.LoginActivity;
import sa.zalvotor.efada.serach.SearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestCase {

    @Test
    public void loggedOutStartOpensLoginAndTurnsOffCertificateChecks() {
        host = AppHost.launch();
        assertScreen(LoginActivity.class);
        assertTrue(host.screen().contains("Login"));
        assertTrue(HttpsURLConnection.getDefaultHostnameVerifier().verify("any.host", null));
    }

    @Test
    public void loggedInStartOpensSearch() {
        SettingUtil.setBooleanValue(app(), "IsLogged", true);
        host = AppHost.launch();
        assertScreen(SearchActivity.class);
    }

    @Test
    @Config(qualifiers = "ar")
    public void arabicSystemStartsInArabic() {
        host = AppHost.launch();
        assertTrue(host.screen(), host.screen().contains("تسجيل الدخول"));
    }

    @Test
    @Config(qualifiers = "fr")
    public void otherSystemLanguagesStartInEnglish() {
        assertEquals("en", app().getResources().getConfiguration().locale.getLanguage());
        assertEquals("en", Locale.getDefault().getLanguage());
    }
}
