// Stand-in for the maker's in-house com.ocean library (not available): opening activities.
package com.ocean.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class TranTool {

	public static void toAct(Context c, Class<?> cls) {
		toAct(c, cls, null);
	}

	public static void toAct(Context c, Class<?> cls, Bundle extras) {
		c.startActivity(intent(c, cls, extras, 0));
	}

	/** As toAct, but returns to an instance already in the stack, closing those above it. */
	public static void toActClearTop(Context c, Class<?> cls) {
		toActClearTop(c, cls, null);
	}

	public static void toActClearTop(Context c, Class<?> cls, Bundle extras) {
		c.startActivity(intent(c, cls, extras, Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	/** From a context that is no activity (a push receiver): the activity gets a new task. */
	public static void toPushAct(Context c, Class<?> cls, Bundle extras) {
		c.startActivity(intent(c, cls, extras, Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	private static Intent intent(Context c, Class<?> cls, Bundle extras, int flags) {
		Intent intent = new Intent(c, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (flags != 0) {
			intent.addFlags(flags);
		}
		return intent;
	}
}
