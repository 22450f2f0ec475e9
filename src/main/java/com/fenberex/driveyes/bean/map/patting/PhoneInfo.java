/*
 * Wraps one MapPhontResult under RESULT; toString delegates to that object's toString, or prints
 * null when unset.
 */
package com.fenberex.driveyes.bean.map.patting;

public class PhoneInfo {
    private MapPhontResult RESULT;

    @Override
    public String toString() {
        return "PhoneInfo{" +
                "RESULT=" + RESULT +
                '}';
    }

    public MapPhontResult getRESULT() {
        return RESULT;
    }

    public void setRESULT(MapPhontResult RESULT) {
        this.RESULT = RESULT;
    }
}
