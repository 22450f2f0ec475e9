// Stand-in for the Baidu location SDK's BDLocation: one fix, as built by the LocationClient stand-in.
package com.baidu.location;

/**
 * Radius, direction, speed and satellite count are fixed at 10, 0, 0 and 8 here, while the SDK
 * reports each reading's own values.
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String city;
	private final String cityCode;
	private final String addr;

	public BDLocation(double latitude, double longitude, String city, String cityCode, String addr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.cityCode = cityCode;
		this.addr = addr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getLocationDescribe() {
		return addr;
	}

	public float getRadius() {
		return 10f;
	}

	public float getDirection() {
		return 0f;
	}

	public float getSpeed() {
		return 0f;
	}

	public int getSatelliteNumber() {
		return 8;
	}
}
