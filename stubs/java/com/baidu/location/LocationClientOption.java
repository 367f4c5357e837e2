// Stand-in for the Baidu location SDK (a device, not served): the options the app sets.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy }

	private int scanSpan;

	public void setLocationMode(LocationMode mode) {}
	/**
	 * Ignored: no coordinate conversion, unlike the SDK.
	 */
	public void setCoorType(String type) {}
	public void setScanSpan(int span) { scanSpan = span; }
	public int getScanSpan() { return scanSpan; }
	public void setIsNeedAddress(boolean need) {}
	public void setProdName(String name) {}
}
