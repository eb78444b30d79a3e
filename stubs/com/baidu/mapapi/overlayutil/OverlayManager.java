// Stand-in for the overlay helpers of the Baidu map SDK demo.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu map demo's overlay helper: adds a group of overlays to a map and centres
 * the map on them.
 */
public abstract class OverlayManager {

	protected final BaiduMap baiduMap;

	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	protected abstract List<LatLng> getPoints();

	public final void addToMap() {
		for (OverlayOptions o : getOverlayOptions()) {
			baiduMap.addOverlay(o);
		}
	}

	/** Centres the map on the middle of the group's points. */
	public void zoomToSpan() {
		List<LatLng> pts = getPoints();
		if (pts.isEmpty()) {
			return;
		}
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (LatLng p : pts) {
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLng = Math.min(minLng, p.longitude);
			maxLng = Math.max(maxLng, p.longitude);
		}
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)));
	}
}
