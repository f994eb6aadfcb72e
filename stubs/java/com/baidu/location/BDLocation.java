// Stand-in for the Baidu location SDK (a device service that can't run here): one location fix.
package com.baidu.location;

public class BDLocation {
	private final String city, district, street, addrStr;
	private final double latitude, longitude;

	BDLocation(String city, String district, String street, String addrStr, double latitude,
			double longitude) {
		this.city = city;
		this.district = district;
		this.street = street;
		this.addrStr = addrStr;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
