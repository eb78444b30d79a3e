// Stand-in for the AirPlay client library (not to be had).
package com.cditv.airclient;

import java.net.URL;

import javax.jmdns.ServiceInfo;

/**
 * Stand-in for the AirPlay client's sender. No AirPlay receiver is ever discovered here and nothing
 * is sent over the network; a play request only reports that the receiver cannot be reached.
 */
public class AirPlayer {

	public void play(URL url, ServiceInfo service) throws java.io.IOException {
		throw new java.io.IOException("AirPlay receiver " + (service == null ? null : service.getName()) + " not reachable to play " + url);
	}
}
