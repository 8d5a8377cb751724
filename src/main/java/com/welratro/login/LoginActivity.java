/*
 * Runs the login screen and its forgot-password dialog. onCreate jumps straight to MainActivity
 * when a saved IsLoggedIn flag is set. Otherwise doLogin checks the network and the fields, posts
 * the credentials through LoginApi and, on a Success reply, stores the user in the default
 * SharedPreferences. showCustomerDialog builds a dialog with a single button driven by
 * OtpButtonListener: the otpRequested flag decides whether a click calls requestOtp or verifyOtp.
 * The callbacks and OtpCountDownTimer then update the dialog views, otpTimer and
 * notificationManager held here. Every network call is enqueued with Retrofit, so its result
 * arrives later through a callback.
 */
package com.welratro.login;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welratro.R;
import com.welratro.forgotpassword.ChangePasswordResponse;
import com.welratro.home.MainActivity;

import app.api.LoginApi;
import app.api.MainApi;
import app.db.UniversalDatabase;
import app.util.ApiClient;
import app.util.NetworkChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    /**
     * Reports the outcome of an OTP call. onSuccess receives the OTP itself from requestOtp but
     * the server message from verifyOtp; onError receives a server message, an HTTP code with its
     * reason, or a fixed text.
     */
    interface MessageCallback
    {
        void onSuccess(String message);
        void onError(String message);
    }


    private Context context=this;
    private EditText usernameInput;
    private EditText passwordInput;
    private ProgressBar progressBar;
    private Button loginButton;
    /**
     * Rebuilt on every showCustomerDialog call, and package-visible so OtpVerifyCallback can
     * dismiss it once an OTP is verified.
     */
    Dialog forgotPasswordDialog;
    /**
     * Stays null until showOtpNotification first runs, which is why OtpSendCallback checks it
     * before cancelling an earlier notification.
     */
    NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Chooses the dialog button's action: false sends an OTP, true verifies one. OtpSendCallback
     * sets it on success, and it is reset by OtpCountDownTimer on expiry and by each new dialog.
     */
    boolean otpRequested=false;
    /**
     * Holds the countdown started by OtpSendCallback; it is cancelled on the cancel icon, on a
     * verified OTP and in onDestroy.
     */
    CountDownTimer otpTimer;
    private String savedUsername="";
    private ConstraintLayout rootLayout;

    /**
     * Only an HTTP success whose body carries error code 1 counts as verified. Any other code
     * passes the server message to onError, and an empty body or a transport failure gets a fixed
     * text. An HTTP error becomes, for example, "Error 500" with the reason on the next line.
     */
    void verifyOtp(String username,String otp, final MessageCallback callback)
    {
        ApiClient.getClient().create(MainApi.class).getVerifyOtp(username,otp).enqueue(new Callback<ChangePasswordResponse>(){
            @Override
            public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    if (response.body().getErrorCode() == 1) {
                        callback.onSuccess(response.body().getMessage());
                    } else {
                        callback.onError(response.body().getMessage());
                    }

                } else {
                    callback.onError("Unable to receive response.");
                }
            } else {
                String errorMessage = "Error " + response.code() + "\n" + response.message();
                callback.onError(errorMessage);
            }
        }

        @Override
        public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
            callback.onError("Failed to Submit");
        }
    });
    }

    /**
     * On error code 1 the OTP value from the body, not the message, goes to onSuccess, where
     * OtpSendCallback shows it in a notification. Other outcomes map to onError as in verifyOtp,
     * except that a transport failure uses the no-network string resource.
     */
    void requestOtp(String username, final MessageCallback callback) {
        ApiClient.getClient().create(MainApi.class).getOtp(username).enqueue(new Callback<ChangePasswordResponse>() {
            @Override
            public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getErrorCode() == 1) {

                            callback.onSuccess(response.body().getOtp());
                        } else {
                            callback.onError(response.body().getMessage());
                        }

                    } else {
                        callback.onError("Unable to receive response.");
                    }
                } else {
                    String errorMessage = "Error " + response.code() + "\n" + response.message();
                    callback.onError(errorMessage);
                }
            }

            @Override
            public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
                callback.onError(getString(R.string.s_unable_sync_or_no_network));
            }
        });

    }

    /**
     * Shows the OTP as the title of notification 1000, the same id OtpSendCallback cancels first,
     * so a new OTP replaces the earlier notice.
     */
    void showOtpNotification(String OTP) {

        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        String title = "OTP: " + OTP;
        // The id of the channel.
        String CHANNEL_ID = "task_channel";
        // Channels exist only from Android 8.0 on, and creating one again with the same id and
        // values leaves it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = "task_name";
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(mChannel);
        }

        // Create a notification and set the notification channel.
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle(title)
                .setSmallIcon(R.mipmap.ic_launcher_usgi_app_icon)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setOngoing(false);
        notificationManager.notify(1000, notificationBuilder.build());
    }

    private boolean validateCredentials(String username, String password) //Validation - Checks that both fields have a value
    {
        // Both-empty is tested first, so it gets a single toast instead of only the username
        // snackbar.
        if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
            Toast.makeText(this, "Please enter user name and password", Toast.LENGTH_SHORT).show();

            return false;
        } else if (TextUtils.isEmpty(username)) {
            Snackbar.make(usernameInput, "User name should not be empty", Snackbar.LENGTH_LONG).show();

            return false;
        } else if (TextUtils.isEmpty(password)) {
            Snackbar.make(passwordInput, "Password should not be empty", Snackbar.LENGTH_LONG).show();

            return false;
        } else {
            return true;
        }

    }

    /**
     * The button is hidden at once so it can't be tapped again while a request is pending, and
     * each failing path, offline and invalid fields included, shows it again. Both fields are
     * trimmed before checking and sending.
     */
    public void doLogin(View view) {

        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        loginButton.setVisibility(View.GONE);

        if (!NetworkChecker.getInstance().isNetworkConnected(this))
        {
            progressBar.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            Toast.makeText(LoginActivity.this, "No Internet connection", Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress bar appears only once the fields pass and a request is actually sent.
        if (validateCredentials(username, password)) {
            progressBar.setVisibility(View.VISIBLE);
            ApiClient.getClient().create(LoginApi.class).login(username, password).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        if (response.body() != null) {

                            // Only the exact text Success counts as a login; any other message, a
                            // different letter case included, shows Invalid credentials.
                            if (response.body().getMessage().equals("Success")) {
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                                // Compared case-insensitively with the name saved by the previous
                                // login, so "Alice" then "alice" keeps the stored cases. A first
                                // login reads the empty default and differs, so UniversalDatabase
                                // cases are cleared before the new user is saved.
                                String old_userame = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).getString("username", "");
                                if (!old_userame.equalsIgnoreCase(username)) {
                                    UniversalDatabase database = UniversalDatabase.getInstance(LoginActivity.this);
                                    database.clearCases();
                                }
                                // These are the keys onCreate reads on the next launch, where
                                // IsLoggedIn set to true skips this screen.
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("username", usernameInput.getText().toString().trim());
                                editor.putString("userfirstlastname", response.body().getUserName());
                                editor.putBoolean("IsLoggedIn", true);
                                editor.apply();

                                Intent i_main = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(i_main);
                                // finish drops the login screen, so Back from MainActivity does
                                // not return here.
                                finish();

                            } else {
                                Toast.makeText(LoginActivity.this, "Invalid credentials", Toast.LENGTH_SHORT).show();
                                loginButton.setVisibility(View.VISIBLE);

                            }
                        } else {
                            loginButton.setVisibility(View.VISIBLE);
                            Toast.makeText(LoginActivity.this, "Unable to receive response.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        loginButton.setVisibility(View.VISIBLE);
                        String errorMessage = "Error: " + response.code() + ", " + response.message();
                        Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    loginButton.setVisibility(View.VISIBLE);
                    Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            // Validation has already shown its own message; only the button needs to come back.
            loginButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        usernameInput = findViewById(R.id.et_username);
        passwordInput = findViewById(R.id.et_password);
        progressBar = findViewById(R.id.progressbar);
        loginButton = findViewById(R.id.btn_login);
        rootLayout=findViewById(R.id.root_layout);

        //SharedPreferences uses to verify whether we are logged in or not from saved state
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to false, so with nothing saved the login form is shown.
        boolean isLoggedIn = prefs.getBoolean("IsLoggedIn", false);

        if (isLoggedIn) {
            Intent i_main = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(i_main);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks and onFinish no longer touch the dialog views of a
        // destroyed activity.
        if (otpTimer != null)
            otpTimer.cancel();
        super.onDestroy();
    }

    /**
     * Each call builds a fresh dialog and resets otpRequested, so the dialog starts in send mode
     * with the button disabled.
     */
    public void showCustomerDialog(View v)
    {
        forgotPasswordDialog = new Dialog(LoginActivity.this);
        forgotPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        forgotPasswordDialog.setContentView(R.layout.layout_forgot_password);
        forgotPasswordDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        forgotPasswordDialog.getWindow().setGravity(Gravity.CENTER);
        // Back presses do not close it; only the cancel icon or a verified OTP dismisses it.
        forgotPasswordDialog.setCancelable(false);

        final ImageView img_cancel = forgotPasswordDialog.findViewById(R.id.iv_cancel);
        final TextInputEditText tiet_username = forgotPasswordDialog.findViewById(R.id.tiet_username);
        final TextInputEditText tiet_otp = forgotPasswordDialog.findViewById(R.id.tiet_otp);
        final TextInputLayout til_otp = forgotPasswordDialog.findViewById(R.id.til_otp_fgt_pwsd);

        final Button btn_send_submit = forgotPasswordDialog.findViewById(R.id.btn_send_submit);
        final TextView tv_timer = forgotPasswordDialog.findViewById(R.id.tv_TimerFgtPsd);
        final ProgressBar progressbar = forgotPasswordDialog.findViewById(R.id.progressbar_otp);

        otpRequested=false;
        btn_send_submit.setText(getString(R.string.send_otp));
        btn_send_submit.setEnabled(false);
        btn_send_submit.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.colorPrimary));

        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer stops first; otherwise it keeps ticking against the closed dialog and
                // later resets otpRequested.
                if (otpTimer != null)
                    otpTimer.cancel();
                forgotPasswordDialog.dismiss();

            }
        });


        // Enables sending once the username has at least two characters, so "ab" enables the
        // button and "a" disables it. This and the OTP watcher share one button, and after an OTP
        // is sent the user can no longer edit the username.
        tiet_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() >= 2) {
                    btn_send_submit.setEnabled(true);
                    btn_send_submit.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.colorPrimaryDark));
                } else {
                    btn_send_submit.setEnabled(false);
                    btn_send_submit.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.colorPrimary));
                }

            }
        });


        // In verify mode the button is enabled only at six or more OTP characters, so five typed
        // characters leave it disabled.
        tiet_otp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d("onTextChanged","Count: "+i2);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() >= 6) {
                    btn_send_submit.setEnabled(true);
                    btn_send_submit.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.colorPrimaryDark));
                } else {
                    btn_send_submit.setEnabled(false);
                    btn_send_submit.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.colorPrimary));
                }
            }
        });

        // One listener serves both steps and reads otpRequested on each click.
        btn_send_submit.setOnClickListener(new OtpButtonListener(LoginActivity.this,btn_send_submit,progressbar,tiet_username,til_otp, tv_timer,tiet_otp));


        forgotPasswordDialog.show();
    }
}
