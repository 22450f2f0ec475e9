/*
 * Pairs an appointment photo ID with its list of PointListEntity points.
 */
package com.fenberex.driveyes.bean.map.appointPhoto;

import java.util.List;

public class AppointPhotoInfo {

    /**
     * Null until setPointList is called; the list is stored and returned by reference, so changes
     * through either side affect the other.
     */
    private List<PointListEntity> pointList;
    /**
     * Defaults to 0 when never set.
     */
    private int appointmentPhotoID;

    public void setPointList(List<PointListEntity> pointList) {
        this.pointList = pointList;
    }

    public void setAppointmentPhotoID(int appointmentPhotoID) {
        this.appointmentPhotoID = appointmentPhotoID;
    }

    public List<PointListEntity> getPointList() {
        return pointList;
    }

    public int getAppointmentPhotoID() {
        return appointmentPhotoID;
    }

}
