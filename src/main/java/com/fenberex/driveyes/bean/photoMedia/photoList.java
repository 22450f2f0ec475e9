/*
 * Holds three string values for one photo: originalMedia, waterMarkMedia and smallMedia. They are
 * set and read through plain accessors that do no checks. The class is Serializable, so an
 * instance can be passed whole wherever Java serialization is used.
 */
package com.fenberex.driveyes.bean.photoMedia;

import java.io.Serializable;

public class photoList implements Serializable {

    /**
     * Each of the three fields is null until its setter runs, and the setters accept null or empty
     * strings as they are.
     */
    private String originalMedia;
    private String waterMarkMedia;
    private String smallMedia;

    public String getWaterMarkMedia() {
        return waterMarkMedia;
    }

    public void setWaterMarkMedia(String waterMarkMedia) {
        this.waterMarkMedia = waterMarkMedia;
    }

    public String getOriginalMedia() {
        return originalMedia;
    }

    public void setOriginalMedia(String originalMedia) {
        this.originalMedia = originalMedia;
    }

    public String getSmallMedia() {
        return smallMedia;
    }

    public void setSmallMedia(String smallMedia) {
        this.smallMedia = smallMedia;
    }

    @Override
    public String toString() {
        // String concatenation prints an unset field as the word null inside quotes, for example
        // originalMedia='null'.
        return "photoList{" +
                "originalMedia='" + originalMedia + '\'' +
                ", waterMarkMedia='" + waterMarkMedia + '\'' +
                ", smallMedia='" + smallMedia + '\'' +
                '}';
    }
}
