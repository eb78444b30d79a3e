// Stand-in for the AirPlay client library (not to be had).
package com.cditv.airclient;

import java.io.File;

import javax.jmdns.ServiceInfo;

/**
 * Stand-in for the AirPlay client's listener: the receiver picked in AirPlayPopup. The folder
 * callbacks are defaults because the players implement one or the other name and none is used.
 */
public interface AirPlayListener {
	void onServiceSelected(ServiceInfo serviceInfo);

	default void onFolderSelected(File folder) {
	}

	default void onFolderChanged(File folder) {
	}
}
