package app.api;

import com.welratro.login.LoginResponse;

import g.a0.f_2;
import g.a0.t;
import g.d_2;

public interface LoginApi {

    @f_2("Login")
    d_2<LoginResponse> login(@t("Username") String username, @t("Password") String password);

}
