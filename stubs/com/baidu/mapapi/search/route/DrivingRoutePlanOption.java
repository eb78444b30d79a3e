// Stand-in for the Baidu search SDK (route plan and geocoder; an outside service).
package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu search SDK's driving route request.
 */
public class DrivingRoutePlanOption {

	PlanNode from;
	PlanNode to;

	public DrivingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
