package com.welratro.createcase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Garage {

    @Expose
    @SerializedName("ID")
    private Double id;
    @Expose
    @SerializedName("GarageName")
    private String garageName;
    @Expose
    @SerializedName("IsActive")
    private Boolean active;
    @Expose
    @SerializedName("LastUpdatedDate")
    private String lastUpdatedDate;
    @Expose
    @SerializedName("LastUpdatedBy")
    private String lastUpdatedBy;

    public Double getId() {
        return id;
    }

    public String getGarageName() {
        return garageName;
    }

    public void setGarageName(String garageName) {
        this.garageName = garageName;
    }

    public Boolean getActive() {
        return active;
    }

    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }
}
