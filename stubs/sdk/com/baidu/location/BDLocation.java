// Stand-in for the Baidu location SDK's fix: a longitude, a latitude and an address line.
package com.baidu.location;

public class BDLocation {
	private double longitude;
	private double latitude;
	private String addrStr;

	public BDLocation(double longitude, double latitude, String addrStr) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.addrStr = addrStr;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
