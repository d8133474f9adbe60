/*
 * Covers the login and forgot-password screens against the stub. The tests check required-field
 * errors, refused credentials, timeouts and cancelling, and that rotation drops pending requests.
 * They also check that a server reply is shown in the chosen language and that logout persists
 * across launches. Success is judged by the saved settings, the current activity and the latest
 * toast.
 */
package sa.zalvotor.efada;

import org.junit.Test;

import java.net.ServerSocket;

import sa.zalvotor.efada.common.utils.LocaleUtil;
import sa.zalvotor.efada.common.utils.SettingUtil;
import sa.zalvotor.efada.host.AppHost;
import sa.zalvotor.efada.main.ForgotPasswordActivity;
import sa.zalvotor.efada.main.LoginActivity;
import sa.zalvotor.efada.serach.SearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestCase {

    @Test
    public void loginSavesTheCredentialsAndOpensSearch() {
        // A successful login saves IsLogged, the username and the password under Token; DetailsApi
        // later reads the last two to build its Authorization header.
        login();
        assertScreen(SearchActivity.class);
        assertTrue(SettingUtil.getBooleanValue(app(), "IsLogged", false));
        assertEquals("doctor", SettingUtil.getStringValue(app(), "Username", ""));
        assertEquals("Passw0rd", SettingUtil.getStringValue(app(), "Token", ""));
    }

    @Test
    public void emptyFieldsAreRequiredAndWrongPasswordIsRefused() {
        host = AppHost.launch();
        host.click("loginLayout");
        assertTrue(host.screen().contains("[usernameEditText]  (error: Required)"));
        host.type("usernameEditText", "doctor");
        host.click("loginLayout");
        assertTrue(host.screen().contains("[passwordEditText]  (error: Required)"));
        assertNull(host.toast());

        host.type("passwordEditText", "wrong");
        host.click("loginLayout");
        assertEquals("Invalid username or password", host.toast());
        assertScreen(LoginActivity.class);
        assertTrue(shown("loginLayout"));
    }

    @Test
    public void silentServerTimesOut() throws Exception {
        try (ServerSocket silent = silentServer()) {
            login();
            assertEquals("The server took too long to answer", host.toast());
        }
    }

    @Test
    public void cancelDropsThePendingLogin() throws Exception {
        // The click uses performClick, and cancelLayout is visible right after it while the
        // request is still pending. Cancelling restores the login button and never shows a toast.
        try (ServerSocket silent = silentServer()) {
            host = AppHost.launch();
            host.type("usernameEditText", "doctor");
            host.type("passwordEditText", "Passw0rd");
            host.view("loginLayout").performClick();
            assertTrue(shown("cancelLayout"));
            host.click("cancelLayout");
            assertTrue(shown("loginLayout"));
            assertFalse(shown("cancelLayout"));
            assertNull(host.toast());
            assertScreen(LoginActivity.class);
        }
    }

    @Test
    public void rotationDropsThePendingRequests() throws Exception {
        // After each recreate the pending request is gone: the original button is back and no
        // toast follows, even after settle().
        try (ServerSocket silent = silentServer()) {
            host = AppHost.launch();
            host.type("usernameEditText", "doctor");
            host.type("passwordEditText", "Passw0rd");
            host.view("loginLayout").performClick();
            host.current().recreate();
            host.settle();
            assertTrue(shown("loginLayout"));
            host.click("forgotPasswordTextView");
            host.type("usernameEditText", "doctor");
            host.view("forgotPasswordLayout").performClick();
            host.current().recreate();
            host.settle();
            assertTrue(shown("forgotPasswordLayout"));
            assertNull(host.toast());
        }
    }

    @Test
    public void forgotPassword() {
        host = AppHost.launch();
        host.click("forgotPasswordTextView");
        assertScreen(ForgotPasswordActivity.class);
        host.click("forgotPasswordLayout");
        assertTrue(host.screen().contains("(error: Required)"));
        host.type("usernameEditText", "nobody");
        host.click("forgotPasswordLayout");
        assertEquals("Invalid username", host.toast());
        host.type("usernameEditText", "doctor");
        host.click("forgotPasswordLayout");
        assertEquals("A new password has been sent to doctor@clinic.example", host.toast());
    }

    @Test
    public void forgotPasswordAnswersInArabic() {
        LocaleUtil.saveAppLanguage(app(), "ar");
        LocaleUtil.initAppLocale(app());
        host = AppHost.launch();
        host.click("forgotPasswordTextView");
        host.type("usernameEditText", "clerk");
        host.click("forgotPasswordLayout");
        assertEquals("تم إرسال كلمة مرور جديدة إلى clerk@clinic.example", host.toast());
    }

    @Test
    public void logoutOpensLoginAndTheNextStartStaysThere() {
        login();
        host.click("slideMenuButton");
        host.click("logoutMenuLayout");
        assertScreen(LoginActivity.class);
        assertFalse(SettingUtil.getBooleanValue(app(), "IsLogged", true));
        host = AppHost.launch();
        assertScreen(LoginActivity.class);
    }
}
