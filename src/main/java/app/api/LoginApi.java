package app.api;

import com.welratro.login.LoginResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.Call;

public interface LoginApi {

    @GET("Login")
    Call<LoginResponse> login(@Query("Username") String username, @Query("Password") String password);

}
