/*
 * Covers the language setting and the navigation drawer. Saving Arabic in the settings restarts on
 * the search screen with Arabic strings, the Arabic font on text views and Arabic server data.
 * Another test checks that with no saved language the app follows system configuration changes,
 * while a saved choice overrides them. The drawer test walks each menu entry and checks whether it
 * switches screens, stays put or only shows a toast.
 */
package sa.zalvotor.efada;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;

import org.junit.Test;

import java.util.Locale;

import sa.zalvotor.efada.billing.BillingActivity;
import sa.zalvotor.efada.common.utils.AppFont;
import sa.zalvotor.efada.common.utils.LocaleUtil;
import sa.zalvotor.efada.main.EfadaApp;
import sa.zalvotor.efada.serach.SearchActivity;
import sa.zalvotor.efada.settings.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestCase {

    @Test
    public void savingArabicRestartsTheAppInArabic() {
        login();
        host.click("slideMenuButton");
        host.click("settingsMenuLayout");
        assertScreen(SettingsActivity.class);
        assertTrue(host.screen().contains("[languageSpinner] System default"));
        host.select("languageSpinner", 2);
        host.click("searchLayout");

        assertScreen(SearchActivity.class);
        assertEquals("بحث", text("titleTextView"));
        // The font comes from fonts/DejaVuSans.ttf, and the title uses the exact Typeface instance
        // that AppFont holds.
        assertTrue(shadowOf(AppFont.getInstance(app()).getTypeface()).getFontDescription().getFamilyName()
                .endsWith("fonts/DejaVuSans.ttf"));
        assertSame(AppFont.getInstance(app()).getTypeface(),
                ((android.widget.TextView) host.view("titleTextView")).getTypeface());
        host.type("searchEditText", "1023456789");
        host.click("searchImageButton");
        assertTrue(host.screen(), host.screen().contains(
                "row 0: [nameTextView] محمد عبدالله العتيبي|[certificateIdTextView] 1001|[hospitalNameTextView] مستشفى الملك فهد"));

        host.click("slideMenuButton");
        host.click("settingsMenuLayout");
        assertTrue(host.screen().contains("[languageSpinner] العربية"));
    }

    @Test
    public void defaultFollowsTheSystemLanguageAndAChoiceDoesNot() {
        EfadaApp app = (EfadaApp) app();
        assertNull(LocaleUtil.getAppLanguage(app));
        app.onConfigurationChanged(systemLanguage("ar"));
        assertEquals(LocaleUtil.Language.ARABIC, LocaleUtil.getCurrentConfigLocale(app));
        assertEquals("بحث", app.getString(R.string.search));

        LocaleUtil.saveAppLanguage(app, "en");
        app.onConfigurationChanged(systemLanguage("ar"));
        assertEquals(LocaleUtil.Language.ENGLISH, LocaleUtil.getAppLanguage(app));
        assertEquals(LocaleUtil.Language.ENGLISH, LocaleUtil.getCurrentConfigLocale(app));
        assertEquals("Search", app.getString(R.string.search));
    }

    @Test
    public void drawerOpensClosesAndLeadsToEachScreen() {
        login();
        Activity search = host.current();
        host.click("slideMenuButton");
        assertTrue(drawerOpen());
        host.click("slideMenuButton");
        assertFalse(drawerOpen());

        host.click("slideMenuButton");
        host.click("searchMenuLayout");
        assertSame(search, host.current());
        assertFalse(drawerOpen());

        host.click("slideMenuButton");
        host.click("createCertificateMenuLayout");
        assertEquals("Create Certificate Clicked", host.toast());

        host.click("slideMenuButton");
        host.click("billingMenuLayout");
        assertScreen(BillingActivity.class);
        assertEquals("Billing", text("titleTextView"));
        host.click("slideMenuButton");
        host.click("settingsMenuLayout");
        assertScreen(SettingsActivity.class);
        host.click("slideMenuButton");
        host.click("searchMenuLayout");
        assertScreen(SearchActivity.class);
    }

    private boolean drawerOpen() {
        return ((DrawerLayout) host.view("drawerLayout")).isDrawerOpen(host.view("navigationMenuView"));
    }

    private static Configuration systemLanguage(String language) {
        // Builds a configuration with only the locale set, standing for a system language change
        // sent to onConfigurationChanged.
        Configuration config = new Configuration();
        config.setLocale(new Locale(language));
        return config;
    }
}
