package app.changepassword;

import b.b.c.v.c_2;

public class ChangePasswordRequest {

    @b.b.c.v.a_2
    @c_2("Username")
    private String username;

    @b.b.c.v.a_2
    @c_2("CurrentPwd")
    private String currentPassword;

    @b.b.c.v.a_2
    @c_2("NewPwd")
    private String newPassword;

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
