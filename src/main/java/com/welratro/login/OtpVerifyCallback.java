/*
 * Handles the verifyOtp outcome. On success it stops the countdown, closes the dialog and opens
 * ForgotPasswordActivity with the username as an extra; on error it restores the button and toasts
 * the message.
 */
package com.welratro.login;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.welratro.R;
import com.welratro.forgotpassword.ForgotPasswordActivity;

class OtpVerifyCallback implements LoginActivity.MessageCallback
{
    final OtpButtonListener listener;

    OtpVerifyCallback(OtpButtonListener listener)
    {
        this.listener=listener;
    }
    @Override
    public void onSuccess(String message) {
        listener.progressBar.setVisibility(View.GONE);
        listener.sendButton.setVisibility(View.VISIBLE);
        // otpTimer was set when the OTP was sent; cancelling it stops onFinish from resetting the
        // closed dialog.
        listener.loginActivity.otpTimer.cancel();
        listener.loginActivity.forgotPasswordDialog.dismiss();
        listener.loginActivity.startActivity(new Intent(listener.loginActivity, ForgotPasswordActivity.class)
                .putExtra(listener.loginActivity.getString(R.string.data_username),listener.usernameField.getText().toString()));
    }

    @Override
    public void onError(String message) {

        listener.progressBar.setVisibility(View.GONE);

        listener.sendButton.setVisibility(View.VISIBLE);

        Toast.makeText(listener.loginActivity, message, Toast.LENGTH_SHORT).show();
    }
}
