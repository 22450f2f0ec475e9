/*
 * Non-serializable, non-persisted holder that links an AdInfo to a media kind and an order ID.
 */
package com.fenberex.driveyes.bean.homecontent;

public class SingleOrder
{
	
    /**
     * Holds the given AdInfo reference itself; changes to that object show up here.
     */
    private AdInfo adInfo;
    /**
     * Any int is accepted; no codes are checked in this class.
     */
    private int mediaKind;
    private int singleOrderID;
    
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }
    public void setMediaKind(int mediaKind) {
        this.mediaKind = mediaKind;
    }
    public void setSingleOrderID(int singleOrderID) {
        this.singleOrderID = singleOrderID;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }
    public int getMediaKind() {
        return mediaKind;
    }
    public int getSingleOrderID() {
        return singleOrderID;
    }

}
