/*
 * Holds the login reply as parsed by Gson: the status text from Message and the user's display
 * name from UserName.
 */
package com.welratro.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @Expose
    @SerializedName("Message")
    private String message;
    @Expose
    @SerializedName("UserName")
    private String userName;

    public String getMessage() {
        return message;
    }

    public String getUserName() {
        return userName;
    }


}
