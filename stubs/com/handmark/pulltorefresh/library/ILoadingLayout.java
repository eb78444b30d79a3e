// Small replacement for the Android-PullToRefresh UI library (not served on Maven Central).
package com.handmark.pulltorefresh.library;

/**
 * Stand-in for Android-PullToRefresh's loading header/footer settings.
 */
public interface ILoadingLayout {
	void setLastUpdatedLabel(CharSequence label);
}
