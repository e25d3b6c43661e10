// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption: the settings LocationClient reads.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String coorType = "gcj02";
	int scanSpan;
	String addrType = "";

	public LocationClientOption() {
	}

	/** Without it the "gps" provider is left out. */
	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** Kept only: the coordinates are reported as LocationManager gives them, whatever the type. */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between fixes; below 1000 the client reports once. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** "all" asks for the address fields. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
