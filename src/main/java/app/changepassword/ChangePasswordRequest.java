/*
 * Request body for the password change call. Gson writes the three fields under the keys Username,
 * CurrentPwd and NewPwd. There are only setters, because the object is filled in Java and read
 * only by Gson.
 */
package app.changepassword;

import com.google.gson.annotations.Expose;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {

    @Expose
    @SerializedName("Username")
    private String username;

    @Expose
    @SerializedName("CurrentPwd")
    private String currentPassword;

    @Expose
    @SerializedName("NewPwd")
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
