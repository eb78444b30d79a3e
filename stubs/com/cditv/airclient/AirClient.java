// Stand-in for the AirPlay client library (not to be had).
package com.cditv.airclient;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.jmdns.ServiceInfo;

/**
 * Stand-in for the AirPlay client. It does no mDNS discovery on the network, so its map of found
 * receivers stays empty.
 */
public class AirClient {

	private static AirClient instance;
	private final Map<String, ServiceInfo> services = new LinkedHashMap<String, ServiceInfo>();
	private final AirPlayer player = new AirPlayer();

	public static synchronized AirClient getInstance() {
		if (instance == null) {
			instance = new AirClient();
		}
		return instance;
	}

	public void init(AirPlayListener listener, Context context) {
	}

	public void register(AirPlayListener listener, Context context) {
	}

	public Map<String, ServiceInfo> getServices() {
		return Collections.unmodifiableMap(services);
	}

	public Map<String, ServiceInfo> getDevices() {
		return getServices();
	}

	public AirPlayer getPlayer() {
		return player;
	}
}
