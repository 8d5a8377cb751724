/*
 * Retrofit login call that posts the username and password as form-encoded fields and parses a
 * LoginResponse.
 */
package app.api;

import com.welratro.login.LoginResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface LoginApi {

    @FormUrlEncoded
    @POST("Login")
    Call<LoginResponse> login(@Field("Username") String username, @Field("Password") String password);

}
