package com.welratro.backgroundtask;

/**
 * Plain holder for one row of a zip's metadata, as getTasksByFile reads it. Only the case id, file
 * name, latitude and longitude have getters here, and the other fields are write-only in this class.
 */
public class UploadMetadata
{
    private String claimNumber;
    private String documentType;
    private String fileName;
    private String filePath;
    private double caseId;
    private double latitude;
    private double longitude;
    private String zipFileName;
    private String zipFilePath;

    public double getCaseId()
    {
        return caseId;
    }

    public String getFileName()
    {
        return fileName;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public void setCaseId(double caseId)
    {
        this.caseId = caseId;
    }

    public void setClaimNumber(String claimNumber)
    {
        this.claimNumber = claimNumber;
    }

    public void setDocumentType(String documentType)
    {
        this.documentType = documentType;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public void setZipFileName(String zipFileName)
    {
        this.zipFileName = zipFileName;
    }

    public void setZipFilePath(String zipFilePath)
    {
        this.zipFilePath = zipFilePath;
    }
}
