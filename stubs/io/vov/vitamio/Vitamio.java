// Stand-in for the Vitamio media player library (native, not to be had).
package io.vov.vitamio;

import android.content.Context;

/**
 * Stand-in for Vitamio's native library loader. The stand-in player needs no native libraries, so
 * initialisation always succeeds.
 */
public class Vitamio {

	public static boolean initialize(Context context) {
		return true;
	}
}
