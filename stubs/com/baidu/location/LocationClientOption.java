// Stand-in for the Baidu location SDK (an outside service, not to be had).
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's request options.
 */
public class LocationClientOption {

	boolean openGps;
	String coorType = "gcj02";
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Interval between fixes in ms; below 1000 only one fix is delivered. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
