/*
 * Exercises the details screen opened from a national-ID search. The tests cover the personal,
 * certificate and test-result tabs kept in step with the ViewPager. They check how statuses,
 * colours, empty fields and unanswered items render, and the approve and reject flow through
 * AcceptRejectActivity. Each test picks stub data by ID: 1023456789 lists three certificates with
 * a pending one in row 2, 2245678901 holds a not-fit result, and 2134567890 holds one that can be
 * rejected. Errors are checked through their toasts.
 */
package sa.zalvotor.efada;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import sa.zalvotor.efada.common.utils.SettingUtil;
import sa.zalvotor.efada.host.AppHost;
import sa.zalvotor.efada.serach.details.AcceptRejectActivity;
import sa.zalvotor.efada.serach.details.SearchDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailsTest extends AppTestCase {

    @Test
    public void detailsShowThreeTabsInStepWithThePager() {
        searchById("1023456789");
        host.row(0);
        String personal = host.screen();
        assertTrue(personal, personal.contains("[titleTextView] Mohammed Abdullah Alotaibi\n"));
        assertTrue(personal, personal.contains("[personID] 1023456789\n"));
        assertTrue(personal, personal.contains("[person_name] Mohammed Abdullah Alotaibi\n"));
        assertTrue(personal, personal.contains("[passport_number] K1234567\n"));
        assertTrue(personal, personal.contains("[notificatoinMobileTextView] 966501234567\n"));

        // Clicking a tab's radio button moves the pager, and moving the pager checks the matching
        // radio button, so both directions are tested.
        host.click("certificateRadioButton");
        assertEquals(1, pager().getCurrentItem());
        assertEquals("Medical Fitness Certificate for Work", text("certificateNameTextView"));
        assertEquals("Approved", text("certificateStatusTextView"));
        // An approved status is drawn in #78AC3A.
        assertEquals(Color.parseColor("#78AC3A"), ((android.widget.TextView) host.view("certificateStatusTextView")).getCurrentTextColor());
        assertEquals("20", text("fromDayTextView"));
        assertEquals("Mar", text("fromMonthTextView"));

        pager().setCurrentItem(2);
        assertTrue(((RadioButton) host.view("testResultRadioButton")).isChecked());
        String tests = host.screen();
        assertTrue(tests, tests.contains("[fitnessStatusTextView] Fit\n"));
        // The adjacent pair shows that a passed item prints its status right after its name, while
        // the HIV item prints a value instead.
        assertTrue(tests, tests.contains("[resultNameTextView] Tuberculosis (Chest X-ray)\n[resultStatusTextView] Passed\n"));
        assertTrue(tests, tests.contains("[resultNameTextView] HIV Test\n[valueTextView] Negative"));
        assertTrue(tests, tests.contains("[resultStatusTextView] 120\n"));
        // This certificate has warnings and is already approved, so neither the no-warning text
        // nor the approve action may appear.
        assertTrue(tests, tests.contains("[wraningTextView] "));
        assertFalse(tests, tests.contains("No warnings"));
        assertFalse(tests, tests.contains("Approve"));

        pager().setCurrentItem(0);
        assertTrue(((RadioButton) host.view("personalRadioButton")).isChecked());
    }

    @Test
    public void notFitFailedItemsAndEmptyFields() {
        searchById("2245678901");
        host.row(0);
        String personal = host.screen();
        // The double space comes from the "[id] " prefix followed by the placeholder " -- " that
        // an empty field displays.
        assertTrue(personal, personal.contains("[nashonality]  -- \n"));
        assertTrue(personal, personal.contains("[notificatoinMobileTextView]  -- \n"));
        host.click("testResultRadioButton");
        String tests = host.screen();
        assertTrue(tests, tests.contains("[fitnessStatusTextView] Not fit\n"));
        assertTrue(tests, tests.contains("[resultStatusTextView] Failed\n"));
        // The not-fit background is identified by the drawable resource it was inflated from.
        assertEquals(R.drawable.bg_certificate_not_fit_large,
                shadowOf(host.view("certificateStatusImageLayout").getBackground()).getCreatedFromResId());
    }

    @Test
    public void pendingWithoutWarningsAndUnansweredItem() {
        searchById("1023456789");
        host.row(2);
        host.click("testResultRadioButton");
        assertTrue(shown("noWarningTextView"));
        assertTrue(shown("approveLayout"));
        assertTrue(shown("rejectLayout"));
        String tests = host.screen();
        assertTrue(tests, tests.contains("[resultNameTextView] Hearing Test\n"));
        assertFalse(tests, tests.contains("[resultNameTextView] Hearing Test\n[resultStatusTextView]"));
    }

    @Test
    public void certificateWithoutStatusShowsAsPending() {
        searchById("2356789012");
        assertTrue(host.screen().contains("[certificateIdTextView] 1008|[hospitalNameTextView] King Fahd Hospital|[statusTextView] Pending"));
        host.row(0);
        host.click("certificateRadioButton");
        assertEquals(Color.parseColor("#FFAC4A"), ((android.widget.TextView) host.view("certificateStatusTextView")).getCurrentTextColor());
    }

    @Test
    public void rotatedDetailsAreFilledAgain() {
        searchById("1023456789");
        host.row(0);
        host.current().recreate();
        host.settle();
        assertEquals("1023456789", text("personID"));
    }

    @Test
    public void unknownResultShowsNoItemAndServerErrorIsToasted() {
        login();
        SearchDetailsActivity unknown = Robolectric.buildActivity(SearchDetailsActivity.class,
                new Intent().putExtra("id", 9999).putExtra("fullName", "")).setup().get();
        host.settle();
        assertTrue(unknown.findViewById(R.id.noItemTextView).isShown());

        SettingUtil.setStringValue(app(), "Token", "expired");
        Robolectric.buildActivity(SearchDetailsActivity.class, new Intent().putExtra("id", 1001)).setup();
        host.settle();
        assertEquals("Something went wrong on the server", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void approveAPendingCertificate() {
        searchById("1023456789");
        host.row(2);
        host.click("testResultRadioButton");
        host.click("approveLayout");
        assertScreen(AcceptRejectActivity.class);
        assertEquals("Do you want to approve this certificate?", text("warningMessageTextView"));
        host.click("okLayout");
        assertScreen(SearchDetailsActivity.class);
        assertEquals("The certificate has been approved", host.toast());
        host.back();
        host.click("searchImageButton");
        assertTrue(host.screen().contains("[certificateIdTextView] 1003|[hospitalNameTextView] Al Hayat National Hospital|[statusTextView] Approved"));
    }

    @Test
    public void refusedConnectionOnApproveAndRejectIsToasted() throws Exception {
        searchById("1023456789");
        host.row(2);
        host.click("testResultRadioButton");
        refusingServer();
        host.click("approveLayout");
        host.click("okLayout");
        assertEquals("Something went wrong on the server", host.toast());
        ShadowToast.reset();
        host.click("rejectLayout");
        host.click("okLayout");
        assertEquals("Something went wrong on the server", host.toast());
    }

    @Test
    public void rejectAfterACancelAndARefusedSecondChange() {
        searchById("2134567890");
        host.row(0);
        host.click("testResultRadioButton");
        host.click("rejectLayout");
        assertEquals("Do you want to reject this certificate?", text("warningMessageTextView"));
        host.click("cancelLayout");
        assertScreen(SearchDetailsActivity.class);
        assertNull(host.toast());

        host.click("rejectLayout");
        host.click("okLayout");
        assertEquals("The certificate has been rejected", host.toast());
        host.click("approveLayout");
        host.click("okLayout");
        assertEquals("This certificate has already been decided", host.toast());

        host = AppHost.launch();
        host.type("searchEditText", "2134567890");
        host.click("searchImageButton");
        host.row(0);
        host.click("certificateRadioButton");
        assertEquals("Rejected", text("certificateStatusTextView"));
    }

    private ViewPager pager() {
        return (ViewPager) host.view("viewPager");
    }
}
