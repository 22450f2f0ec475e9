// Stand-in for the Baidu location SDK's LocationClientOption: only the scan span matters to the
// LocationClient stand-in (a span of 1000 ms or more repeats the report).
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan;

	public void setLocationMode(LocationMode mode) {
	}

	public void setIsNeedAddress(boolean isNeed) {
	}

	public void setIsNeedLocationDescribe(boolean isNeed) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setTimeOut(int timeOut) {
	}

	public void setCoorType(String coorType) {
	}

	public void setAddrType(String addrType) {
	}

	public void setPriority(int priority) {
	}
}
