/*
 * Reads a video's size from its metadata when built, swapping width and height for a 90 or 270
 * degree rotation so they describe the frame as shown. isCompressionRequired checks whether the
 * video is larger than a 960-pixel-tall portrait or 540-pixel-wide landscape frame. If so, it
 * replaces width, height and bitrate with the scaled target, which the getters return from then
 * on.
 */
package com.evrirex.myvideocomponent.utils;

import android.media.MediaMetadataRetriever;
import android.util.Log;

public class VideoInfo {
    private String path;
    private int width, height;
    private float rawWidth, rawHeight;

    private static final String TAG = "VideoInfo";

    private float bitrate = 2500000;

    MediaMetadataRetriever retriever;

    public VideoInfo(String path) {
        this.path = path;

        retriever = new MediaMetadataRetriever();

        Log.d(TAG, "getResolution: " + path);

        // Exceptions from setDataSource are not caught and reach whoever called the constructor.
        retriever.setDataSource(path);

        // Zeroing first means a failed read leaves 0 for any dimension not yet set; with both at
        // zero, isCompressionRequired returns false.
        resetDimensions();
        readMetadata();
    }

    private void readMetadata() {
        try {
            // If a key is missing, parsing throws, the catch below ends the read, and later fields
            // keep their zeros.
            rawHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rawWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));

            // check the rotation and also adjust height
            // and width based on the rotation value
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            int rotateAngle = (rotation == null) ? 0 : Integer.parseInt(rotation);

            Log.d(TAG, "getResolution: " + rotateAngle);

            if (rotateAngle == 90 || rotateAngle == 270) {
                float temp = rawWidth;
                rawWidth = rawHeight;
                rawHeight = temp;
            }

            height = (int) rawHeight;
            width = (int) rawWidth;

            Log.d(TAG, "getResolution: " + rawWidth + "    " + rawHeight);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetDimensions() {
        rawWidth  = 0;
        rawHeight = 0;
        width     = 0;
        height    = 0;
    }

    /**
     * Square and portrait frames cap the height at 960: 1080x1920 gives scale 0.5, a target of
     * 540x960, and half the source bitrate.
     */
    public boolean isCompressionRequired() {
        if (rawHeight >= rawWidth) {
            if (rawHeight > 960) {
                float scale  = (960 / rawHeight);

                width  = (int) (scale * rawWidth);
                height = 960;

                try {
                    float bitRate = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                    this.bitrate = scale * bitRate;
                } catch (NumberFormatException | NullPointerException e) {
                    // Without a readable bitrate, the default 2.5 Mbit/s is used whatever the
                    // scale.
                    this.bitrate = 2500000;
                    e.printStackTrace();
                }

                // Keeps the scaled side even by rounding an odd value up by one pixel.
                if (width % 2 != 0) {
                    width += 1;
                }

                Log.d(TAG, "checkCompressionRequired: original" + rawWidth + "   " + rawHeight);
                Log.d(TAG, "checkCompressionRequired: width " + width + " " + height + "   " + bitrate);

                return true;
            }
        } else {
            if (rawWidth > 540) {
                // Example: 1920x1080 gives scale 0.28125 and height 303.75, cut to 303 and then
                // raised to the even 304.
                float scale  = (540 / rawWidth);

                width  = 540;
                height = (int) (scale * rawHeight);

                try {
                    float bitRate = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                    this.bitrate = scale * bitRate;
                } catch (NumberFormatException | NullPointerException e) {
                    this.bitrate = 2500000;
                    e.printStackTrace();
                }

                if (height % 2 != 0) {
                    height += 1;
                }

                Log.d(TAG, "checkCompressionRequired: original " + rawWidth + "   " + rawHeight);
                Log.d(TAG, "checkCompressionRequired: height " + width + " " + height + "   " + bitrate);
                return true;
            }
        }

        return false;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public float getBitrate() {
        return bitrate;
    }

    /**
     * The duration is in milliseconds; a missing key throws NumberFormatException.
     */
    public int getDuration() {
        return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }
}
