// Stand-in for the Baidu search SDK (route plan and geocoder; an outside service).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's reverse geocode result.
 */
public class ReverseGeoCodeResult extends SearchResult {
}
