/*
 * Sends a username and both password entries to the change-password API and reports a code and
 * message back through the callback, which is set only when the context is a
 * ForgotPasswordActivity. Local failures (no network, an unsuccessful or empty reply, or a
 * transport error) are reported with code 0 and a fixed message.
 */
package com.welratro.forgotpassword;

import android.content.Context;

import app.api.MainApi;
import app.util.ApiClient;
import app.util.NetworkChecker;

import com.welratro.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordChanger {

    private PasswordChangeCallback callback;
    private Context context;

    public PasswordChanger(Context context) {
        this.context = context;

        if (context instanceof ForgotPasswordActivity)
            this.callback = (ForgotPasswordActivity) context;
    }

    public void changePassword(String userName, String newPwd, String cnfPwd) {
        if (NetworkChecker.getInstance().isNetworkConnected(context)) {
            MainApi api = ApiClient.getClient().create(MainApi.class);

            api.getChangePassword(userName, newPwd, cnfPwd).enqueue(new Callback<ChangePasswordResponse>() {
                @Override
                public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
                    // Every branch below passes the server's own code and message through
                    // unchanged; the code is unboxed from Double for the comparisons.
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getErrorCode() > 1) {
                            callback.onPasswordChanged(response.body().getErrorCode(), response.body().getMessage());
                        } else if (response.body().getErrorCode() > 1) {
                            callback.onPasswordChanged(response.body().getErrorCode(), response.body().getMessage());
                        } else {
                            callback.onPasswordChanged(response.body().getErrorCode(), response.body().getMessage());
                        }
                    } else {
                        // Code 0 marks non-2xx or empty replies, which the activity treats as a
                        // failure and stays open.
                        callback.onPasswordChanged(0d, "Unable to change the password!");
                    }
                }

                @Override
                public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
                    callback.onPasswordChanged(0d, "Sorry! Error occurred while changing password.");
                }
            });
        } else {
            callback.onPasswordChanged(0d, context.getResources().getString(R.string.no_network_conn));
        }
    }
}
