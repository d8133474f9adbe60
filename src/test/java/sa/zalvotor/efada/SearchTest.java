/*
 * Covers searching by national ID and by criteria against the stub. The tests check how rows
 * render and open the details screen, how the criteria filters and sort spinner shape the list,
 * and how the error and no-item states behave and recover through Try again. Rows are read by
 * asking the adapter for a fresh view at each position, so rows that are not on screen still
 * count.
 */
package sa.zalvotor.efada;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.net.ServerSocket;

import sa.zalvotor.efada.common.network.Network;

import sa.zalvotor.efada.common.utils.SettingUtil;
import sa.zalvotor.efada.serach.SearchByCriteriaFragment;
import sa.zalvotor.efada.serach.SearchByNationalNumberFragment;
import sa.zalvotor.efada.serach.details.SearchDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestCase {

    @Test
    public void searchByIdListsTheCertificatesAndOpensOne() {
        searchById("1023456789");
        String screen = host.screen();
        assertTrue(screen, screen.contains("row 0: [nameTextView] Mohammed Abdullah Alotaibi|[certificateIdTextView] 1001"
                + "|[hospitalNameTextView] King Fahd Hospital|[statusTextView] Approved"
                + "|[certificateTypeTextView] Medical Fitness Certificate for Work|[certificateDateTextView] 20/03/2026"));
        assertTrue(screen, screen.contains("[certificateIdTextView] 1003|[hospitalNameTextView] Al Hayat National Hospital|[statusTextView] Pending"));
        assertEquals(3, list().getAdapter().getCount());
        assertEquals(R.drawable.bg_certificate_fit, background(0));
        assertEquals(R.drawable.bg_certificate_rejected, background(1));
        assertEquals(R.drawable.bg_certificate_pending, background(2));

        host.row(1);
        assertScreen(SearchDetailsActivity.class);
        assertEquals(1002, host.current().getIntent().getIntExtra("id", 0));
        assertEquals("Mohammed Abdullah Alotaibi", host.current().getIntent().getStringExtra("fullName"));
    }

    @Test
    public void withoutEnglishNamesTheArabicNameIsUsed() {
        searchById("2245678901");
        assertTrue(host.screen().contains("row 0: [nameTextView] أحمد حسن إبراهيم"));
        host.row(0);
        assertEquals("أحمد حسن إبراهيم", host.current().getIntent().getStringExtra("fullName"));
    }

    @Test
    public void emptyIdIsRequiredAndUnknownIdShowsNoItem() {
        searchById("");
        assertTrue(host.screen().contains("[searchEditText]  (error: Required)"));
        assertNull(host.toast());
        host.type("searchEditText", "1111111111");
        host.click("searchImageButton");
        assertEquals("No certificate was found for this ID", host.toast());
        assertTrue(shown("noItemTextView"));
    }

    @Test
    public void tryAgainAfterAnErrorSearchesAgain() throws Exception {
        login();
        try (ServerSocket silent = silentServer()) {
            host.type("searchEditText", "2134567890");
            host.click("searchImageButton");
            assertTrue(shown("errorLayout"));
        }
        // Closing the silent socket does not reset the property, so it has to point back at the
        // stub before retrying.
        System.setProperty(Network.SERVER_PROPERTY, stub.url());
        host.click("tryAgainButton");
        assertEquals(2, list().getAdapter().getCount());
        assertTrue(list().isShown());

        refusingServer();
        host.click("searchImageButton");
        assertTrue(shown("errorLayout"));
    }

    @Test
    public void tabsSwapTheFragments() {
        login();
        host.click("searchByCriteriaRadioButton");
        assertTrue(container() instanceof SearchByCriteriaFragment);
        host.click("searchByIdRadioButton");
        assertTrue(container() instanceof SearchByNationalNumberFragment);
    }

    @Test
    public void searchByCriteriaFiltersAndSorts() {
        criteria(2026, 2, 1, 1, 0);
        assertEquals("1001 1003 1004 1006 1007", resultIds());
        host.select("sortingBySpinner", 1);
        assertEquals("1003 1006 1001 1004 1007", resultIds());
        host.back();
        criteria(2026, 2, 1, 0, 3);
        assertEquals("1003 1004 1005", resultIds());

        host.back();
        // From 1 Jan 2026 with no filters, all seven certificates appear. Sort position 0 lists
        // them in id order, while position 2 groups them differently.
        criteria(2026, 1, 1, 0, 0);
        host.select("sortingBySpinner", 2);
        assertEquals("1001 1006 1007 1002 1003 1004 1005", resultIds());
        host.select("sortingBySpinner", 0);
        assertEquals("1001 1002 1003 1004 1005 1006 1007", resultIds());

        host.row(1);
        assertScreen(SearchDetailsActivity.class);
        assertEquals(1002, host.current().getIntent().getIntExtra("id", 0));
        // Two back presses are needed: one leaves the details screen and the other leaves the
        // results list.
        host.back();
        host.back();
        // Moving the start to 2025 adds 1008, which sorts last under position 2.
        criteria(2025, 1, 1, 0, 0);
        host.select("sortingBySpinner", 2);
        assertEquals("1001 1006 1007 1002 1003 1004 1005 1008", resultIds());
    }

    @Test
    public void fromDateAfterToDateIsRefused() {
        login();
        host.click("searchByCriteriaRadioButton");
        host.click("toDateLayout");
        host.date(2026, 3, 4);
        // host.date takes a 1-based month: (2026, 3, 4) shows day "4" and month "Mar".
        assertEquals("4", text("toDayTextView"));
        assertEquals("Mar", text("toMonthTextView"));
        host.click("fromDateLayout");
        host.date(2026, 3, 5);
        host.click("searchLayout");
        assertEquals("The from date must not be after the to date", host.toast());
        assertTrue(container() instanceof SearchByCriteriaFragment);
    }

    @Test
    public void criteriaWithoutMatchesShowsNoItem() {
        // Nothing matches from 1 July 2026 onward.
        criteria(2026, 7, 1, 0, 0);
        assertTrue(shown("noItemTextView"));
    }

    @Test
    public void criteriaResultErrorThenTryAgain() {
        login();
        SettingUtil.setStringValue(app(), "Token", "expired");
        criteria(2026, 1, 1, 0, 2);
        assertTrue(shown("errorLayout"));
        SettingUtil.setStringValue(app(), "Token", "Passw0rd");
        host.click("tryAgainButton");
        assertEquals("1002", resultIds());
    }

    /** Searches by criteria from the given day to today with the result and status positions. */
    private void criteria(int year, int month, int day, int result, int status) {
        // JUnit creates a new test instance for each test, so host is null until a test logs in.
        // Later calls reuse that session.
        if (host == null) {
            login();
        }
        host.click("searchByCriteriaRadioButton");
        host.click("fromDateLayout");
        host.date(year, month, day);
        host.select("resultSpinner", result);
        host.select("statusSpinner", status);
        host.click("searchLayout");
    }

    private String resultIds() {
        ListView list = list();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as convertView makes the adapter build a new row, so each position is
            // read independently of the visible list.
            View row = list.getAdapter().getView(i, null, list);
            ids.append(i == 0 ? "" : " ").append(((android.widget.TextView) row.findViewById(R.id.certificateIdTextView)).getText());
        }
        return ids.toString();
    }

    private int background(int position) {
        View row = list().getAdapter().getView(position, null, list());
        // Returns the drawable resource id that the row's status background was created from, as
        // recorded by Robolectric.
        return shadowOf(row.findViewById(R.id.certificateStatusImageLayout).getBackground()).getCreatedFromResId();
    }

    private Object container() {
        // The fragment currently shown in fragmentContainer, used to tell which search tab is
        // active.
        return ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }
}
