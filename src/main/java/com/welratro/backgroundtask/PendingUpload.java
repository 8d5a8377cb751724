package com.welratro.backgroundtask;

/**
 * One pending upload row as returned by getTasksForFile. claimId is passed as the second argument
 * to uploadVideo.
 */
public class PendingUpload
{
    private String recordKey;
    private String videoPath;
    private String tempPath;
    private String claimId;

    public String getRecordKey()
    {
        return recordKey;
    }

    public String getVideoPath()
    {
        return videoPath;
    }

    public String getTempPath()
    {
        return tempPath;
    }

    public String getClaimId()
    {
        return claimId;
    }

    public void setRecordKey(String recordKey)
    {
        this.recordKey = recordKey;
    }

    public void setVideoPath(String videoPath)
    {
        this.videoPath = videoPath;
    }

    public void setTempPath(String tempPath)
    {
        this.tempPath = tempPath;
    }

    public void setClaimId(String claimId)
    {
        this.claimId = claimId;
    }
}
