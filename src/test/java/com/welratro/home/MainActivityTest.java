/*
 * Robolectric tests of the home screen for a signed-in user against the stub backend. setUp stores
 * the username and logged-in flag in default preferences before any activity is built. The tests
 * cover the case list, which is loaded from the API, filtered by the search box, refilled on
 * refresh and opened into the case screen. They also cover the master sync of surveyors and
 * workshops into the database, and the change-password fragment opened from the menu.
 */
package com.welratro.home;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welratro.R;
import com.welratro.createcase.CaseDetails;
import com.welratro.documents.CaseTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.MainApi;
import app.api.PasswordApi;
import app.changepassword.ChangePasswordRequest;
import app.db.UniversalDatabase;
import app.util.ApiClient;
import stubs.backend.BackendServer;
import testsupport.Services;
import testsupport.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BackendServer backend;
    private UniversalDatabase database;

    @Before
    public void setUp() throws Exception {
        backend = Services.backend();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("username", "surveyor1").putBoolean("IsLoggedIn", true).commit();
        database = UniversalDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds each row view from the adapter without a recycled view and reads its text1, so the
     * result follows the adapter's current filter.
     */
    private static List<String> shownClaims(ListView list) {
        List<String> claims = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            claims.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1)).getText().toString());
        return claims;
    }

    @Test
    public void theUsersCasesAreListedSearchedRefreshedAndOpened() throws Exception {
        List<String> expected = new ArrayList<>();
        // The expected claims come straight from the API for the same user.
        for (CaseDetails details : ApiClient.getClient().create(MainApi.class).getCaseList("surveyor1").execute().body())
            expected.add(details.getClaimNumber());
        // With the cached cases cleared, the list can only be filled from the network.
        database.clearCases();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_cases);
        Ui.until(() -> shownClaims(list).size() == expected.size());
        assertTrue(shownClaims(list).containsAll(expected));

        EditText search = activity.findViewById(R.id.et_search_claim);
        search.setText("CLM-1002");
        // Searching for one claim number leaves only that claim shown, and emptying the search
        // brings back the full count.
        assertEquals(Arrays.asList("CLM-1002"), shownClaims(list));
        search.setText("");
        assertEquals(expected.size(), shownClaims(list).size());

        database.clearCases();
        activity.onRefresh();
        // After the database is cleared, a refresh must store every case again.
        Ui.until(() -> database.getAllCases().size() == expected.size());

        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaseTabActivity.class.getName(), opened.getComponent().getClassName());
        CaseDetails details = (CaseDetails) opened.getSerializableExtra(activity.getString(R.string.intent_extra_case));
        // The opened case is the one shown in the first row.
        assertEquals(shownClaims(list).get(0), details.getClaimNumber());
    }

    @Test
    public void masterSyncFillsSurveyorsThenWorkshopsAndReports() throws Exception {
        // Only workshops are cleared here, and the first sync must refill them.
        database.deleteWorkshops();
        Robolectric.buildActivity(MainActivity.class).setup();
        Ui.until(() -> "Masters Updated!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("City Motors", "Highway Garage"), database.getAllWorkshops());

        ShadowToast.reset();
        database.deleteSurveys();
        database.deleteWorkshops();
        // With both surveyors and workshops cleared, a new activity's sync must fill both in the
        // stub's order.
        Robolectric.buildActivity(MainActivity.class).setup();
        Ui.until(() -> "Masters Updated!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("Asha Rao", "Vikram Shah"), database.getAllSurveys());
        assertEquals(Arrays.asList("City Motors", "Highway Garage"), database.getAllWorkshops());
    }

    @Test
    public void changePasswordFromHome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_change_password);
        shadowOf(Looper.getMainLooper()).idle();
        // While the change-password fragment is shown, the swipe-refresh list is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.swipe_refresh).getVisibility());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("change password"));

        ((EditText) activity.findViewById(R.id.et_current_password)).setText("wrong");
        ((EditText) activity.findViewById(R.id.et_new_password)).setText("home#1");
        ((EditText) activity.findViewById(R.id.et_confirm_password)).setText("home#1");
        activity.findViewById(R.id.btn_change_password).performClick();
        // A wrong current password is refused with a toast after a request completes.
        Ui.until(() -> "Incorrect current password".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) activity.findViewById(R.id.et_current_password)).setText("pass@123");
        ((EditText) activity.findViewById(R.id.et_confirm_password)).setText("HOME#1");
        activity.findViewById(R.id.btn_change_password).performClick();
        // A confirmation that differs only in letter case is refused at once on the screen, and
        // the stub's password stays unchanged.
        assertEquals("New password and Confirm passwords are mismatch.", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.checkPassword("surveyor1", "pass@123"));

        ((EditText) activity.findViewById(R.id.et_confirm_password)).setText("home#1");
        activity.findViewById(R.id.btn_change_password).performClick();
        try {
            // On success the fragment is removed and the home list and search are shown again.
            Ui.until(() -> activity.getSupportFragmentManager().findFragmentByTag("change password") == null);
            assertTrue(backend.checkPassword("surveyor1", "home#1"));
            assertEquals(View.GONE, activity.findViewById(R.id.fl_main).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.swipe_refresh).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.et_search_claim).getVisibility());
        } finally {
            // The user's password is set back to pass@123 even if an assertion fails.
            ChangePasswordRequest restore = new ChangePasswordRequest();
            restore.setUsername("surveyor1");
            restore.setCurrentPassword("home#1");
            restore.setNewPassword("pass@123");
            ApiClient.getClient().create(PasswordApi.class).changePassword(restore).execute();
        }
    }
}
