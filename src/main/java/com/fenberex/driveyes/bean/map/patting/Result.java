/*
 * Holds a media kind string and a single-order ID.
 */
package com.fenberex.driveyes.bean.map.patting;

public class Result {
    private String medaiKind;
    /**
     * Defaults to 0 when never set.
     */
    private int singleOrderID;

    public String getMedaiKind() {
        return medaiKind;
    }

    /**
     * Wraps medaiKind in single quotes, so an empty string prints as '' and a null one as 'null'.
     */
    @Override
    public String toString() {
        return "Result{" +
                "medaiKind='" + medaiKind + '\'' +
                ", singleOrderID=" + singleOrderID +
                '}';
    }

    public void setMedaiKind(String medaiKind) {
        this.medaiKind = medaiKind;
    }

    public int getSingleOrderID() {
        return singleOrderID;
    }

    public void setSingleOrderID(int singleOrderID) {
        this.singleOrderID = singleOrderID;
    }
}
