/*
 * Mutable holder for one pending upload row, with a plain getter and setter for the claim number,
 * compressed video path, media type and file path. In the video worker the claim number becomes
 * the notification label and the case lookup key, and the compressed path names the file that is
 * actually sent.
 */
package com.welratro.backgroundtask;

/**
 * One pending upload row as returned by getTasksForFile. filePath is passed as the second argument
 * to uploadVideo.
 */
public class PendingUpload
{
    private String claimNumber;
    private String compressedVideoPath;
    private String mediaType;
    private String filePath;

    public String getClaimNumber()
    {
        return claimNumber;
    }

    public String getCompressedVideoPath()
    {
        return compressedVideoPath;
    }

    public String getMediaType()
    {
        return mediaType;
    }

    public String getFilePath()
    {
        return filePath;
    }

    public void setClaimNumber(String claimNumber)
    {
        this.claimNumber = claimNumber;
    }

    public void setCompressedVideoPath(String compressedVideoPath)
    {
        this.compressedVideoPath = compressedVideoPath;
    }

    public void setMediaType(String mediaType)
    {
        this.mediaType = mediaType;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }
}
