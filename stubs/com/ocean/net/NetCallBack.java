// Stand-in for the maker's in-house com.ocean library (not available): result callback of the
// network tasks (BaseNetTask passes its result as obj[0]).
package com.ocean.net;

public interface NetCallBack {

	void onSuccess(Object... obj);

	void onError(Object... obj);
}
