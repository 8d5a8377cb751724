package com.welratro.backgroundtask;

/**
 * Plain holder for a capture's metadata. Only name, latitude, longitude and accuracy have getters
 * here, and the other fields are write-only in this class.
 */
public class UploadMetadata
{
    private String title;
    private String caseId;
    private String name;
    private String fileName;
    private double latitude;
    private double longitude;
    private double accuracy;
    private String tag;
    private String remarks;

    public double getLatitude()
    {
        return latitude;
    }

    public String getName()
    {
        return name;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public double getAccuracy()
    {
        return accuracy;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setCaseId(String caseId)
    {
        this.caseId = caseId;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public void setAccuracy(double accuracy)
    {
        this.accuracy = accuracy;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public void setRemarks(String remarks)
    {
        this.remarks = remarks;
    }
}
