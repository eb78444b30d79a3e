// Stand-in for the Baidu map SDK (an outside service, not to be had).
package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's base of things shown on a map.
 */
public abstract class Overlay {

	int zIndex;

	public int getZIndex() {
		return zIndex;
	}
}
