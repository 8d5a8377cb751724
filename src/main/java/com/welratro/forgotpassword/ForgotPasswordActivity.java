/*
 * Password-change screen: collects a username and two password entries, checks them locally and
 * sends them through PasswordChanger, which answers on onPasswordChanged. A result code of 1
 * closes the screen when the user confirms the dialog; any other code leaves it open for another
 * try. The username can be prefilled and locked from the launching Intent, and both password
 * fields have an end icon that toggles visibility.
 */
package com.welratro.forgotpassword;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.welratro.R;

public class ForgotPasswordActivity extends AppCompatActivity
        implements View.OnClickListener, PasswordChangeCallback {

    TextInputEditText usernameField;
    TextInputEditText newPasswordField;
    TextInputEditText confirmPasswordField;

    Button changeButton;

    ProgressBar progressBar;

    /**
     * If the Intent has extras, the username under the data_username key is shown and the field
     * disabled; it is disabled even when that key is absent and the text ends up empty.
     */
    private void prefillUsername() {
        if (getIntent().getExtras() != null) {
            String username = getIntent().getExtras().getString(getString(R.string.data_username));

            usernameField.setText(username);
            usernameField.setEnabled(false);
        }
    }

    /**
     * Must run after setContentView and before prefillUsername, since the lookups need the
     * inflated layout and the prefill writes to the username field.
     */
    private void bindViews() {
        usernameField = findViewById(R.id.tiet_cp_username);
        newPasswordField = findViewById(R.id.tiet_cp_new_password);
        confirmPasswordField = findViewById(R.id.tiet_cp_confirm_password);

        progressBar = findViewById(R.id.progressbar_fp);

        changeButton = findViewById(R.id.btn_cp_change_password);
        changeButton.setOnClickListener(this);

        // Tapping the end drawable toggles between hidden and visible password text
        newPasswordField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // getCompoundDrawables()[2] is the right-hand drawable, so the field must have
                    // one set; a release whose raw X lies within that icon's width of the right
                    // edge counts as a tap on it.
                    if (event.getRawX() >= (newPasswordField.getRight() - newPasswordField.getCompoundDrawables()[2].getBounds().width())) {
                        // Only the exact combination text|password counts as hidden; any other
                        // input type, including the visible one set below, goes back to hidden on
                        // the next tap.
                        if (newPasswordField.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                            // The visible variation is set without TYPE_CLASS_TEXT, and the icon
                            // changes to the hide symbol.
                            newPasswordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            newPasswordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hide_password_grey, 0);
                        } else {
                            newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            newPasswordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_show_password_grey, 0);
                        }

                        // Returning true consumes the icon tap so the field's own touch handling
                        // does not see it; other touches return false and edit normally.
                        return true;
                    }
                }

                return false;
            }
        });

        // The same toggle as on the new-password field, applied to the confirmation field.
        confirmPasswordField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (event.getRawX() >= (confirmPasswordField.getRight() - confirmPasswordField.getCompoundDrawables()[2].getBounds().width())) {
                        if (confirmPasswordField.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                            confirmPasswordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            confirmPasswordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hide_password_grey, 0);
                        } else {
                            confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            confirmPasswordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_show_password_grey, 0);
                        }

                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Shows a dialog with one button; when isFinish is true, pressing OK also closes the activity.
     */
    private void showDialog(String title, String message, final boolean isFinish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (isFinish) {
                    finish();
                }
            }
        });

        Dialog dialog = builder.create();
        dialog.show();
        // Made non-cancelable after show, so back presses and outside taps cannot dismiss it and
        // skip the finish step.
        dialog.setCancelable(false);
    }

    /**
     * Checks in a fixed order and shows a dialog only for the first problem: all empty, then
     * username, new password, confirmation, then a mismatch. Returns true only when all three are
     * non-empty and the passwords match exactly, case-sensitively; e.g. "Abc1" and "abc1" get the
     * mismatch message.
     */
    private boolean validateInputs(String usrName, String newPssd, String cnfPssd) {
        // The combined message appears only when all three are empty; with two empty fields, the
        // first of them in check order is reported.
        if (TextUtils.isEmpty(usrName) && TextUtils.isEmpty(newPssd) && TextUtils.isEmpty(cnfPssd)) {
            showDialog(getString(R.string.validation_title_empty_fields),
                    getString(R.string.validation_message_all_fields),
                    false);
        } else if (TextUtils.isEmpty(usrName)) {
            showDialog(getString(R.string.validation_title_empty_field),
                    getString(R.string.validation_message_username),
                    false);
        } else if (TextUtils.isEmpty(newPssd)) {
            showDialog(getString(R.string.validation_title_empty_field),
                    getString(R.string.validation_message_new_pssd),
                    false);
        } else if (TextUtils.isEmpty(cnfPssd)) {
            showDialog(getString(R.string.validation_title_empty_field),
                    getString(R.string.validation_message_cnf_pssd),
                    false);
        } else if (!TextUtils.isEmpty(newPssd) && !TextUtils.isEmpty(cnfPssd) && !newPssd.equals(cnfPssd)) {
            showDialog(getString(R.string.validation_title),
                    getString(R.string.validation_message_new_cnf_pssd_mismatch),
                    false);
        } else {
            return true;
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        bindViews();
        prefillUsername();
    }

    @Override
    public void onPasswordChanged(double errorCode, String message) {
        // Hides the spinner that onClick showed, for every outcome, including errors.
        progressBar.setVisibility(View.GONE);
        // Success is an error code of exactly 1, and only then does OK finish the activity;
        // PasswordChanger reports 0 for its own failures.
        showDialog("Change Password", message, errorCode == 1);
    }

    /**
     * Reads all three fields, validates, then shows the progress bar and starts the request; the
     * button stays enabled, so a second tap while waiting sends another request.
     */
    @Override
    public void onClick(View v) {
        String username = usernameField.getText().toString();
        String newPassword = newPasswordField.getText().toString();
        String cnfPassword = confirmPasswordField.getText().toString();

        if (validateInputs(username, newPassword, cnfPassword)) {
            progressBar.setVisibility(View.VISIBLE);

            // PasswordChanger takes its callback from this activity, so it must be given this
            // context.
            PasswordChanger passwordChanger = new PasswordChanger(this);
            passwordChanger.changePassword(username, newPassword, cnfPassword);
        }
    }
}
