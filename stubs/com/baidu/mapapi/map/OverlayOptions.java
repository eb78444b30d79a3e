// Stand-in for the Baidu map SDK (an outside service, not to be had).
package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's base of things that can be added to a map.
 */
public abstract class OverlayOptions {

	abstract Overlay create(BaiduMap map);
}
