/*
 * Downloads an APK from the URL in the start intent to Consts.APK_SDCARK_PATH plus apkname on a
 * worker thread, shows progress in a custom notification, and opens the package installer when the
 * stream ends. The shared-preferences key "download" holds "1" from downloadApk until the thread's
 * finally block or upgrade_setup writes "0", and onStartCommand stops the service while it reads
 * "1". The notification's cancel button starts this service again with apkfileName "off", which
 * also stops it. interceptFlag is shared by the start path and the worker loop. After 30 seconds
 * offline the loop ends and the service stops.
 */
package com.norvirio.parentskeeper.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.util.Consts;
import com.norvirio.parentskeeper.util.FunctionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Download_Service extends Service {

	private String URL_str = "";
	private String apkfileName;
	private String apkname;
	private String icon_url = "";
	private String size;
	/**
	 * Text shown in the first notification before any bytes are read.
	 */
	private String progress_0 = "0%";

	/**
	 * onStartCommand only builds a notification and starts a download while this is true. The
	 * worker loop exits after any pass that leaves it false, and upgrade_setup sets it back to
	 * true.
	 */
	private boolean interceptFlag = true;
	private Notification notification = null;
	private NotificationManager manager = null;
	private Thread downLoadThread = null;
	/**
	 * One notification id is used for every notify and cancel call, so each update replaces the
	 * previous one.
	 */
	private int id = 0;
	private List<String> list = new ArrayList<String>();
	private Intent managerIntent;
	private PendingIntent pendingIntent;
	public int MODE = 3;
	private int reclen;
	public String serial_number = null;
	private String wenjian = "jianting_address";
	private int time;

	@Override
	public IBinder onBind(Intent intent) {
		System.out.println("-------Download_Service--------IBinder-----");
		return null;
	}

	public void onCreate(Intent intent) {
		System.out.println("-------Download_Service--------onCreate-----");
		super.onCreate();
	}

	Handler handler_jishi = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				try {
					reclen--;
					SharedPreferences sps = getSharedPreferences(wenjian, MODE);
					SharedPreferences.Editor ed = sps.edit();
					ed.putInt("time04", reclen);
					ed.commit();
					System.out.println("下载计时---时间-------：" + reclen);
					if (reclen > 0) {
						boolean isWiFi = NetworkCheck
								.isConnect(Download_Service.this);
						if (isWiFi) {
						} else {
							Message message = handler_jishi.obtainMessage(1);
							handler_jishi.sendMessageDelayed(message, 1000);
						}
					} else {
						Download_Service.this.stopSelf();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	private void jishi() {
		try {
			SharedPreferences sp = this.getSharedPreferences(wenjian, MODE);
			time = sp.getInt("time_address", 60);
			reclen = time;
			Message message = handler_jishi.obtainMessage(1);
			handler_jishi.sendMessageDelayed(message, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		String download = FunctionUtil.readSPstr(Download_Service.this,
				"download");
		// A null intent arrives when the system restarts this sticky service. "1" means a worker
		// thread is still running. Both cases stop the service instead of starting a second
		// download.
		if ("1".equals(download) || intent == null) {// 表示正在升级
			Download_Service.this.stopSelf();
		} else {
			System.out.println("-------Download_Service--------onStartCommand-----");
			apkfileName = intent.getStringExtra("apkfileName");
			apkname = intent.getStringExtra("apkname");
			size = intent.getStringExtra("size");
			URL_str = intent.getStringExtra("url");
			icon_url = intent.getStringExtra("icon_url");

			System.out.println("------获取--apkfileName-------------"
					+ apkfileName);
			// "off" comes from the cancel button's intent. apkname must be a bare name that stays
			// inside APK_SDCARK_PATH: "a.apk" passes, but "dir/a.apk" and "../a.apk" fail because
			// File.getName keeps only the last segment.
			if ("off".equals(apkfileName) || !isPlainFileName(apkname)) {
				Download_Service.this.stopSelf();
			} else {
				try {
					if (interceptFlag) {
						System.out.println("获取到从MainActivity传递过来的下载apk的路径--->"
								+ URL_str);
						System.out.println("获取到从MainActivity传递过来存放apk的路径文件名-->"
								+ Consts.APK_SDCARK_PATH);
						manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
						notification = new Notification(R.drawable.load,
								"正在升级爱熊宝...", System.currentTimeMillis());
						managerIntent = new Intent(Download_Service.this,
								Download_Service.class);
						managerIntent.putExtra("apkfileName", "off");
						// PendingIntents are matched by action and data, not extras. A timestamp
						// action therefore gives the cancel button its own PendingIntent.
						managerIntent.setAction(String
								.valueOf(System.currentTimeMillis()));
						pendingIntent = PendingIntent.getService(
								Download_Service.this, 0, managerIntent, 0);
						notification.contentView = new RemoteViews(
								getApplicationContext().getPackageName(),
								R.layout.notifidialog);
						notification.contentView.setTextViewText(
								R.id.tv_title, "亲，正在升级爱熊宝 [" + size + "]");
						notification.contentView.setTextViewText(R.id.tv,
								"下载进度：【" + progress_0 + "】");
						Bitmap bitmap = FunctionUtil.getBitmap(this,
								R.drawable.icon);
						notification.contentView.setImageViewBitmap(
								R.id.image_icon, bitmap);
						notification.contentView.setOnClickPendingIntent(
								R.id.btn_cencle, pendingIntent);
						notification.contentIntent = PendingIntent.getService(
								Download_Service.this, 0, new Intent(
										Download_Service.this,
										Download_Service.class), 0);
						// Tapping the notification removes it.
						notification.flags |= Notification.FLAG_AUTO_CANCEL;
						manager.notify(id, notification);
						downloadApk(URL_str, progress_0);
					} else {
						System.out.println("线程还在跑----------------");
					}

				} catch (Exception e) {

				}
			}
		}
		// On a sticky restart the intent is null, which the check at the top handles.
		return START_STICKY;
	}

	/**
	 * Returns true for null. Otherwise it returns true only when the name has no directory part
	 * and is not "." or "..".
	 */
	private static boolean isPlainFileName(String name) {
		if (name == null) {
			return true;
		}
		return new File(name).getName().equals(name) && !".".equals(name)
				&& !"..".equals(name);
	}

	/**
	 * The flag is written before the thread starts, so a start command arriving during the
	 * download already sees "1".
	 */
	private void downloadApk(final String url, final String progress) {
		FunctionUtil.writeSPstr(Download_Service.this, "download", "1");
		downLoadThread = new mdownApkRunnable(url, progress);
		downLoadThread.start();
	}

	/**
	 * Looks up the platform's status_bar_height dimension by name in the system resources and
	 * returns it in pixels.
	 */
	public static int getStatusBarHeight() {
		return Resources.getSystem()
				.getDimensionPixelSize(
						Resources.getSystem().getIdentifier("status_bar_height",
								"dimen", "android"));
	}

	/***
	 * 下载apk
	 */
	class mdownApkRunnable extends Thread {
		private String http;
		private String progress;

		public mdownApkRunnable(String url, String progress) {
			this.http = url;
			this.progress = progress;
		}

		@Override
		public void run() {
			// Declared outside the try so the finally block can release whatever was opened.
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL url = new URL(http);
				conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				// Used as the denominator for the percentage text.
				int length = conn.getContentLength();
				is = conn.getInputStream();
				String apkFile = Consts.APK_SDCARK_PATH + apkname;
				File apkFileObj = new File(apkFile);
				fos = new FileOutputStream(apkFileObj);
				int count = 0;
				byte[] buf = new byte[1024 * 50];
				Thread.currentThread();
				while (true) {
					// Connectivity is checked before each read of up to 50 KB, so a lost network
					// is noticed between chunks.
					if (NetworkCheck.isConnect(Download_Service.this)) {
						int numread = is.read(buf);
						count += numread;
						// The ratio times 100 becomes a string cut to four characters. For
						// example, 25600 of 102400 bytes gives 25.0, shown as "25.0%", and 12.3456
						// is shown as "12.34%".
						progress = ("" + (count + 0.0) / length * 100)
								.substring(0, 4) + "%";
						managerIntent = new Intent(Download_Service.this,
								Download_Service.class);
						managerIntent.putExtra("apkfileName", "off");
						managerIntent.setAction(String
								.valueOf(System.currentTimeMillis()));
						pendingIntent = PendingIntent.getService(
								Download_Service.this, 0, managerIntent, 0);
						// The whole RemoteViews is rebuilt on every pass, including a fresh cancel
						// PendingIntent, and then reposted under the same id.
						notification.contentView = new RemoteViews(
								getApplicationContext().getPackageName(),
								R.layout.notifidialog);
						notification.contentView.setTextViewText(
								R.id.tv_title, "亲，正在升级爱熊宝 [" + size + "]");
						notification.contentView.setTextViewText(R.id.tv,
								"下载进度：【" + progress + "】");
						Bitmap bitmap = FunctionUtil.getBitmap(
								Download_Service.this, R.drawable.icon);
						notification.contentView.setImageViewBitmap(
								R.id.image_icon, bitmap);
						notification.contentView.setOnClickPendingIntent(
								R.id.btn_cencle, pendingIntent);
						manager.notify(id, notification);
						try {
							// An 800 ms pause per chunk throttles both notification updates and
							// download speed.
							Thread.sleep(800);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// read returns -1 at end of stream. The check comes before write so -1
						// never reaches it. The thread then removes the notification, starts the
						// installer and leaves the loop.
						if (numread <= 0) {
							manager.cancel(id);
							System.out.println("下载完成，进行安装！" + apkname);
							interceptFlag = false;
							upgrade_setup();
							break;
						}
						fos.write(buf, 0, numread);
					} else {
						// Offline branch: shows paused text and a warning, waits 30 seconds, and
						// stops the service if still offline. If the network is back, the loop
						// resumes reading the same open stream.
						managerIntent = new Intent(Download_Service.this,
								Download_Service.class);
						managerIntent.putExtra("apkfileName", "off");
						managerIntent.setAction(String
								.valueOf(System.currentTimeMillis()));
						pendingIntent = PendingIntent.getService(
								Download_Service.this, 0, managerIntent, 0);
						notification.contentView = new RemoteViews(
								getApplicationContext().getPackageName(),
								R.layout.notifidialog);
						notification.contentView.setTextViewText(
								R.id.tv_title, "亲，暂停升级爱熊宝["
										+ Download_Service.this.size + "]");
						notification.contentView.setTextViewText(R.id.tv,
								"下载进度：【" + progress + "】");
						notification.contentView.setTextViewText(R.id.tv_wl,
								"网络不给力，30秒后无网络会自动停止升级");
						notification.contentView.setOnClickPendingIntent(
								R.id.btn_cencle, pendingIntent);
						manager.notify(id, notification);
						try {
							Thread.sleep(30000);
							if (!NetworkCheck
									.isConnect(Download_Service.this)) {
								interceptFlag = false;
								Download_Service.this.stopSelf();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					System.out.println("======下载线程======");
					// Becomes false either at end of stream or after 30 seconds offline.
					if (!interceptFlag) {
						break;
					}
				}
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
				// Runs on success and on failure, so a later start command can download again.
				FunctionUtil.writeSPstr(Download_Service.this, "download", "0");
			}

		}
	}

	private void upgrade_setup() {
		interceptFlag = true;
		FunctionUtil.writeSPstr(Download_Service.this, "download", "0");
		try {
			File apkfile = new File(Consts.APK_SDCARK_PATH + apkname);
			if (!apkfile.exists()) {
				return;
			}

			Intent intentStall = new Intent(Intent.ACTION_VIEW);
			// Required because the activity is started from a Service context, which has no task
			// of its own.
			intentStall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentStall.setAction(Intent.ACTION_VIEW);
			intentStall.setDataAndType(Uri.parse("file://"
					+ apkfile.toString()), "application/vnd.android.package-archive");
			startActivity(intentStall);
		} catch (Exception install) {
			System.out.println("安装出现了错误。");
			install.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		System.out
				.println("关闭++++++++++onDestroy++++++++++++++++++++");
		super.onDestroy();
	}

}
