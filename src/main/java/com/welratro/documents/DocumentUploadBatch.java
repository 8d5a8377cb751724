package com.welratro.documents;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentUploadBatch {

    @Expose
    @SerializedName("CaseID")
    private Double caseId;
    @Expose
    @SerializedName("FileName")
    private String fileName;
    @Expose
    @SerializedName("Documents")
    private List<UploadDocument> documents;

    public void setCaseId(double caseId) {
        this.caseId = caseId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setDocuments(List<UploadDocument> documents) {
        this.documents = documents;
    }
}
