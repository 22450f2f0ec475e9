/*
 * Wraps a single AppointPhotoInfo under the RESULT field; toString prints it, or null when nothing
 * has been set.
 */
package com.fenberex.driveyes.bean.map.appointPhoto;

public class AppointPhoto {

    private AppointPhotoInfo RESULT;

    public AppointPhotoInfo getRESULT() {
        return RESULT;
    }

    public void setRESULT(AppointPhotoInfo RESULT) {
        this.RESULT = RESULT;
    }

    @Override
    public String toString() {
        return "AppointPhoto{" +
                "RESULT=" + RESULT +
                '}';
    }
}
