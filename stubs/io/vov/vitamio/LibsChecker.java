// Stand-in for the Vitamio media player library (native, not to be had).
package io.vov.vitamio;

import android.app.Activity;

/**
 * Stand-in for Vitamio's check that its native libraries are installed. The stand-in player needs
 * none, so they are always ready.
 */
public class LibsChecker {

	public static boolean checkVitamioLibs(Activity context) {
		return Vitamio.initialize(context);
	}
}
