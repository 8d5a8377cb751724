/*
 * Robolectric test of the password reset screen against the stub backend. It first requests and
 * verifies an OTP for the user through MainApi, then opens ForgotPasswordActivity with the
 * username extra. It checks that the username is shown and locked, that a mismatched confirmation
 * is refused with a validation dialog, and that a matching pair changes the password so that a
 * login succeeds.
 */
package com.welratro.forgotpassword;

import android.content.Intent;
import android.view.View;

import com.welratro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.LoginApi;
import app.api.MainApi;
import app.api.PasswordApi;
import app.changepassword.ChangePasswordRequest;
import app.util.ApiClient;
import stubs.backend.BackendServer;
import testsupport.Services;
import testsupport.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @Test
    public void mismatchedPasswordsAreRefusedAndAGoodResetChangesThePassword() throws Exception {
        BackendServer backend = Services.backend();
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.getOtp("surveyor2").execute();
        // Verifies the OTP with the code the stub last issued for this user before the reset
        // screen opens.
        api.getVerifyOtp("surveyor2", backend.lastOtp("surveyor2")).execute();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgotPasswordActivity.class)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.data_username), "surveyor2");
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
        assertEquals("surveyor2", activity.usernameField.getText().toString());
        assertFalse(activity.usernameField.isEnabled());

        activity.newPasswordField.setText("reset#1");
        activity.confirmPasswordField.setText("reset#2");
        activity.changeButton.performClick();
        // The mismatch is caught on the screen with a dialog, before any request is sent.
        assertEquals(activity.getString(R.string.validation_message_new_cnf_pssd_mismatch), Ui.dialogMessage());

        activity.confirmPasswordField.setText("reset#1");
        activity.changeButton.performClick();
        try {
            // The change runs asynchronously, so the test polls for the success dialog.
            Ui.until(() -> "Password changed successfully".equals(Ui.dialogMessage()));
            assertEquals("Success", ApiClient.getClient().create(LoginApi.class).login("surveyor2", "reset#1").execute().body().getMessage());
        } finally {
            // Whatever the outcome, the user's password is set back to secret#9 through the
            // password API.
            ChangePasswordRequest restore = new ChangePasswordRequest();
            restore.setUsername("surveyor2");
            restore.setCurrentPassword("reset#1");
            restore.setNewPassword("secret#9");
            ApiClient.getClient().create(PasswordApi.class).changePassword(restore).execute();
        }
    }
}
