/*
 * Wraps a list of PhotoMediaNumInfo in the field photoMediaNum, which is null until set.
 */
package com.fenberex.driveyes.bean.user;

import java.util.List;

public class UserNumInfo {

    private List<PhotoMediaNumInfo> photoMediaNum;

    public List<PhotoMediaNumInfo> getPhotoMediaNum() {
        return photoMediaNum;
    }

    public void setPhotoMediaNum(List<PhotoMediaNumInfo> photoMediaNum) {
        this.photoMediaNum = photoMediaNum;
    }
}
