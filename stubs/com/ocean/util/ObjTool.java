// Stand-in for the maker's in-house com.ocean library (not available): value checks.
package com.ocean.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ObjTool {

	/**
	 * True when o holds a usable value: not null, and not an empty text, collection, map or array.
	 */
	public static boolean isNotNull(Object o) {
		if (o == null) {
			return false;
		}
		if (o instanceof CharSequence) {
			return ((CharSequence) o).length() > 0;
		}
		if (o instanceof Collection) {
			return !((Collection<?>) o).isEmpty();
		}
		if (o instanceof Map) {
			return !((Map<?, ?>) o).isEmpty();
		}
		if (o.getClass().isArray()) {
			return Array.getLength(o) > 0;
		}
		return true;
	}
}
