/*
 * Holds an ERRORCODE and a RESULT, both as plain strings, with getters and setters and no
 * interpretation of either value.
 */
package com.fenberex.driveyes.bean.map.appointPhoto;

public class PointEnd {
    private String ERRORCODE;
    private String RESULT;

    public String getERRORCODE() {
        return ERRORCODE;
    }

    public void setERRORCODE(String ERRORCODE) {
        this.ERRORCODE = ERRORCODE;
    }

    public String getRESULT() {
        return RESULT;
    }

    public void setRESULT(String RESULT) {
        this.RESULT = RESULT;
    }
}
