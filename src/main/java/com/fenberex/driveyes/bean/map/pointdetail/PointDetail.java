/*
 * Pairs an ERRORCODE string with a list of RESULTEntity point records through plain getters and
 * setters; with no toString override, printing it gives the default class-and-hash form.
 */
package com.fenberex.driveyes.bean.map.pointdetail;

import java.util.List;

public class PointDetail {

    private String ERRORCODE;
    private List<RESULTEntity> RESULT;

    public void setERRORCODE(String ERRORCODE) {
        this.ERRORCODE = ERRORCODE;
    }

    public void setRESULT(List<RESULTEntity> RESULT) {
        this.RESULT = RESULT;
    }

    public String getERRORCODE() {
        return ERRORCODE;
    }

    public List<RESULTEntity> getRESULT() {
        return RESULT;
    }

}
