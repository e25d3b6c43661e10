// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: one fix as LocationClient made it.
package com.baidu.location;

public class BDLocation {

	// Without a fix both coordinates hold 4.9E-324, as in the Baidu SDK.
	double latitude = Double.MIN_VALUE;
	double longitude = Double.MIN_VALUE;
	float radius;
	// Without an address all of these stay null; with one, a missing part is "".
	String addrStr;
	String country;
	String province;
	String city;
	String district;
	String street;
	String streetNumber;

	BDLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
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

	public String getStreetNumber() {
		return streetNumber;
	}
}
