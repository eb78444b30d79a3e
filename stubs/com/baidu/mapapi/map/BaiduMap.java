// Stand-in for the Baidu map SDK (an outside service, not to be had).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map controller. No tiles are loaded: it keeps the camera
 * (centre, zoom), the "my location" data, the added markers and the shown info window, draws them
 * through its MapView and turns taps into marker and info-window clicks.
 */
public class BaiduMap {

	private final MapView view;
	LatLng center = new LatLng(39.915, 116.404);
	float zoom = 12;
	private boolean myLocationEnabled;
	MyLocationData myLocationData;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	int width() {
		return view.getWidth();
	}

	int height() {
		return view.getHeight();
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		if (update.target != null) {
			center = update.target;
		}
		if (update.zoom >= 0) {
			zoom = Math.max(3, Math.min(21, update.zoom));
		}
		view.invalidate();
	}

	/** Same as setMapStatus: the stand-in does not animate. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		view.invalidate();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options.create(this);
		overlays.add(o);
		view.invalidate();
		return o;
	}

	public void clear() {
		overlays.clear();
		infoWindow = null;
		view.invalidate();
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		view.invalidate();
	}

	public void hideInfoWindow() {
		infoWindow = null;
		view.invalidate();
	}

	/** A tap at view coordinates: the info window first, then the topmost marker near it, else the map. */
	void onTap(int x, int y) {
		Projection p = getProjection();
		if (infoWindow != null) {
			android.graphics.Rect r = view.infoWindowBounds(infoWindow);
			if (r != null && r.contains(x, y)) {
				if (infoWindow.listener != null) {
					infoWindow.listener.onInfoWindowClick();
				}
				return;
			}
		}
		for (int i = overlays.size() - 1; i >= 0; i--) {
			Overlay o = overlays.get(i);
			if (o instanceof Marker) {
				Point pt = p.toScreenLocation(((Marker) o).getPosition());
				if (Math.abs(pt.x - x) <= 40 && y <= pt.y + 10 && y >= pt.y - 80) {
					if (markerClickListener != null) {
						markerClickListener.onMarkerClick((Marker) o);
					}
					return;
				}
			}
		}
		if (mapClickListener != null) {
			mapClickListener.onMapClick(p.fromScreenLocation(new Point(x, y)));
		}
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi poi);
	}
}
