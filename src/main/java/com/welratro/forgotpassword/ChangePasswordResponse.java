/*
 * Gson model of the change-password reply, carrying an error code, an OTP and a message, and
 * Parcelable so it can be passed through Intents and Bundles.
 */
package com.welratro.forgotpassword;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordResponse implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor; newArray returns a null-filled array of
     * the requested size.
     */
    public final static Parcelable.Creator<ChangePasswordResponse> CREATOR = new Parcelable.Creator<ChangePasswordResponse>() {
        @Override
        public ChangePasswordResponse createFromParcel(Parcel in) {
            return new ChangePasswordResponse(in);
        }

        @Override
        public ChangePasswordResponse[] newArray(int size) {
            return new ChangePasswordResponse[size];
        }
    };

    /**
     * A boxed Double, so it is null when the reply has no "ErrorCode".
     */
    @Expose
    @SerializedName("ErrorCode")
    private Double errorCode;

    @Expose
    @SerializedName("OTP")
    private String otp;

    @Expose
    @SerializedName("Message")
    private String message;

    public ChangePasswordResponse() {
    }

    /**
     * Reads errorCode, otp and message in exactly the order writeToParcel writes them, and
     * readValue restores nulls; changing either order puts values into the wrong fields.
     */
    protected ChangePasswordResponse(Parcel in) {
        errorCode = (Double) in.readValue(Double.class.getClassLoader());
        otp = (String) in.readValue(String.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
    }

    public Double getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOtp() {
        return otp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(errorCode);
        dest.writeValue(otp);
        dest.writeValue(message);
    }
}
