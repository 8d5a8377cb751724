package com.welratro.createcase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CaseDetails implements Serializable {

    @Expose
    @SerializedName("ID")
    private Double id;
    @Expose
    @SerializedName("ClaimNo")
    private String claimNumber;
    @Expose
    @SerializedName("PolicyNo")
    private String policyNumber;
    @Expose
    @SerializedName("StatusID")
    private Integer statusId;
    @Expose
    @SerializedName("InsuredName")
    private String insuredName;
    @Expose
    @SerializedName("InsuredContactNo")
    private String insuredContactNumber;
    @Expose
    @SerializedName("DateOfLoss")
    private String dateOfLoss;
    @Expose
    @SerializedName("IntimationDate")
    private String intimationDate;
    @Expose
    @SerializedName("RegistrationNo")
    private String registrationNo;
    @Expose
    @SerializedName("EngineNo")
    private String engineNo;
    @Expose
    @SerializedName("ChassisNo")
    private String chassisNo;
    @Expose
    @SerializedName("RepairerWorkshop")
    private String repairerWorkshop;
    @Expose
    @SerializedName("AppointedSurveyor")
    private String appointedSurveyor;
    @Expose
    @SerializedName("LastUpdatedBy")
    private String lastUpdatedBy;
    @Expose
    @SerializedName("LastUpdatedDate")
    private String lastUpdatedDate;

    public Double getId() {
        return id;
    }

    public void setId(double id) {
        this.id = id;
    }

    public String getClaimNumber() {
        return claimNumber;
    }

    public void setClaimNumber(String claimNumber) {
        this.claimNumber = claimNumber;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public Integer getStatusId() {
        return statusId;
    }

    public String getInsuredName() {
        return insuredName;
    }

    public void setInsuredName(String insuredName) {
        this.insuredName = insuredName;
    }

    public String getInsuredContactNumber() {
        return insuredContactNumber;
    }

    public void setInsuredContactNumber(String insuredContactNumber) {
        this.insuredContactNumber = insuredContactNumber;
    }

    public String getDateOfLoss() {
        return dateOfLoss;
    }

    public void setDateOfLoss(String dateOfLoss) {
        this.dateOfLoss = dateOfLoss;
    }

    public String getIntimationDate() {
        return intimationDate;
    }

    public void setIntimationDate(String intimationDate) {
        this.intimationDate = intimationDate;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getChassisNo() {
        return chassisNo;
    }

    public void setChassisNo(String chassisNo) {
        this.chassisNo = chassisNo;
    }

    public String getRepairerWorkshop() {
        return repairerWorkshop;
    }

    public void setRepairerWorkshop(String repairerWorkshop) {
        this.repairerWorkshop = repairerWorkshop;
    }

    public String getAppointedSurveyor() {
        return appointedSurveyor;
    }

    public void setAppointedSurveyor(String appointedSurveyor) {
        this.appointedSurveyor = appointedSurveyor;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }
}
