/*
 * Holds one photo's three media strings, original, small and watermarked, as Serializable data.
 * Each string is set and read unchanged and stays null until set.
 */
package com.fenberex.driveyes.bean.media;

import java.io.Serializable;

public class PhotoListInfo implements Serializable {

    /**
     * These are the same three fields as VideoListInfo and PhotoListEntity, but each class is a
     * separate type.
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
