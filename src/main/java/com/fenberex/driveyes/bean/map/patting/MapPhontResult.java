/*
 * Groups a MediaList of photo media with two integer codes, reason and photoStatus, and prints all
 * three in toString.
 */
package com.fenberex.driveyes.bean.map.patting;

import com.fenberex.driveyes.bean.media.MediaList;

public class MapPhontResult {
    private MediaList photoMedia;
    private int reason;

    @Override
    public String toString() {
        return "MapPhontResult{" +
                "photoMedia=" + photoMedia +
                ", reason=" + reason +
                ", photoStatus=" + photoStatus +
                '}';
    }

    public MediaList getPhotoMedia() {

        return photoMedia;
    }

    public void setPhotoMedia(MediaList photoMedia) {
        this.photoMedia = photoMedia;
    }

    public int getPhotoStatus() {
        return photoStatus;
    }

    public void setPhotoStatus(int photoStatus) {
        this.photoStatus = photoStatus;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    /**
     * Declared after the methods that use it; field position in a class does not affect access,
     * and it defaults to 0 like reason.
     */
    private int photoStatus;
}
