// Stand-in for the JPush push SDK (an outside service, not to be had).
package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush SDK's tag/alias result callback; code 0 means success.
 */
public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
