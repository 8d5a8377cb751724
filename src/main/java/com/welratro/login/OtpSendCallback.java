/*
 * Handles the requestOtp outcome. On success it switches the dialog into verify mode, posts the
 * OTP as a notification and starts the countdown; on error it restores the button and shows a
 * toast.
 */
package com.welratro.login;

import android.view.View;
import android.widget.Toast;

import com.welratro.R;

import androidx.core.content.ContextCompat;

class OtpSendCallback implements LoginActivity.MessageCallback
{
    final OtpButtonListener listener;

    OtpSendCallback(OtpButtonListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String message) {

        listener.progressBar.setVisibility(View.GONE);

        listener.sendButton.setVisibility(View.VISIBLE);

        // The username is locked so the OTP is checked against the name it was sent to; the button
        // stays disabled until the OTP watcher sees six characters.
        listener.otpLayout.setVisibility(View.VISIBLE);
        listener.usernameField.setEnabled(false);
        listener.sendButton.setVisibility(View.VISIBLE);
        listener.sendButton.setEnabled(false);
        listener.sendButton.setBackgroundColor
                (ContextCompat.getColor(listener.loginActivity, R.color.colorPrimary));
        listener.loginActivity.otpRequested = true;
        listener.sendButton.setText(listener.loginActivity.getString(R.string.label_submit_otp));
        listener.timerText.setVisibility(View.VISIBLE);

        // Null on the first request; after that, the previous OTP notification is removed before
        // the new one is shown.
        if(listener.loginActivity.notificationManager!=null)
            listener.loginActivity.notificationManager.cancel(1000);

        listener.loginActivity.showOtpNotification(message);

        // 300000 ms with 1000 ms ticks gives five minutes updated every second.
        listener.loginActivity.otpTimer = new OtpCountDownTimer(this, 300000, 1000).start();
    }
    @Override
    public void onError(String message) {

        listener.progressBar.setVisibility(View.GONE);

        listener.sendButton.setVisibility(View.VISIBLE);

        // A reply body without a message reaches here as null.
        if(message==null)
            message = "Something went wrong";

        Toast.makeText(listener.loginActivity, message, Toast.LENGTH_SHORT).show();
    }
}
