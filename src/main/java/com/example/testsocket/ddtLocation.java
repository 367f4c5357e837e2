/*
 * Plain location record: the address parts default to empty strings, and the coordinates, altitude
 * and accuracy default to 0.0.
 */
package com.example.testsocket;

public class ddtLocation{
	public String sProvince = "";
	public String sCity="";
	public String sDistrict="";
	public String sTown="";
	public String sVillage="";
	public String sStreet="";
	public String sStreetNo="";
	public double dLatitude = 0.0;
	public double dLongitude = 0.0;
	public double dAltitude = 0.0;
	public double dAccuracy = 0.0;
}
