/*
 * Holds three string values for one video: originalMedia, waterMarkMedia and smallMedia. They are
 * set and read through plain accessors that do no checks. Its shape matches photoList, but the two
 * classes are not related by type.
 */
package com.fenberex.driveyes.bean.photoMedia;

import java.io.Serializable;

public class videoList implements Serializable {

    /**
     * Each of the three fields is null until its setter runs, and the setters accept null or empty
     * strings as they are.
     */
    private String originalMedia;
    private String waterMarkMedia;
    private   String smallMedia;

    public void setWaterMarkMedia(String waterMarkMedia) {
        this.waterMarkMedia =  waterMarkMedia;
    }

    public String getWaterMarkMedia() {
       return waterMarkMedia;
    }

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

    @Override
    public String toString() {
        // String concatenation prints an unset field as the word null inside quotes, for example
        // smallMedia='null'.
        return "videoList{" +
                "originalMedia='" + originalMedia + '\'' +
                ", waterMarkMedia='" + waterMarkMedia + '\'' +
                ", smallMedia='" + smallMedia + '\'' +
                '}';
    }
}
