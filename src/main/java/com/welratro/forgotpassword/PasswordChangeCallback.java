/*
 * Receives a password-change result: the server's error code and a message for the user.
 */
package com.welratro.forgotpassword;

public interface PasswordChangeCallback {
    void onPasswordChanged(double errorCode, String message);
}
