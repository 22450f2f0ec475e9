/*
 * Holds one video item's three media strings, original, small and watermarked, as Serializable
 * data. Each string is set and read unchanged and stays null until set.
 */
package com.fenberex.driveyes.bean.media;

import java.io.Serializable;

public class VideoListInfo implements Serializable {

    /**
     * The field layout matches PhotoListInfo, so both are filled the same way but cannot be used
     * in place of each other.
     */
    private String originalMedia;
    private String smallMedia;
    private String waterMarkMedia;

    public void setOriginalMedia(String originalMedia) {
        this.originalMedia = originalMedia;
    }

    public String getOriginalMedia() {
        return originalMedia;
    }

    public void setSmallMedia(String smallMedia) {
        this.smallMedia = smallMedia;
    }

    public String getSmallMedia() {
        return smallMedia;
    }

    public String getWaterMarkMedia() {
        return waterMarkMedia;
    }

    public void setWaterMarkMedia(String waterMarkMedia) {
        this.waterMarkMedia = waterMarkMedia;
    }
}
