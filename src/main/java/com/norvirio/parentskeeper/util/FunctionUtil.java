/*
 * Static helpers used across the app: string preferences in one private file, JSON field reading,
 * hashing and encoding, version comparison, network and package checks, bitmaps and screen
 * metrics, date formatting, asset copying, a plain HTTP fetch, reverse geocoding and analytics
 * calls. The overloads without a Context go through the application object so they work from code
 * that has none. The only mutable static state is the isExit flag behind exitBy2Click.
 */
package com.norvirio.parentskeeper.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import com.norvirio.parentskeeper.MyApp;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 公共方法：存储、解析、版本、窗口、统计等
 */
public class FunctionUtil {
	/** 未写过的键读出的值 */
	private static final String SP_NONE = "-1";
	/**
	 * Set by a first back press and cleared by a second press or by the delayed reset; being
	 * static, it is shared by every Activity that calls exitBy2Click.
	 */
	private static boolean isExit = false;

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(Consts.FILENAME, Context.MODE_PRIVATE);
	}

	/** 读取存储的值，没有写过返回"-1" */
	public static String readSPstr(Context context, String key) {
		return sp(context).getString(key, SP_NONE);
	}

	/** 没有Context的调用(HttpRequest)用应用本身 */
	public static String readSPstr(String key) {
		return readSPstr(MyApp.app.getApp(), key);
	}

	public static void writeSPstr(Context context, String key, String value) {
		// commit writes to storage before returning, so the value is already saved when this call
		// ends.
		sp(context).edit().putString(key, value).commit();
	}

	public static void writeSPstr(String key, String value) {
		writeSPstr(MyApp.app.getApp(), key, value);
	}

	/** 取json对象中key的值，没有或为null时返回"" */
	public static String pareJsonObj(String result, JSONObject json, String key) {
		return pareJsonObj(result, json, key, "");
	}

	/** 取json对象中key的值，没有或为null时返回defaultValue */
	public static String pareJsonObj(String result, JSONObject json, String key, String defaultValue) {
		// isNull is true both for a missing key and for an explicit JSON null, so both give
		// defaultValue; any other value comes back as text, e.g. 5 becomes "5".
		if (json.isNull(key)) {
			return defaultValue;
		}
		return json.optString(key);
	}

	/** 32位小写MD5 */
	public static String MD5(String str) {
		try {
			// Each digest byte is masked to 0..255 and printed as two lowercase hex digits, so 16
			// bytes give 32 characters, e.g. byte -1 becomes "ff".
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 二维码中的手机号 */
	public static String jiami(String str) {
		return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
	}

	/** 生成6位数字密码 */
	public static String setPassword(Context context) {
		// nextInt(1000000) gives 0..999999 and %06d pads the result to six digits, e.g. 4521
		// becomes "004521".
		return String.format("%06d", new Random().nextInt(1000000));
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is always installed, so the checked exception is rethrown
			// unchecked instead of being declared by every caller.
			throw new RuntimeException(e);
		}
	}

	public static String getVersionName(Context context) {
		return packageInfo(context).versionName;
	}

	public static String getVersionCode(Context context) {
		return String.valueOf(packageInfo(context).versionCode);
	}

	/** 版本比较：a比b旧返回true，如"1.2.9"比"1.10" */
	private static boolean isOlder(String a, String b) {
		// Splits on literal dots and compares the parts as integers, treating missing parts as 0.
		// For "1.2.9" against "1.10", 1=1 and then 2<10, which gives true; "1.0" against "1" is
		// equal and gives false.
		String[] as = a.split("\\."), bs = b.split("\\.");
		for (int i = 0; i < Math.max(as.length, bs.length); i++) {
			int x = i < as.length ? parseInt(as[i]) : 0;
			int y = i < bs.length ? parseInt(bs[i]) : 0;
			if (x != y) {
				return x < y;
			}
		}
		return false;
	}

	private static int parseInt(String s) {
		try {
			// Non-digits are stripped first, so "3-beta" reads as 3; an empty result or a number
			// too large for int gives 0.
			return Integer.parseInt(s.replaceAll("[^0-9]", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 服务器版本(version_num)比本地新返回true */
	public static boolean changeVer(Context context) {
		// A missing version_num reads as "-1", which parses to 1 once the minus is stripped, so a
		// local "2.0" is not older and no update is reported.
		return isOlder(getVersionName(context), readSPstr(context, "version_num"));
	}

	/** 孩子端安装的版本比最新版旧返回true */
	public static boolean changeChildVer(Context context, String version, String newVersion) {
		return isOlder(version, newVersion);
	}

	public static String getSystemMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	public static boolean isWifiActive(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static boolean isInstalled(Context context, String packageName) {
		List<PackageInfo> list = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo info : list) {
			if (packageName.equals(info.packageName)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isWeixinAvilible(Context context) {
		return isInstalled(context, "com.tencent.mm");
	}

	public static boolean isQQClientAvailable(Context context) {
		return isInstalled(context, "com.tencent.mobileqq");
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 两秒内按两次返回键退出 */
	public static void exitBy2Click(Activity activity) {
		// The first press arms the flag and shows a toast; a second press while the flag is armed
		// finishes only the calling Activity.
		if (isExit) {
			isExit = false;
			activity.finish();
		} else {
			isExit = true;
			Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			// Posting through the decor view runs the reset on the main thread after 2000 ms, so a
			// press after that counts as a first press again.
			activity.getWindow().getDecorView().postDelayed(new Runnable() {
				public void run() {
					isExit = false;
				}
			}, 2000);
		}
	}

	public static Bitmap setDrawableToBitmap(Context context, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		// A BitmapDrawable hands back its own bitmap. Other drawables are drawn into a new bitmap
		// at their intrinsic size, and Math.max keeps that at least 1 px, because sizeless
		// drawables report -1 and createBitmap rejects sizes below 1.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	public static Bitmap getBitmap(Context context, int resId) {
		return setDrawableToBitmap(context, resId);
	}

	public static int getWindowWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getWindowHight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/** 心跳：放大后还原 */
	public static void playHeartbeatAnimation(View view) {
		// Scales about the view's centre to 120% over 300 ms, and one REVERSE repeat plays it back
		// to 100%, for 600 ms in all.
		ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(animation);
	}

	/** 今天的日期 yyyy-MM-dd */
	public static String getSySTime() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/** 现在的时分 HH:mm */
	public static String getSyatemTimeZSF() {
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
	}

	/** 毫秒时间戳转 yyyy-MM-dd HH:mm:ss */
	public static String formatDate_sfmss(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
	}

	/** 秒数转 时:分:秒，不满一小时为 分:秒 */
	public static String secToTime(int time) {
		// E.g. 3725 seconds gives 1 h, 2 min and 5 s, which formats as "01:02:05"; 125 seconds
		// gives "02:05".
		int hour = time / 3600;
		int minute = time % 3600 / 60;
		int second = time % 60;
		if (hour > 0) {
			return String.format("%02d:%02d:%02d", hour, minute, second);
		}
		return String.format("%02d:%02d", minute, second);
	}

	public static String removeCharAt(String s, int pos) {
		// pos must lie in 0..length-1, or substring throws; e.g. "abc" with pos 1 gives "ac".
		return s.substring(0, pos) + s.substring(pos + 1);
	}

	/** url最后一段作为文件名 */
	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf("/") + 1);
	}

	public static void createFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/** 把assets下的文件复制到 WEBVIEW_PATH */
	public static void assetsDataToSD(Context context) {
		try {
			createFile(Consts.WEBVIEW_PATH);
			for (String name : context.getAssets().list("")) {
				// Files that already exist are skipped, so a changed asset is never copied over an
				// older copy.
				File out = new File(Consts.WEBVIEW_PATH, name);
				if (out.exists()) {
					continue;
				}
				InputStream in;
				// Top-level asset names include folders, which open refuses, so a failed open
				// skips that name.
				try {
					in = context.getAssets().open(name);
				} catch (Exception e) {
					continue; // 目录
				}
				OutputStream os = null;
				try {
					os = new FileOutputStream(out);
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) > 0) {
						os.write(buf, 0, n);
					}
					// os is cleared only after a full copy and close. If anything throws first,
					// the finally block closes it and deletes the partial file, so the next run
					// copies that file again.
					os.close();
					os = null;
				} finally {
					if (os != null) {
						try {
							os.close();
						} catch (Exception ignored) {
						}
						out.delete();
					}
					in.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 取网页内容，失败返回"" */
	public static String posturl(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// getInputStream throws on HTTP error statuses, which lands in the catch and makes the
			// method return "".
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 经纬度转地址，取不到返回"" */
	public static String getCityFromLngAndlat(String lat, String lng) {
		try {
			// Asks for a single result and uses its first address line; unparsable coordinates,
			// geocoder errors or an empty result all give "".
			List<Address> list = new Geocoder(MyApp.app.getApp(), Locale.CHINA)
					.getFromLocation(Double.parseDouble(lat), Double.parseDouble(lng), 1);
			if (list != null && list.size() > 0) {
				Address address = list.get(0);
				return address.getAddressLine(0) == null ? "" : address.getAddressLine(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 友盟统计 */
	public static void UmengonEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	public static void UmengonResume(Context context, String page) {
		// UmengonPause ends the page before pausing, mirroring this order, so callers pass the
		// same page name to both methods to pair them.
		MobclickAgent.onPageStart(page);
		MobclickAgent.onResume(context);
	}

	public static void UmengonPause(Context context, String page) {
		MobclickAgent.onPageEnd(page);
		MobclickAgent.onPause(context);
	}

	public static void UmengLogin(Context context, String userId) {
		MobclickAgent.onProfileSignIn(userId);
	}
}
