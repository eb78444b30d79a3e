// Stand-in for the overlay helpers of the Baidu map SDK demo.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map demo's driving route overlay: start and end markers of a route, with
 * icons from getStartMarker/getTerminalMarker (none drawn when they return null).
 */
public class DrivingRouteOverlay extends OverlayManager {

	private DrivingRouteLine routeLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine line) {
		routeLine = line;
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> list = new ArrayList<OverlayOptions>();
		if (routeLine != null) {
			if (getStartMarker() != null && routeLine.getStarting() != null) {
				list.add(new MarkerOptions().position(routeLine.getStarting()).icon(getStartMarker()));
			}
			if (getTerminalMarker() != null && routeLine.getTerminal() != null) {
				list.add(new MarkerOptions().position(routeLine.getTerminal()).icon(getTerminalMarker()));
			}
		}
		return list;
	}

	@Override
	protected List<LatLng> getPoints() {
		List<LatLng> pts = new ArrayList<LatLng>();
		if (routeLine != null) {
			if (routeLine.getStarting() != null) {
				pts.add(routeLine.getStarting());
			}
			if (routeLine.getTerminal() != null) {
				pts.add(routeLine.getTerminal());
			}
		}
		return pts;
	}
}
