/*
 * Plays the course video full screen in landscape, sharing the playback position with the regular
 * player through the static Constants.playPosition. The player is created only when the "play"
 * extra is true. onPrepared then seeks, wires the seek bar and starts a once-a-second progress
 * loop. Whichever of surface creation and preparation happens last attaches the display. Leaving
 * by the back view or back key saves the position, finishing playback stores -1, and release stops
 * the loop and frees the player on each of these exits.
 */
package com.norvirio.parentskeeper;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.util.Consts;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.video.surfaeview.Constants;

import java.io.IOException;

/**
 * 课程节全屏播放：横屏播放 ParentsClassVideoItemActivity.videoUrl，从 Constants.playPosition（播放页
 * 暂停时记下的位置）接着播；退出时把播到的位置记回 Constants.playPosition，播放页回来后从那里继续。
 * extra "play" 为 true 时打开即播放，"videoTimeString" 为总时长的显示文字。
 */
public class ParentsClassVideoFullScreenActivity extends BaseActivity implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, SurfaceHolder.Callback {
	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	private ProgressBar progressBar;
	private SeekBar seekBar;
	private TextView vedioTiemTextView;
	private String videoTimeString = "";
	/**
	 * Created on the UI thread, so the progress runnable updates the seek bar on that thread.
	 */
	private Handler handler = new Handler();

	/** 每秒把播放位置写到进度条 */
	private Runnable progress = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				seekBar.setProgress(mediaPlayer.getCurrentPosition());
			}
			// Reposts itself unconditionally, so the loop keeps running while playback is paused
			// until release removes it.
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.activity_class_video_full_screen);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		vedioTiemTextView = (TextView) findViewById(R.id.textView_showTime);
		surfaceHolder = ((SurfaceView) findViewById(R.id.surfaceView)).getHolder();
		surfaceHolder.addCallback(this);
		if (getIntent().getStringExtra("videoTimeString") != null) {
			videoTimeString = getIntent().getStringExtra("videoTimeString");
		}
		// Without this extra no player is created; the screen shows only its layout, and exit
		// leaves playPosition unchanged.
		if (getIntent().getBooleanExtra("play", false)) {
			playVideo();
		}
	}

	private void playVideo() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		try {
			mediaPlayer.setDataSource(ParentsClassVideoItemActivity.videoUrl);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "加载视频错误！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		progressBar.setVisibility(View.GONE);
		// A negative value means there is no saved position, for example -1 after a finished
		// video, so playback starts from zero.
		if (Constants.playPosition >= 0) {
			mp.seekTo(Constants.playPosition);
		}
		seekBar.setMax(mp.getDuration());
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int position, boolean fromUser) {
				if (fromUser && mediaPlayer != null) {
					mediaPlayer.seekTo(position);
				}
				// Also fires for the programmatic setProgress call each second, which keeps the
				// text current. Minutes are not wrapped at 60: 125000 ms gives 125000/60000 = 2
				// and 125 % 60 = 5, shown as "02:05" before the total.
				vedioTiemTextView.setText(String.format("%02d:%02d", position / 60000, position / 1000 % 60) + "/" + videoTimeString);
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		// If the surface is not ready yet, surfaceCreated attaches it later; together the two
		// checks cover either order.
		if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
			mp.setDisplay(surfaceHolder);
		}
		mp.start();
		handler.post(progress);
	}

	/** 播完回到播放页，播放页显示播完的样子 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// -1 makes the next onPrepared skip the seek.
		Constants.playPosition = -1;
		release();
		finish();
	}

	/** 退出全屏：记下播到的位置 */
	private void exit() {
		if (mediaPlayer != null) {
			Constants.playPosition = mediaPlayer.getCurrentPosition();
		}
		release();
		finish();
	}

	/**
	 * Can run more than once, as exit followed by onDestroy does; the null check makes the second
	 * call only remove callbacks.
	 */
	private void release() {
		handler.removeCallbacks(progress);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			exit();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FunctionUtil.UmengonResume(this, Consts.UMENG_PARENTSCLASS_COURSE_VIDEO_FULL_SCREEN);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, Consts.UMENG_PARENTSCLASS_COURSE_VIDEO_FULL_SCREEN);
	}

	@Override
	protected void onDestroy() {
		release();
		super.onDestroy();
	}
}
