// Stand-in for the Baidu map SDK (an outside service, not to be had).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu map SDK's map view: a plain FrameLayout without map tiles. It draws a
 * light background, the "my location" dot, the markers and the info window of its BaiduMap, and
 * passes taps to it.
 */
public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX, downY;

	public MapView(Context context) {
		super(context);
		init();
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xEE, 0xEA, 0xE0));
		setClickable(true);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** No rendering engine to resume or pause. */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	Rect infoWindowBounds(InfoWindow w) {
		Bitmap b = w.bitmap == null ? null : w.bitmap.bitmap(getContext());
		if (b == null) {
			return null;
		}
		Point p = map.getProjection().toScreenLocation(w.position);
		int left = p.x - b.getWidth() / 2;
		int top = p.y + w.yOffset - b.getHeight();
		return new Rect(left, top, left + b.getWidth(), top + b.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Projection proj = map.getProjection();
		if (map.isMyLocationEnabled() && map.myLocationData != null) {
			Point p = proj.toScreenLocation(new com.baidu.mapapi.model.LatLng(map.myLocationData.latitude,
					map.myLocationData.longitude));
			paint.setColor(Color.rgb(0x1E, 0x6F, 0xD9));
			canvas.drawCircle(p.x, p.y, 10, paint);
		}
		for (Overlay o : map.overlays) {
			if (o instanceof Marker) {
				Marker m = (Marker) o;
				Point p = proj.toScreenLocation(m.getPosition());
				Bitmap b = m.icon == null ? null : m.icon.bitmap(getContext());
				if (b != null) {
					canvas.drawBitmap(b, p.x - b.getWidth() / 2f, p.y - b.getHeight(), null);
				} else {
					paint.setColor(Color.RED);
					canvas.drawCircle(p.x, p.y, 8, paint);
				}
			}
		}
		if (map.infoWindow != null) {
			Rect r = infoWindowBounds(map.infoWindow);
			if (r != null) {
				canvas.drawBitmap(map.infoWindow.bitmap.bitmap(getContext()), r.left, r.top, null);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a tap that moves no more than the touch slop reaches the map here; drags and
		// pinches neither pan nor zoom, unlike the Baidu map view, which moves the camera on such
		// gestures.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
				map.onTap((int) event.getX(), (int) event.getY());
			}
			return true;
		default:
			return true;
		}
	}
}
