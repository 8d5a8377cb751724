package com.welratro.splash_screen;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the same five version fields as VersionInfo, plus an error code and an error message.
 */
public class VersionResponse implements Parcelable {

    public static final Creator<VersionResponse> CREATOR = new Creator<VersionResponse>() {
        @Override
        public VersionResponse createFromParcel(Parcel source) {
            return new VersionResponse(source);
        }

        @Override
        public VersionResponse[] newArray(int size) {
            return new VersionResponse[size];
        }
    };
    @b.b.c.v.a_2
    @b.b.c.v.c_2("ImeNo")
    private String imeNo;
    @b.b.c.v.a_2
    @b.b.c.v.c_2("VersionNumber")
    private String versionNumber;
    @b.b.c.v.a_2
    @b.b.c.v.c_2("path")
    private String downloadPath;
    @b.b.c.v.a_2
    @b.b.c.v.c_2("Status")
    private String status;
    @b.b.c.v.a_2
    @b.b.c.v.c_2("IsMandatory")
    private Boolean mandatory;
    @b.b.c.v.a_2
    @b.b.c.v.c_2("Error_Code")
    private Double errorCode;
    @b.b.c.v.a_2
    @b.b.c.v.c_2("Error_Message")
    private String errorMessage;

    /**
     * No args constructor for use in serialization
     *
     */
    public VersionResponse() {
    }

    /**
     * The read order must match writeToParcel, including the two error fields at the end.
     */
    protected VersionResponse(Parcel in) {
        imeNo = (String) in.readValue(String.class.getClassLoader());
        versionNumber = (String) in.readValue(String.class.getClassLoader());
        downloadPath = (String) in.readValue(String.class.getClassLoader());
        status = (String) in.readValue(String.class.getClassLoader());
        mandatory = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // The cast must match the Double written for errorCode in writeToParcel.
        errorCode = (Double) in.readValue(Integer.class.getClassLoader());
        errorMessage = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * @return The mandatory
     */
    public Boolean getMandatory() {
        return mandatory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Appending a field means adding the matching read at the same position in the
        // constructor.
        dest.writeValue(imeNo);
        dest.writeValue(versionNumber);
        dest.writeValue(downloadPath);
        dest.writeValue(status);
        dest.writeValue(mandatory);
        dest.writeValue(errorCode);
        dest.writeValue(errorMessage);
    }
}
