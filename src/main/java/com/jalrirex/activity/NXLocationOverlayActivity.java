/*
 * Shows the user's position on a Baidu map, then looks up LBS points around it and lets the user
 * plan a driving route to one of them. The first location fix centres the map and starts a nearby
 * or region search, chosen by the first LbsInfo passed in the intent. PoiResultCallBack stores the
 * returned points and draws one marker per point, with the list index as the zIndex. A marker
 * click shows an info window, and clicking that window starts a driving search from the latest fix
 * to the point. onGetDrivingRouteResult then redraws the markers and adds the route line, and
 * onDestroy releases the map, the location client and the route search.
 */
package com.jalrirex.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.task.GeoRegionSearchTask;
import com.jalrirex.task.GeoNearbySearchTask;
import com.jalrirex.model.BaiDuPointInfo;
import com.jalrirex.model.LbsInfo;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

import java.io.Serializable;
import java.util.List;

//定位后按配置搜索LBS点位并以自定义overlay显示，点击标注信息窗可规划驾车路线
public class NXLocationOverlayActivity extends BaseActivity implements BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener{
	
	private MapView mapView;
	private BaiduMap baiduMap;
	private InfoWindow infoWindow;
	private LocationClient locationClient;
	/**
	 * Replaced on every fix, not only the first, so a route request always starts from the newest
	 * known position.
	 */
	private BDLocation lastLocation=null;
	/**
	 * Only element 0 is ever read; it selects the search type and supplies the table, tag, page
	 * size and location or region.
	 */
	private List<LbsInfo> lbsInfoList=null;
	/**
	 * Null until a search succeeds; each entry's index equals the zIndex of its marker.
	 */
	private List<BaiDuPointInfo> pointInfoList=null;
	/**
	 * 定位SDK监听函数
	 */
	public MyLocationListener locationListener = new MyLocationListener();
	// 是否首次定位
	boolean firstLocate = true;
	private TextView titleTv=null;
	private TextView addressTv=null;
	/**
	 * Inflated again on every marker click, so each info window gets a fresh view.
	 */
	private View infoView=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locationoverlay);
		// The "lbs" extra is cast without a check to List<LbsInfo>; when it is absent, lbsInfoList
		// stays null and no point search is ever started.
		Serializable obj=getIntent().getSerializableExtra("lbs");
		if(ObjTool.isNotNull(obj)){
			lbsInfoList=(List<LbsInfo>)obj;
		}
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		// Sets zoom level 14 before any fix arrives; the first fix later only moves the centre, so
		// this zoom is kept.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		baiduMap.setMapStatus(msu);
		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置坐标类型  
		// With a 1000 ms scan span the listener is called again and again; firstLocate limits
		// centring and searching to the first call.
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();
		
		// 初始化路线搜索模块，注册事件监听
		routePlanSearch = RoutePlanSearch.newInstance();
		// This activity receives the driving results in onGetDrivingRouteResult; walking and
		// transit callbacks are empty.
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		baiduMap.setOnMapClickListener(this);
		
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				infoView = getLayoutInflater().inflate(R.layout.custom_text_view, null);
				titleTv = (TextView) infoView.findViewById(R.id.title);
				addressTv = (TextView) infoView.findViewById(R.id.address);
				// Markers get their zIndex from their list position in initOverlay, so the
				// zIndex is used to find the clicked point. Markers must only be added through
				// initOverlay, in pointInfoList order, or this lookup picks the wrong entry or
				// goes out of range.
				final BaiDuPointInfo baiDuPointInfo=pointInfoList.get(marker.getZIndex());
				// These steps move the info window anchor 47 px above the marker in screen space.
				// For example, a marker drawn at screen (300, 500) gives the anchor (300, 453),
				// which is converted back to a LatLng.
				LatLng ll = marker.getPosition();
				Point p = baiduMap.getProjection().toScreenLocation(ll);
				p.y -= 47;
				LatLng llInfo = baiduMap.getProjection().fromScreenLocation(p);
				final InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
						// 以当前位置为起点、所点标注为终点
						PlanNode stNode = PlanNode.withLocation(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
						PlanNode enNode = PlanNode.withLocation(new LatLng(baiDuPointInfo.location.latitude, baiDuPointInfo.location.longitude));
						routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
								.from(stNode)
								.to(enNode));
					}
				};
				titleTv.setText(baiDuPointInfo.title);
				addressTv.setText(baiDuPointInfo.address);
				infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView), llInfo, -47, listener);
				baiduMap.showInfoWindow(infoWindow);
				// Returns false, so the click is not reported as consumed.
				return false;
			}
		});
		
	}
	
	// 添加图片覆盖物
	public void initOverlay() {
		// Adds markers without removing old ones and needs pointInfoList to be non-null; callers
		// that redraw (resetOverlay, the route result) clear the map first. The zIndex i is what
		// the marker click uses to find the point.
		for(int i=0;i<pointInfoList.size();i++){
			BaiDuPointInfo bdi=pointInfoList.get(i);
			BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(bdi.iconID);
			LatLng llA = new LatLng(bdi.location.latitude, bdi.location.longitude);
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(i);
			baiduMap.addOverlay(ooA);
		}
	}
	

	// 清除覆盖物
	public void clearOverlay(View view) {
		// Removes every overlay, including the markers and any drawn route.
		baiduMap.clear();
	}

	// 重置覆盖图标
	public void resetOverlay(View view) {
		// Clearing first keeps initOverlay from stacking a second set of markers.
		clearOverlay(null);
		initOverlay();
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		if(ObjTool.isNotNull(mapView)){
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		if(ObjTool.isNotNull(mapView)){
			mapView.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.onDestroy()
		if(ObjTool.isNotNull(mapView)){
			mapView.onDestroy();
			// Nulling the field is the signal that MyLocationListener checks, so fixes that arrive
			// after destruction are dropped.
			mapView = null;
		}
		if(ObjTool.isNotNull(locationClient)){
			locationClient.stop();
		}
		if(ObjTool.isNotNull(baiduMap)){
			baiduMap.setMyLocationEnabled(false);
		}
		if(ObjTool.isNotNull(routePlanSearch)){
			routePlanSearch.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mapView == null)
				return;
			// Stored before the firstLocate check, so later fixes still update the route start
			// even though they do not move the map.
			lastLocation=location;
			// Only the first fix sets the my-location data and animates the camera; later fixes do
			// not move the location dot.
			if (firstLocate) {
				// 构造定位数据
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
				// 设置定位数据
				baiduMap.setMyLocationData(locData);

				firstLocate = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				baiduMap.animateMapStatus(u);
				
				if (ObjTool.isNotNull(NXLocationOverlayActivity.this.lbsInfoList)) {
					//按配置的显示方式选择搜索方式
					if (NXLocationOverlayActivity.this.lbsInfoList.get(0).lbs_showwhat == 0) {
						new GeoNearbySearchTask(new PoiResultCallBack())
								.execute("YOUR_LBS_AK", NXLocationOverlayActivity.this.lbsInfoList.get(0).lbs_tableid,
										NXLocationOverlayActivity.this.lbsInfoList.get(0).lbs_tag,
										location.getLongitude() + "," + location.getLatitude(), 10000,
										lbsInfoList.get(0).lbs_pagesize);
					} else if (NXLocationOverlayActivity.this.lbsInfoList.get(0).lbs_showwhat == 1) {
						new GeoNearbySearchTask(new PoiResultCallBack())
								.execute("YOUR_LBS_AK", NXLocationOverlayActivity.this.lbsInfoList.get(0).lbs_tableid,
										NXLocationOverlayActivity.this.lbsInfoList.get(0).lbs_tag,
										NXLocationOverlayActivity.this.lbsInfoList.get(0).lbs_location, 10000,
										lbsInfoList.get(0).lbs_pagesize);
					} else if (NXLocationOverlayActivity.this.lbsInfoList.get(0).lbs_showwhat == 2) {
						new GeoRegionSearchTask(new PoiResultCallBack()).execute("YOUR_LBS_AK",
								NXLocationOverlayActivity.this.lbsInfoList.get(0).lbs_tableid,
								NXLocationOverlayActivity.this.lbsInfoList.get(0).lbs_region, lbsInfoList.get(0).lbs_pagesize,
								lbsInfoList.get(0).lbs_tag);
					}
				}
			}
		}

		public void onPoiLocation(BDLocation poiLocation) {
		}
	}
	
	/**
	 * Handles both search tasks. Progress is dismissed on either result, and errors show the first
	 * argument or a fallback message.
	 */
	class PoiResultCallBack implements NetCallBack{

		@Override
		public void onError(Object... obj) {
			dismissProgress();
			if(ObjTool.isNotNull(obj)){
				AppTool.tlMsg(mContext, obj[0]+"");
			}else{
				AppTool.tlMsg(mContext, "没有获取到点");
			}
		}

		@Override
		public void onSuccess(Object... obj) {
			dismissProgress();
			if(ObjTool.isNotNull(obj)){
				// obj[0] replaces the whole point list; every icon is then overwritten with one
				// drawable before the markers are drawn.
				pointInfoList=(List<BaiDuPointInfo>)obj[0];
				//统一设置标注图标
				for(int i=0;i<pointInfoList.size();i++){
					pointInfoList.get(i).iconID=R.drawable.dt_wzd_a;
				}
				initOverlay();
			}
		}
		
	}
	
	/**
	 * Returns null from both marker getters, so the route overlay is given no start or terminal
	 * icon; the point markers from initOverlay stay as the visible ends.
	 */
	private class NoMarkerRouteOverlay extends DrivingRouteOverlay{

		public NoMarkerRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
		
		@Override
		public BitmapDescriptor getStartMarker() {
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return null;
		}
		
	}

	/**
	 * Created in onCreate and destroyed in onDestroy.
	 */
	RoutePlanSearch routePlanSearch=null;
	OverlayManager overlay=null;
	// 响应地理编码
	OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
		// 地理编码查询结果回调函数
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				return;
			}
		}

		// 反地理编码查询结果回调函数
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				return;
			}
		}
	};

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null or failed result only shows a toast; the check below draws the route only on
		// NO_ERROR.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			 Toast.makeText(NXLocationOverlayActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (ObjTool.isNotNull(result) && result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR
				&& result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Clearing removes the previous route and the info window. initOverlay then puts the
			// point markers back, and the first route line is drawn and zoomed to fit.
			baiduMap.clear();
			initOverlay();
			NoMarkerRouteOverlay overlay = new NoMarkerRouteOverlay(baiduMap);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onMapClick(LatLng arg0) {
		// Any tap on the map closes the open info window.
		baiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		// POI taps on the base map are not handled.
		return false;
	}
	
}
