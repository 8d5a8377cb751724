package com.welratro.splash_screen;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for version details. All fields are boxed, so each one may be null.
 */
public class VersionInfo implements Parcelable {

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

    /**
     * No args constructor for use in serialization
     *
     */
    public VersionInfo() {
    }

    /**
     * Fields are read in the exact order writeToParcel writes them. Changing one order without the
     * other assigns values to the wrong fields.
     */
    protected VersionInfo(Parcel in) {
        // readValue carries a null marker, so a null field comes back as null.
        imeNo = (String) in.readValue(String.class.getClassLoader());
        versionNumber = (String) in.readValue(String.class.getClassLoader());
        downloadPath = (String) in.readValue(String.class.getClassLoader());
        status = (String) in.readValue(String.class.getClassLoader());
        // Boxed Boolean, so a missing flag stays null instead of turning into false.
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
        // The contents include no file descriptors.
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
        // This order must stay in step with the Parcel constructor.
        dest.writeValue(imeNo);
        dest.writeValue(versionNumber);
        dest.writeValue(downloadPath);
        dest.writeValue(status);
        dest.writeValue(mandatory);
    }
}
