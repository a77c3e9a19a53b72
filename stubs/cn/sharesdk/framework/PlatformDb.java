package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform's account data. Nothing signs in here: it stays empty until a
 * run that plays the platform puts the signed-in account's values in ("token", "userID",
 * "userName", "userIcon", "userGender").
 */
public class PlatformDb {
	private final HashMap<String, String> values = new HashMap<String, String>();

	public void put(String key, String value) {
		values.put(key, value);
	}

	void clear() {
		values.clear();
	}

	private String get(String key) {
		String value = values.get(key);
		return value == null ? "" : value;
	}

	public String getToken() {
		return get("token");
	}

	public String getUserId() {
		return get("userID");
	}

	public String getUserName() {
		return get("userName");
	}

	public String getUserIcon() {
		return get("userIcon");
	}

	public String getUserGender() {
		return get("userGender");
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
