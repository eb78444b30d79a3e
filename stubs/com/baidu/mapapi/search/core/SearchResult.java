// Stand-in for the Baidu search SDK (route plan and geocoder; an outside service).
package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu search SDK's result base: an error code.
 */
public class SearchResult {

	public ERRORNO error = ERRORNO.NO_ERROR;

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR
	}
}
