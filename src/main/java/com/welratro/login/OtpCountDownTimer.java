/*
 * Counts down the OTP window, showing the minutes and seconds left in the dialog's timer text on
 * every tick. On expiry it returns the dialog to send mode, reaching the activity and views
 * through the OtpSendCallback that started it.
 */
package com.welratro.login;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import android.os.CountDownTimer;
import android.view.View;

import com.welratro.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

class  OtpCountDownTimer extends CountDownTimer
{
    final OtpSendCallback callback;

    OtpCountDownTimer(OtpSendCallback callback,long millisInFuture, long countDownInterval)
    {
        super(millisInFuture,countDownInterval);
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        callback.listener.loginActivity.otpRequested=false;
        // Clearing the OTP triggers the OTP watcher, which disables the button, so the button must
        // be re-enabled after the clear and not before.
        callback.listener.otpField.getText().clear();
        callback.listener.otpLayout.setVisibility(View.GONE);
        callback.listener.timerText.setVisibility(View.GONE);
        callback.listener.usernameField.setEnabled(true);
        callback.listener.sendButton.setEnabled(true);
        callback.listener.sendButton.setText(callback.listener.loginActivity.getString(R.string.send_otp));
        callback.listener.sendButton.setBackgroundColor(ContextCompat.getColor(callback.listener.loginActivity, R.color.colorPrimaryDark));
    }

    @Override
    public void onTick(long millis) {
        // For millis 299000 this gives 4 minutes and (299000/1000)%60 = 59 seconds, shown as "04 :
        // 59 minutes remaining...".
        String hms =String.format(Locale.getDefault(),"%02d : %02d minutes remaining...",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                (millis / 1000) % 60);
        callback.listener.timerText.setText(HtmlCompat.fromHtml(hms, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }
}
