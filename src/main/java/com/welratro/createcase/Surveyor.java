package com.welratro.createcase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Surveyor {

    @Expose
    @SerializedName("ID")
    private Double id;
    @Expose
    @SerializedName("SurveyorName")
    private String surveyorName;
    @Expose
    @SerializedName("SurveyType")
    private String surveyType;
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

    public String getSurveyorName() {
        return surveyorName;
    }

    public void setSurveyorName(String surveyorName) {
        this.surveyorName = surveyorName;
    }

    public String getSurveyType() {
        return surveyType;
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
