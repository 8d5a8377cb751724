/*
 * Handles the forgot-password dialog button in two modes chosen by LoginActivity.otpRequested. The
 * first mode requests an OTP for the typed username; the second submits the typed OTP for
 * verification. It keeps the dialog views it was built with, and OtpSendCallback,
 * OtpVerifyCallback and OtpCountDownTimer reach those views and the activity through it.
 */
package com.welratro.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.util.NetworkChecker;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

class  OtpButtonListener implements View.OnClickListener
{
    /**
     * Package-visible so the callbacks and the timer can update the same dialog views and activity
     * state.
     */
    final LoginActivity loginActivity;
    final Button sendButton;
    final ProgressBar progressBar;
    final TextInputEditText usernameField;
    final TextInputEditText otpField;
    final TextInputLayout otpLayout;
    final TextView timerText;



    OtpButtonListener(LoginActivity activity, Button button, ProgressBar bar,
                      TextInputEditText username, TextInputLayout layout,
                      TextView timer,TextInputEditText otp)
    {
        loginActivity = activity;

        sendButton = button;
        progressBar = bar;
        usernameField = username;
        otpLayout = layout;
        timerText = timer;
        otpField=otp;
    }

    @Override
    public void onClick(View v) {

        // The button is swapped for the progress bar before any check, so each early return below
        // has to restore both.
        sendButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        if(!loginActivity.otpRequested)
        {
            // Send mode needs a non-empty username and a connected device before requestOtp is
            // called.
            if (TextUtils.isEmpty(usernameField.getText())) {
                progressBar.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                Toast.makeText(loginActivity, "Please enter a username.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!NetworkChecker.getInstance().isNetworkConnected(loginActivity)) {
                progressBar.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                Toast.makeText(loginActivity, "Please Connect to Internet", Toast.LENGTH_SHORT).show();
                return;
            }
            loginActivity.requestOtp(usernameField.getText().toString(), new OtpSendCallback(this));

        }
        else{
            // Verify mode rejects an empty OTP, or one of four characters or fewer such as "1234",
            // before the network check.
            if (TextUtils.isEmpty(otpField.getText())||otpField.getText().toString().length()<=4) {
                progressBar.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);

                Toast.makeText(loginActivity, "Please enter a valid OTP", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            if (!NetworkChecker.getInstance().isNetworkConnected(loginActivity)) {
                progressBar.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);

                Toast.makeText(loginActivity, "Please Connect to Internet", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // The username sent here is the one locked in the disabled field since the OTP was
            // issued.
            loginActivity.verifyOtp(usernameField.getText().toString(), otpField.getText().toString(), new OtpVerifyCallback(this));
        }
    }


}
