/*
 * Wraps one YouPat object under RESULT; toString includes it, printing null if nothing has been
 * set.
 */
package com.fenberex.driveyes.bean.map.find;

import com.fenberex.driveyes.bean.map.youpat.YouPat;

public class Mapfind {
    private YouPat RESULT;

    public YouPat getRESULT() {
        return RESULT;
    }

    public void setRESULT(YouPat RESULT) {
        this.RESULT = RESULT;
    }

    @Override
    public String toString() {
        return "Mapfind{" +
                "RESULT=" + RESULT +
                '}';
    }
}
