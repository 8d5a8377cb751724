/*
 * Parcelable data holder for one version-check record, with an identifier named imeNo, a version
 * number, a download path, a status and a mandatory flag, each marked @Expose and mapped to the
 * JSON key in its @SerializedName. Gson can build it through the no-arg constructor. writeToParcel
 * and the Parcel constructor move the same five fields in the same order, which lets CREATOR
 * rebuild a copy when it is passed between Android components.
 */
package com.welratro.splash_screen;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionInfo implements Parcelable {

    /**
     * Android looks up this static CREATOR to rebuild instances; it delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel source) {
            return new VersionInfo(source);
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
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
     * No args constructor for use in serialization
     *
     */
    public VersionInfo() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; readValue restores
     * nulls, so any field may come back null.
     */
    protected VersionInfo(Parcel in) {
        imeNo = (String) in.readValue(String.class.getClassLoader());
        versionNumber = (String) in.readValue(String.class.getClassLoader());
        downloadPath = (String) in.readValue(String.class.getClassLoader());
        status = (String) in.readValue(String.class.getClassLoader());
        // Read as a boxed Boolean, so a missing IsMandatory stays null rather than becoming false.
        mandatory = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * @param mandatory The IsMandatory
     */
    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    /**
     * @param downloadPath The path
     */
    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * @param status The Status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @param versionNumber The VersionNumber
     */
    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag with each value, which is what lets the constructor read
        // nulls back.
        dest.writeValue(imeNo);
        dest.writeValue(versionNumber);
        dest.writeValue(downloadPath);
        dest.writeValue(status);
        dest.writeValue(mandatory);
    }
}
