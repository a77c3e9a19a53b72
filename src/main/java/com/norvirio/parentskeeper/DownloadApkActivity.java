/*
 * Shows an update dialog whose title is the description passed in the intent, and downloads the
 * file at the given url. The download button runs a DownloadTask on a new thread, saving to the
 * external storage root and updating the progress bar and result view. The exit button stops any
 * running task and closes the screen.
 */
package com.norvirio.parentskeeper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.download.DownloadTask;

import java.io.File;

public class DownloadApkActivity extends Activity {
	private String version;
	private String desc;
	private String url;
	private ProgressBar progressBar;
	private TextView downloadButton,exitbutton;
	private TextView resultView;
	private DownloadTask task;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Window features must be requested before setContentView, so both requests come first.
		 getWindow().requestFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.downloaddialog);
		version = this.getIntent().getStringExtra("version");
		url = this.getIntent().getStringExtra("url");
		desc = this.getIntent().getStringExtra("desc");

		resultView = (TextView) this.findViewById(R.id.resultView);
		downloadButton = (TextView) this.findViewById(R.id.downloadbutton);
		exitbutton = (TextView) this.findViewById(R.id.exit);
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar);

		ButtonClickListener listener = new ButtonClickListener();

		downloadButton.setOnClickListener(listener);
		exitbutton.setOnClickListener(listener);
		TextView text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText(desc);
	}

	/**
	 * Does nothing when no download has started yet.
	 */
	public void exit() {
		if (task != null) {
			task.exit();
		}
	}

	/**
	 * 单击事件监听器
	 */
	private final class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.downloadbutton:
				// The download starts only when external storage is mounted. The button is
				// disabled in either case, so each screen instance allows one attempt.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						// 初始化一个downloadtask
						File saveDir = Environment.getExternalStorageDirectory();
						download(url, saveDir);
				} else {
					Toast.makeText(getApplicationContext(), R.string.sdcarderror, Toast.LENGTH_SHORT).show();
				}
				downloadButton.setEnabled(false);
				downloadButton.setBackgroundColor(Color.LTGRAY);

				break;
			case R.id.exit:
				exit();
				DownloadApkActivity.this.finish();
				break;
			}
		}
	}

	/**
	 * 使用线程下载文件，并显示下载进度
	 * 
	 * @param path
	 * @param saveDir
	 */
	private void download(String path, File saveDir) {
		// The task is kept in a field so that exit() can stop it later.
		task = new DownloadTask(path, saveDir, this, progressBar, resultView);
		new Thread(task).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key and never calls the superclass handler.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		return false;
	}



}
