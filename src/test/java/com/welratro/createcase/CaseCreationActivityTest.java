/*
 * Drives case creation through the UI under Robolectric against the backend from Services. One
 * test opens the create-case screen from the home menu, waits for the workshop and surveyor
 * spinners, fetches a known claim and overrides both dates with the date picker. It then creates
 * the case and checks the JSON the backend received and the home list after a refresh. The other
 * test checks that an unknown claim only shows a not-found toast and leaves the fields empty.
 * setUp stores a username that the created case carries as LastUpdatedBy, and the first test uses
 * it to find its case.
 */
package com.welratro.createcase;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welratro.R;
import com.welratro.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db.UniversalDatabase;
import stubs.backend.BackendServer;
import testsupport.Services;
import testsupport.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaseCreationActivityTest {

    /**
     * A distinct user name, so this test's case can be told apart from any other case the backend
     * has received.
     */
    private static final String USER = "case-creator";
    private BackendServer backend;
    private UniversalDatabase database;

    @Before
    public void setUp() throws Exception {
        backend = Services.backend();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("username", USER).commit();
        database = UniversalDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    private static String text(CaseCreationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the picker by clicking the field, sets the date and confirms; months are zero-based as
     * in DatePickerDialog, so 2024, 4, 7 shows as 07/05/2024.
     */
    private static void pick(CaseCreationActivity activity, int field, int year, int month, int day) throws Exception {
        activity.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dialog to close so the field's text is set before the caller reads it.
        Ui.until(() -> !picker.isShowing());
    }

    @Test
    public void fromHomeAKnownClaimIsFilledDatedAssignedAndCreated() throws Exception {
        // Clearing cases, surveys and workshops makes the counts below exact: each spinner has two
        // entries with the loaded one at position 1, and the list holds one case after creation.
        database.clearCases();
        database.deleteSurveys();
        database.deleteWorkshops();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_create_case);
        // The intent home started is used as is, so the create screen receives whatever extras
        // home put in it.
        Intent opened = shadowOf(home).getNextStartedActivity();
        CaseCreationActivity activity = Robolectric.buildActivity(CaseCreationActivity.class, opened).setup().get();

        Spinner workshops = activity.findViewById(R.id.sp_workshop);
        Spinner surveyors = activity.findViewById(R.id.sp_surveyor);
        Ui.until(() -> workshops.getCount() == 2 && surveyors.getCount() == 2);
        assertEquals("Highway Garage", workshops.getItemAtPosition(1));
        assertEquals("Vikram Shah", surveyors.getItemAtPosition(1));

        ((EditText) activity.findViewById(R.id.et_claim_number)).setText("CLM-2001");
        activity.findViewById(R.id.btn_fetch_claim).performClick();
        Ui.until(() -> text(activity, R.id.et_insured_name).equals("Meera Iyer"));
        assertEquals("POL-7701", text(activity, R.id.et_policy_number));
        // The fetched date of loss is overwritten next, so the posted case must carry the picked
        // dates rather than the fetched one.
        assertEquals("02/03/2024", text(activity, R.id.et_date_of_loss));

        pick(activity, R.id.et_date_of_loss, 2024, 4, 7);
        pick(activity, R.id.et_intimation_date, 2024, 10, 9);
        assertEquals("07/05/2024", text(activity, R.id.et_date_of_loss));
        assertEquals("09/11/2024", text(activity, R.id.et_intimation_date));
        workshops.setSelection(1);
        surveyors.setSelection(1);

        activity.findViewById(R.id.btn_create_case).performClick();
        Ui.until(activity::isFinishing);
        JsonObject created = null;
        // If several cases carry this user, the last one in the list is kept.
        for (JsonObject filed : backend.createdCases())
            if (USER.equals(filed.get("LastUpdatedBy").getAsString()))
                created = filed;
        assertEquals("CLM-2001", created.get("ClaimNo").getAsString());
        assertEquals("MH01AB1234", created.get("RegistrationNo").getAsString());
        assertEquals("07/05/2024", created.get("DateOfLoss").getAsString());
        assertEquals("09/11/2024", created.get("IntimationDate").getAsString());
        assertEquals("Highway Garage", created.get("RepairerWorkshop").getAsString());
        assertEquals("Vikram Shah", created.get("AppointedSurveyor").getAsString());

        ListView list = home.findViewById(R.id.lv_cases);
        // Refreshing home after the create screen finishes reloads its list, which then holds only
        // the new case.
        home.onRefresh();
        Ui.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("CLM-2001", ((CaseDetails) list.getAdapter().getItem(0)).getClaimNumber());
    }

    @Test
    public void anUnknownClaimFillsNothing() throws Exception {
        // Built without an intent, unlike in the first test.
        CaseCreationActivity activity = Robolectric.buildActivity(CaseCreationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_claim_number)).setText("CLM-9999");
        activity.findViewById(R.id.btn_fetch_claim).performClick();
        String notFound = activity.getString(R.string.msg_claim_not_found);
        Ui.until(() -> notFound.equals(ShadowToast.getTextOfLatestToast()));
        // All four fields that a known claim fills stay empty.
        for (int id : new int[]{R.id.et_policy_number, R.id.et_insured_name, R.id.et_date_of_loss, R.id.et_intimation_date})
            assertTrue(text(activity, id).isEmpty());
    }
}
