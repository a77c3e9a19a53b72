package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for JPush's answer to setting tags or an alias: code 0 is success.
 */
public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
