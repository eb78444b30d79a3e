// Stand-in for the Vitamio media player library (native, not to be had).
package io.vov.vitamio;

/**
 * Stand-in for the resource ids of Vitamio's library project. Its "transparent" colour is the
 * framework's, so getResources().getColor finds it.
 */
public final class R {

	public static final class color {
		public static final int transparent = android.R.color.transparent;
	}
}
