/*
 * Holds one photo's three media strings, watermarked, original and small, each set and read
 * unchanged with no checks.
 */
package com.fenberex.driveyes.bean.map.youpat;

public class PhotoListEntity {
    /**
     * All three strings stay null until their setters run.
     */
    private String waterMarkMedia;
    private String originalMedia;
    private String smallMedia;

    public void setWaterMarkMedia(String waterMarkMedia) {
        this.waterMarkMedia = waterMarkMedia;
    }

    public void setOriginalMedia(String originalMedia) {
        this.originalMedia = originalMedia;
    }

    public void setSmallMedia(String smallMedia) {
        this.smallMedia = smallMedia;
    }

    public String getWaterMarkMedia() {
        return waterMarkMedia;
    }

    public String getOriginalMedia() {
        return originalMedia;
    }

    public String getSmallMedia() {
        return smallMedia;
    }
}
