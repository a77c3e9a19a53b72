package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform (WeChat, WeChat Moments, QQ): a sign-in and share service.
 * Nothing signs in or shares by itself: showUser and share only keep what was asked
 * (getShareParams). A run plays the platform's answer by calling the listener the app set
 * (getPlatformActionListener), after putting the account in getDb() for a sign-in.
 * isClientValid tells whether the platform's app is installed on this device.
 */
public class Platform {
	public static final int SHARE_WEBPAGE = 4;

	/** 分享内容（读回用 get） */
	public static class ShareParams {
		private final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}

		public Object get(String key) {
			return values.get(key);
		}
	}

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private ShareParams shareParams;
	Context context;

	Platform(String name) {
		this.name = name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public PlatformActionListener getPlatformActionListener() {
		return listener;
	}

	/** 请求授权并获取用户信息：等待平台应答 */
	public void showUser(String account) {
	}

	/** 清除授权本地缓存 */
	public void removeAccount() {
		db.clear();
	}

	public boolean isClientValid() {
		String clientPackage = "QQ".equals(name) ? "com.tencent.mobileqq" : "com.tencent.mm";
		try {
			context.getPackageManager().getPackageInfo(clientPackage, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 分享：等待平台应答 */
	public void share(ShareParams params) {
		shareParams = params;
	}

	public ShareParams getShareParams() {
		return shareParams;
	}
}
