/*
 * Downloads the update APK from the URL stored under "Key_Down_Url" in shared preferences into
 * UpdateAPPFileUtil.updateFile on a background thread, with an ongoing progress notification.
 * is_update lets only the first start launch a download until onDestroy clears it. The thread
 * reports DOWN_OK or DOWN_ERROR to handler, which rewrites the notification, opens the installer
 * on success and stops the service. createNotification must run before the thread, because
 * downloadUpdateFile updates contentView, notification and notificationManager.
 */
package com.norvirio.parentskeeper.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.UpdateAPPFileUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateAPPService extends Service {
	/* 更新版本要用到的一些信息 */
	public static final String Install_Apk = "Install_Apk";
	/**
	 * Ten seconds, applied to both connect and read.
	 */
	private static final int TIMEOUT = 10 * 1000;// 超时
	/**
	 * Written in onStartCommand and read by the worker thread.
	 */
	private static String down_url;
	private static final int DOWN_OK = 1;
	private static final int DOWN_ERROR = 0;
	private static final int DOWN_CENCLE = 2;
	/**
	 * Percentage points the notification advances per update.
	 */
	private static final int down_step_custom = 3;// 提示step(即每更新一次，present增加3)

	private String app_name;

	private boolean is_update = false;
	private RemoteViews contentView;
	private Notification notification;
	private NotificationManager notificationManager;
	private PendingIntent pendingIntent;
	private Intent updateIntent;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("===================onCreate()======================"
				+ is_update);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out
				.println("===================onStartCommand()======================"
						+ is_update);
		// Start commands arriving while a download runs are ignored.
		if (!is_update) {
			is_update = true;
			System.out
					.println("===================下载======================");
			app_name="爱熊宝";
			String str = FunctionUtil.readSPstr(UpdateAPPService.this,
					"Key_Down_Url");
			down_url=str;
			
			UpdateAPPFileUtil.createFile(app_name);
			// createFile reports through this static field. On failure the service stops before
			// any notification exists.
			if (UpdateAPPFileUtil.isCreateFileSucess) {
				createNotification();
				createThread();
			} else {
				Toast.makeText(UpdateAPPService.this, R.string.insert_card,
						Toast.LENGTH_SHORT).show();
				stopSelf();
			}
			
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@SuppressLint("NewApi")
	private final Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DOWN_OK:
				System.out
						.println("======================下载完成，点击安装======================");
				Uri uri = Uri.fromFile(UpdateAPPFileUtil.updateFile);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri,
						"application/vnd.android.package-archive");
				
				pendingIntent = PendingIntent.getActivity(UpdateAPPService.this, 0,
						intent, 0);
				// Assigning AUTO_CANCEL clears the ongoing bit. onDestroy then leaves this
				// finished notification visible.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(UpdateAPPService.this,
						"爱熊宝下载完成【100%】", "", pendingIntent);
				notificationManager.notify(R.layout.updateapp_notification_item,
						notification);
				// Opens the installer at once. The notification's PendingIntent stays as a second
				// way in.
				installApk();//下载完成，自动打开安装界面
				UpdateAPPService.this.stopSelf();
				break;

			case DOWN_ERROR:
				System.out
						.println("===========================DOWN_ERROR=================");
				// The ongoing bit is cleared here as well, so the failure notice outlives
				// stopSelf.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(UpdateAPPService.this,
						app_name, getString(R.string.down_fail), null);
				notificationManager.notify(R.layout.updateapp_notification_item,
						notification);
				stopSelf();
				break;

			}
		};
	};
	private void installApk() {
		Uri uri = Uri.fromFile(UpdateAPPFileUtil.updateFile);
		Intent intentStall = new Intent(Intent.ACTION_VIEW);
		// Needed because the activity is started from a Service context.
		intentStall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentStall.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intentStall);
    }

	/**
	 * 下载线程
	 */
	private class DownLoadThread extends Thread {
		public void run() {
			Message message = new Message();
			try {
				long downloadSize = downloadUpdateFile(down_url,
						UpdateAPPFileUtil.updateFile.toString());

				// A zero-byte download is treated as a failure.
				if (downloadSize > 0) {
					message.what = DOWN_OK;
					handler.sendMessage(message);
				} else {
					message.what = DOWN_ERROR;
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				message.what = DOWN_ERROR;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * 开启线程
	 */
	public void createThread() {
		new DownLoadThread().start();
	}

	/* 创建通知栏 */
	public void createNotification() {
		notification = new Notification(R.drawable.icon, "正在下载爱熊宝...",
				System.currentTimeMillis());
		// Ongoing flag: the user cannot swipe it away while the download runs.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		contentView = new RemoteViews(getPackageName(),
				R.layout.updateapp_notification_item);
		contentView.setTextViewText(R.id.notificationTitle, "正在下载爱熊宝【0%】");
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
		notification.contentView = contentView;
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(R.layout.updateapp_notification_item, notification);
	}

	/* 从服务器上下载文件 */
	public long downloadUpdateFile(String down_url, String file)
			throws Exception {
		int down_step = down_step_custom;// 提示step(即每更新一次，present增加3)
		int totalSize;// 文件总大小
		int downloadCount = 0;// 已经下载的大小
		int updateCount = 0;// 通知栏已显示的进度
		InputStream inputStream = null;
		OutputStream outputStream = null;
		HttpURLConnection httpURLConnection = null;
		URL url = new URL(down_url);
		httpURLConnection = (HttpURLConnection) url.openConnection();
		httpURLConnection.setConnectTimeout(TIMEOUT);
		httpURLConnection.setReadTimeout(TIMEOUT);
		// 获取下载文件的size
		totalSize = httpURLConnection.getContentLength();
		// getResponseCode opens the connection. A 404 throws, and DownLoadThread turns that into
		// DOWN_ERROR.
		if (httpURLConnection.getResponseCode() == 404) {
			httpURLConnection.disconnect();
			throw new Exception("fail!");
		}
		try {
			inputStream = httpURLConnection.getInputStream();
			// Opens the file without append, replacing any earlier copy.
			outputStream = new FileOutputStream(file, false);// 文件存在则覆盖掉
			byte buffer[] = new byte[1024];
			int readsize = 0;
			while ((readsize = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, readsize);
				downloadCount += readsize;// 时时获取下载到的大小
				/**
				 * 每次增张3%
				 */
				if (updateCount == 0
						|| ((int) (downloadCount * 100L / totalSize) - down_step) >= updateCount) {
					updateCount += down_step;
					// 改变通知栏
					contentView.setTextViewText(R.id.notificationTitle, "正在下载爱熊宝【"
							+ updateCount + "%】");
					contentView.setProgressBar(R.id.notificationProgress, 100,
							updateCount, false);
					notification.contentView = contentView;
					notificationManager.notify(
							R.layout.updateapp_notification_item, notification);
				}
			}
		} finally {
			// Runs on success and on exceptions alike.
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
			if (inputStream != null) {
				inputStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
		}
		// Bytes actually written, which the caller checks for zero.
		return downloadCount;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Lets the next start command launch a new download.
		is_update = false;
		FunctionUtil.writeSPstr(UpdateAPPService.this, "download_app", "0");
		// 文件创建失败时通知栏尚未创建
		if (notificationManager != null
				&& (notification.flags & Notification.FLAG_ONGOING_EVENT) != 0) {
			// The ongoing bit is still set only if neither handler case ran. cancelAll removes
			// every notification this app has shown.
			notificationManager.cancelAll();
		}
		System.out
				.println("================onDestroy()================");
	}

}
