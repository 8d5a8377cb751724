package app.api;

import app.changepassword.ChangePasswordRequest;

import g.a0.o;
import g.d_2;

public interface PasswordApi {

    @o("ChangePassword")
    d_2<String> changePassword(@g.a0.a_2 ChangePasswordRequest request);
}
