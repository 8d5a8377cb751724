/*
 * Retrofit call that posts a ChangePasswordRequest as the JSON body and reads the server's reply
 * as a plain string.
 */
package app.api;

import app.changepassword.ChangePasswordRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Call;

public interface PasswordApi {

    @POST("ChangePassword")
    Call<String> changePassword(@Body ChangePasswordRequest request);
}
