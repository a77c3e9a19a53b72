/*
 * Runnable that streams a file from path into saveDir on whatever thread runs it, posting size and
 * progress to the main thread through a main-looper Handler. On success it opens the package
 * installer for the saved file, and on any exception it shows the failure toast. After exit() it
 * stops at the next read and does neither.
 */
package com.norvirio.parentskeeper.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.util.FunctionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程：把 path 指向的文件下载到 saveDir，进度显示在 progressBar 和 resultView 上，
 * 下载完成后打开安装界面
 */
public class DownloadTask implements Runnable {
	private static final int TIMEOUT = 10 * 1000;// 超时
	private String path;
	private File saveDir;
	private Context context;
	private ProgressBar progressBar;
	private TextView resultView;
	private volatile boolean exit = false;
	/**
	 * Bound to the main looper so every view and toast update posted from the download thread runs
	 * on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public DownloadTask(String path, File saveDir, Context context,
			ProgressBar progressBar, TextView resultView) {
		this.path = path;
		this.saveDir = saveDir;
		this.context = context;
		this.progressBar = progressBar;
		this.resultView = resultView;
	}

	/** 停止下载 **/
	public void exit() {
		exit = true;
	}

	@Override
	public void run() {
		try {
			final File file = download(new DownloadProgressListener() {
				@Override
				public void onDownloadSize(final int size) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							progressBar.setProgress(size);
							int max = progressBar.getMax();
							if (max > 0) {
								// The long multiply avoids int overflow for files above about 21
								// MB; for example, 1048576 of 4194304 bytes gives 25%. No text is
								// shown when the length is unknown or zero.
								resultView.setText((int) (size * 100L / max) + "%");
							}
						}
					});
				}
			});
			if (file == null) {
				return;// 已退出
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, R.string.down_sucess,
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Needed because context may not be an Activity, and starting an activity from
					// such a context requires a new task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(file),
							"application/vnd.android.package-archive");
					context.startActivity(intent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, R.string.down_fail,
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 下载文件，返回保存的文件；中途退出时返回 null
	 */
	private File download(DownloadProgressListener listener) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path)
				.openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			int code = conn.getResponseCode();
			conn.disconnect();
			throw new Exception("download fail: " + code);
		}
		final int fileSize = conn.getContentLength();
		// Posted before any progress update, and the Handler runs posts in order, so setMax always
		// runs before the first setProgress.
		handler.post(new Runnable() {
			@Override
			public void run() {
				progressBar.setMax(fileSize);
			}
		});
		File file = new File(saveDir, FunctionUtil.getFileName(path));
		InputStream in = conn.getInputStream();
		OutputStream out;
		try {
			out = new FileOutputStream(file, false);
		} catch (Exception e) {
			// The finally below is not reached yet, so the stream and connection are closed here
			// before rethrowing.
			in.close();
			conn.disconnect();
			throw e;
		}
		try {
			byte[] buffer = new byte[4096];
			int downloadSize = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				// Checked after each read, so a stop takes effect within one 4096-byte buffer, and
				// the finally still closes everything.
				if (exit) {
					return null;
				}
				out.write(buffer, 0, len);
				downloadSize += len;
				listener.onDownloadSize(downloadSize);
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
		System.out.println("======下载完成======" + file);
		return file;
	}
}
