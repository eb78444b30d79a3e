// Stand-in for the Baidu map SDK (an outside service, not to be had).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's screen/geo conversion. Plain Mercator: 256 pixels for the whole
 * world at zoom 0, doubling each level, the map centre in the middle of the view.
 */
public class Projection {

	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	private double scale() {
		return 256 * Math.pow(2, map.zoom);
	}

	private static double mercY(double lat) {
		double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	public Point toScreenLocation(LatLng ll) {
		double sc = scale();
		double dx = ((ll.longitude - map.center.longitude) / 360.0) * sc;
		double dy = (mercY(ll.latitude) - mercY(map.center.latitude)) * sc;
		return new Point((int) Math.round(map.width() / 2.0 + dx), (int) Math.round(map.height() / 2.0 + dy));
	}

	public LatLng fromScreenLocation(Point p) {
		double sc = scale();
		double lng = map.center.longitude + (p.x - map.width() / 2.0) / sc * 360.0;
		double y = mercY(map.center.latitude) + (p.y - map.height() / 2.0) / sc;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
		return new LatLng(lat, lng);
	}
}
