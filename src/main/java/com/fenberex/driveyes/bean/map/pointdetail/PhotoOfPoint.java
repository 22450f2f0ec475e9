/*
 * Pairs an ERRORCODE string with a list of photoMediaList entries under RESULT, and prints both in
 * toString.
 */
package com.fenberex.driveyes.bean.map.pointdetail;

import com.fenberex.driveyes.bean.homecontent.photoMediaList;

import java.util.List;

public class PhotoOfPoint {

    private String ERRORCODE;
    /**
     * Stored and returned by reference, so it may be null or empty, and changing the returned list
     * changes this object's list too.
     */
    private List<photoMediaList> RESULT;

    @Override
    public String toString() {
        return "PhotoOfPoint{" +
                "ERRORCODE='" + ERRORCODE + '\'' +
                ", RESULT=" + RESULT +
                '}';
    }

    public String getERRORCODE() {
        return ERRORCODE;
    }

    public void setERRORCODE(String ERRORCODE) {
        this.ERRORCODE = ERRORCODE;
    }

    public List<photoMediaList> getRESULT() {
        return RESULT;
    }

    public void setRESULT(List<photoMediaList> RESULT) {
        this.RESULT = RESULT;
    }

}
