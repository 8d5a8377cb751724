/*
 * Robolectric tests of the login screen against the stub backend. setUp builds a fresh
 * LoginActivity, and login fills both fields and clicks the button. The tests check how empty
 * fields and a wrong password are refused, what a good login stores in default preferences, and
 * when cached cases survive a change of user. They also cover the forgot-password dialog, which
 * sends an OTP notification with a countdown and opens the reset screen only for the right code.
 */
package com.welratro.login;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welratro.R;
import com.welratro.createcase.CaseDetails;
import com.welratro.forgotpassword.ForgotPasswordActivity;
import com.welratro.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.api.LoginApi;
import app.db.UniversalDatabase;
import app.util.ApiClient;
import stubs.backend.BackendServer;
import testsupport.Services;
import testsupport.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendServer backend;
    private SharedPreferences prefs;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Services.backend();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void login(String username, String password) {
        ((EditText) activity.findViewById(R.id.et_username)).setText(username);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        login("", "");
        // Both fields empty are refused at once with a toast.
        assertEquals("Please enter user name and password", ShadowToast.getTextOfLatestToast());
        login("surveyor1", "");
        // With only the password empty a snackbar is shown, and the test polls until its text view
        // exists.
        Ui.until(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Password should not be empty",
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        login("surveyor1", "wrong");
        Ui.until(() -> "Invalid credentials".equals(ShadowToast.getTextOfLatestToast()));
        // After invalid credentials the login button is visible again and no activity was started.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_login).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Signs surveyor1 in after previousUser; tells whether the case cached before is still there. */
    private boolean cachedCaseKeptAfterLoginFollowing(String previousUser) throws Exception {
        // Stores a previous user as logged out and caches one case, then rebuilds the activity so
        // that it reads those values.
        prefs.edit().putString("username", previousUser).putBoolean("IsLoggedIn", false).commit();
        CaseDetails cached = new CaseDetails();
        cached.setClaimNumber("CLM-LOGIN");
        UniversalDatabase.getInstance(activity).insertCase(cached);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login("surveyor1", "pass@123");
        // The activity finishes once the login succeeds and home has been started.
        Ui.until(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        return UniversalDatabase.getInstance(activity).caseExists("CLM-LOGIN");
    }

    @Test
    public void goodLoginStoresTheUserOpensHomeAndClearsAnotherUsersCases() throws Exception {
        // A previous username differing only in letter case keeps the cached case, while another
        // user's cached cases are removed.
        assertTrue(cachedCaseKeptAfterLoginFollowing("SURVEYOR1"));
        assertTrue(prefs.getBoolean("IsLoggedIn", false));
        assertEquals("surveyor1", prefs.getString("username", ""));
        // A good login also stores the user's display name from the response.
        assertEquals("Asha Rao", prefs.getString("userfirstlastname", ""));
        assertFalse(cachedCaseKeptAfterLoginFollowing("surveyor2"));
        // The password goes in the request's body, not in its address.
        assertNull(ApiClient.getClient().create(LoginApi.class).login("surveyor1", "pass@123").request().url().query());
    }

    @Test
    public void forgotPasswordSendsTheOtpByNotificationAndOpensTheResetWithTheRightOne() throws Exception {
        activity.findViewById(R.id.tv_forgot_password).performClick();
        Dialog dialog = activity.forgotPasswordDialog;
        ((EditText) dialog.findViewById(R.id.tiet_username)).setText("surveyor2");
        Button button = dialog.findViewById(R.id.btn_send_submit);
        button.performClick();
        // Polls the activity's otpRequested flag until the OTP request has completed.
        Ui.until(() -> activity.otpRequested);

        String otp = backend.lastOtp("surveyor2");
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The OTP is delivered as notification 1000 with the title "OTP: " followed by the code
        // the stub issued.
        Notification notification = shadowOf(notifications).getNotification(1000);
        assertEquals("OTP: " + otp, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        TextView timer = dialog.findViewById(R.id.tv_TimerFgtPsd);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // The countdown starts just under five minutes, so right after sending it reads 04 : 5x.
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("04 : 5\\d minutes remaining..."));

        EditText otpField = dialog.findViewById(R.id.tiet_otp);
        // Picks a code that is sure to differ from the issued one, for example 654321 when the OTP
        // is 123456.
        otpField.setText(otp.equals("123456") ? "654321" : "123456");
        button.performClick();
        Ui.until(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));

        otpField.setText(otp);
        button.performClick();
        // The reset screen is started asynchronously, so the test polls until an activity has been
        // started.
        Ui.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent reset = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("surveyor2", reset.getStringExtra(activity.getString(R.string.data_username)));
        // Opening the reset screen also dismisses the forgot-password dialog.
        assertFalse(dialog.isShowing());
    }
}
