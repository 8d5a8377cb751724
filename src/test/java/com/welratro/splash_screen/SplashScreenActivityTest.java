/*
 * Robolectric tests for SplashScreenActivity's start-up. With all seven permissions held, it
 * finishes and opens LoginActivity, or MainActivity once IsLoggedIn is set, and starts a master
 * sync that fills the local database. With them refused, it explains and either asks again or
 * sends the user to the app's settings page. setUp starts the backend before any activity is
 * built. start runs an activity through setup, and nextScreen checks that it finished and names
 * the activity it launched.
 */
package com.welratro.splash_screen;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.welratro.home.MainActivity;
import com.welratro.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.db.UniversalDatabase;
import testsupport.Services;
import testsupport.Ui;

import static android.Manifest.permission.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /**
     * The array of seven refusals passed to onRequestPermissionsResult is sized from this list.
     */
    private static final String[] PERMISSIONS = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO,
            ACCESS_FINE_LOCATION, CAMERA, READ_EXTERNAL_STORAGE, MANAGE_EXTERNAL_STORAGE};

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Starting the backend first sets the API and socket URLs the app's clients read.
        Services.backend();
        app = RuntimeEnvironment.getApplication();
    }

    private SplashScreenActivity start() {
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    private String nextScreen(SplashScreenActivity splash) {
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void heldPermissionsStartTheMasterSyncThenLoginOrHome() throws Exception {
        UniversalDatabase database = UniversalDatabase.getInstance(app);
        // Emptying both tables first means the counts after the sync come from this run only.
        database.deleteSurveys();
        database.deleteWorkshops();
        shadowOf(app).grantPermissions(PERMISSIONS);

        assertEquals(LoginActivity.class.getName(), nextScreen(start()));
        // The sync finishes on background threads and posts its results to the main looper, so the
        // test waits for the 2 workshops before reading the surveys.
        Ui.until(() -> database.getAllWorkshops().size() == 2);
        assertEquals(Arrays.asList("Asha Rao", "Vikram Shah"), database.getAllSurveys());

        // A second start in the same test, now with the login flag set, routes to MainActivity
        // instead.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("IsLoggedIn", true).commit();
        assertEquals(MainActivity.class.getName(), nextScreen(start()));
    }

    @Test
    public void refusedPermissionsAskAgainOrLeadToSettings() throws Exception {
        SplashScreenActivity splash = start();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(108, request.requestCode);
        int[] denied = new int[PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);

        // A rationale for READ_PHONE_STATE alone is enough to get the ask-again dialog instead of
        // the settings one.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, true);
        splash.onRequestPermissionsResult(108, PERMISSIONS, denied);
        assertEquals("To gain all features of the application, kindly allow the permissions", Ui.dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the positive button, a new request object shows that the permissions were asked
        // for again.
        assertNotSame(request, shadowOf(splash).getLastRequestedPermission());

        // With no rationale to show, the same refusal leads to the dialog that points to Settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, false);
        splash.onRequestPermissionsResult(108, PERMISSIONS, denied);
        assertEquals("To gain all features of the application, kindly allow the permissions in Settings", Ui.dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // granted in the settings page: back from it, the app goes on
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The result code is RESULT_CANCELED, so the splash goes on because the permissions are
        // now held, not because of the result.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(LoginActivity.class.getName(), nextScreen(splash));
        // Waiting here keeps this test's sync from running into the next test.
        Ui.until(() -> UniversalDatabase.getInstance(app).getAllWorkshops().size() > 0); // the sync ends within the test
    }
}
