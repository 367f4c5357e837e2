// Stand-in for the Baidu location SDK (a device, not served): one position fix.
package com.baidu.location;

public class BDLocation {
	String province, city, district;
	double latitude, longitude, altitude;

	public String getProvince() { return province; }
	public String getCity() { return city; }
	public String getDistrict() { return district; }
	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	public double getAltitude() { return altitude; }
}
