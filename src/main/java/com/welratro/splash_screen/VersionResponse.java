/*
 * Parcelable version-check response, holding the same five fields as VersionInfo plus an error
 * code and an error message, each mapped to its JSON key through @SerializedName and marked
 * @Expose. The no-arg constructor serves Gson. writeToParcel and the Parcel constructor move all
 * seven fields in one fixed order, and CREATOR uses that constructor to rebuild an instance from a
 * parcel.
 */
package com.welratro.splash_screen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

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
    @Expose
    @SerializedName("ImeNo")
    private String imeNo;
    @Expose
    @SerializedName("VersionNumber")
    private String versionNumber;
    @Expose
    @SerializedName("path")
    private String downloadPath;
    @Expose
    @SerializedName("Status")
    private String status;
    @Expose
    @SerializedName("IsMandatory")
    private Boolean mandatory;
    /**
     * Stored as a Double, so a JSON number such as 1 comes back as 1.0.
     */
    @Expose
    @SerializedName("Error_Code")
    private Double errorCode;
    @Expose
    @SerializedName("Error_Message")
    private String errorMessage;

    /**
     * No args constructor for use in serialization
     *
     */
    public VersionResponse() {
    }

    /**
     * Read order mirrors writeToParcel field for field; changing one side without the other
     * misassigns every later field.
     */
    protected VersionResponse(Parcel in) {
        imeNo = (String) in.readValue(String.class.getClassLoader());
        versionNumber = (String) in.readValue(String.class.getClassLoader());
        downloadPath = (String) in.readValue(String.class.getClassLoader());
        status = (String) in.readValue(String.class.getClassLoader());
        mandatory = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // readValue restores the type recorded by writeValue, so the Double written for errorCode
        // returns as a Double even though the Integer class loader is passed.
        errorCode = (Double) in.readValue(Integer.class.getClassLoader());
        errorMessage = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * @return The mandatory
     */
    public Boolean getMandatory() {
        // Returns null when the response had no IsMandatory value.
        return mandatory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel layout the constructor depends on.
        dest.writeValue(imeNo);
        dest.writeValue(versionNumber);
        dest.writeValue(downloadPath);
        dest.writeValue(status);
        dest.writeValue(mandatory);
        dest.writeValue(errorCode);
        dest.writeValue(errorMessage);
    }
}
