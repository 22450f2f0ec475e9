/*
 * Wraps a list of MapPatting entries under RESULT; the getter returns the stored list itself, so
 * it may be null and is not copied.
 */
package com.fenberex.driveyes.bean.map.patting;

import java.util.List;

public class MapInfo {
    private List<MapPatting> RESULT;

    public List<MapPatting> getRESULT() {
        return RESULT;
    }

    public void setRESULT(List<MapPatting> RESULT) {
        this.RESULT = RESULT;
    }

    @Override
    public String toString() {
        return "MapInfo{" +
                "RESULT=" + RESULT +
                '}';
    }
}
