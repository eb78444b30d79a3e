// Stand-in for the Baidu search SDK (route plan and geocoder; an outside service).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu search SDK's driving route: its start and end points.
 */
public class DrivingRouteLine {

	private final LatLng starting;
	private final LatLng terminal;

	DrivingRouteLine(LatLng starting, LatLng terminal) {
		this.starting = starting;
		this.terminal = terminal;
	}

	public LatLng getStarting() {
		return starting;
	}

	public LatLng getTerminal() {
		return terminal;
	}
}
