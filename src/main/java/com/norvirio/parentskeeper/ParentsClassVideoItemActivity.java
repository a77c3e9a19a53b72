/*
 * Plays one course section's media (video, or audio when the URL contains ".mp3"/".MP3") through a
 * MediaPlayer drawn on a SurfaceView, under a two-page ViewPager holding the section introduction
 * and a paged comment list. Startup parses the section JSON passed in the intent through the same
 * pareStrData path used for network replies, then requests the first comment page. Every HTTP call
 * (like, collection, comments, posting a comment, watch history) reports to the single listener
 * field, which routes each reply by method name. Play position is kept in the static
 * Constants.playPosition across pause, resume and restart. UI changes from taps and page swipes go
 * through the handler's message codes 1 to 7.
 */
package com.norvirio.parentskeeper;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.adapter.ClassItemPLlistAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.HttpJsonParseManager;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.mode.ClassListItemPLData;
import com.norvirio.parentskeeper.mode.ParentClassConItemMode;
import com.norvirio.parentskeeper.mode.ParentClassVideoItemMode;
import com.norvirio.parentskeeper.util.ClassItemDialog;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyBitmapLoader;
import com.norvirio.parentskeeper.util.MyDialog;
import com.norvirio.parentskeeper.util.ShowDataPlayDialog;
import com.norvirio.parentskeeper.video.surfaeview.Constants;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;
import com.norvirio.parentskeeper.view.ListViewPullToRefreshBase;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 播放课程详情页面
 */
public class ParentsClassVideoItemActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		ClassItemDialog.GetClassChValueIterFace,
		ClassItemPLlistAdapter.ITFClassItemPL, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnBufferingUpdateListener,
		ShowDataPlayDialog.GetDataPlayIterFace {
	/**
	 * Comment page size: setListView shows the first 10 parsed comments, and each load-more step
	 * copies up to 10 more from mListItemstr into the visible list.
	 */
	private static final int mLoadDataCount = 10;
	/* 视频播放 */
	private int playPosition = -1;// 上次播放视频位置
	private ProgressBar progressBar;// 控制进度条
	private SurfaceView surfaceView;// 显示视频的控件
	private MediaPlayer mediaPlayer;// 播放视频的工具
	private SurfaceHolder surfaceHolder;// 显示Surface
	private ImageView playButton;// 播放按钮
	private SeekBar seekBar;
	/**
	 * Keeps the polling runnable's loop alive; onPrepared sets it true, while pausing, stopping
	 * and completion set it false, which ends the polling thread.
	 */
	private boolean seekBarAutoFlag = false;
	/**
	 * Media duration in milliseconds from onPrepared; onCompletion moves the seek bar to this
	 * value.
	 */
	private long videoTimeLong;
	private TextView vedioTiemTextView;
	/**
	 * Formatted duration from getShowTime, used in the time label and passed to the full-screen
	 * activity; it stays "" until a player has been prepared.
	 */
	private String videoTimeString = "";
	/**
	 * Whether the control menu is showing; message 5 flips it, and message 7 sets it true when
	 * playback starts.
	 */
	private boolean videoLayout = true;
	/**
	 * Last progress the seek bar reported; onCompletion compares its formatted value with the
	 * formatted duration before showing the end overlay.
	 */
	private int progressNum = 0;
	/**
	 * Set false by message 7 once playback has started; onResume shows the finished state only
	 * when this is false and no position was saved.
	 */
	private boolean isFirstPlay = true;
	/**
	 * Filled from the section detail reply; its ".mp3"/".MP3" substring switches the page between
	 * audio mode and video mode.
	 */
	public static String videoUrl = "";
	public static String videoUrlImage = "";
	private TextView title;
	private ImageView image_mp3_bg;
	private RelativeLayout layout_video_top;
	/* 播放网络状态 */
	private boolean netwatch = false;
	/* 播放视频 end */
	final private int POSITION_KTJS = 0, POSITION_KTPL = 1, DURATION = 500;
	private ViewPager viewPager;
	/**
	 * The two pager pages, in order: introduction, then comments; the pager adapter indexes
	 * straight into this list.
	 */
	private ArrayList<View> views;
	private View ktjsView;
	private TextView text_ktjs_jj;// 课堂介绍简介
	private LinearLayout addHotelNameView_ktjs;// 课堂介绍布局
	private TextView text_zpjj_title;
	private ImageView text_ktpl_sc;// 收藏
	private ImageView text_ktpl_dz;// 点赞
	private ImageView text_ktpl_pl;// 评论
	private TextView text_null;

	private ImageView actImageView;

	/**
	 * Underline under the tab headers, sized to half the screen width and slid between the tabs by
	 * initAnimation.
	 */
	private View line;
	private TextView textview_class_ktjs, textview_class_ktpl;
	// pl
	private ArrayList<ClassListItemPLData> mListItems, mListItemstr;
	private ClassItemPLlistAdapter mAdapters;
	private ListViewPullToRefresh mPullListView;
	private ListView mListView;
	private TextView btn_ffyl, text_num;
	/**
	 * lineWidth is half the display width, so one underline width covers one tab.
	 */
	private int screenWidth, screenHeight, lineWidth;
	/**
	 * Page the underline currently sits on; each slide starts from here.
	 */
	private int currPage = 0;
	private String order_type = "1";
	/**
	 * Local like and collection state, first set from the detail reply; a successful like or
	 * collection reply flips the matching flag and icon without reading the new state from the
	 * reply.
	 */
	private boolean isChooseSC = false, isChooseDZ = false;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * mIsStart tells GetDataTask whether the finished pull was a refresh (true) or a load-more
	 * (false).
	 */
	private boolean mIsStart = true, is_first = true;// 是否开始刷新，true刷新，false加载更多
	/**
	 * Index in mListItemstr where the next local page starts; setListView sets it to 10 even when
	 * fewer comments exist.
	 */
	private int mCurIndex = 0;// 当前加载位置
	/**
	 * True when the comment request carried a last comment date, so the reply is appended instead
	 * of rebuilding the list.
	 */
	private boolean moreNetWorkData = false;
	/**
	 * result_temp is the section JSON from the intent's "result" extra; se_id identifies the
	 * section in every request.
	 */
	private String actImage = "", result_temp = "", se_id = "";
	private MyBitmapLoader bitmapLoader;
	private ParentClassVideoItemMode videoItemMode = new ParentClassVideoItemMode();
	/**
	 * last_commentDate is the create_time of the last visible comment, sent as the cursor for the
	 * next network page.
	 */
	private String last_commentDate = "", se_title_num = "";
	private int se_position_num = 0;
	/**
	 * Comment count from the reply's "total" field; it is shown in text_num and stops network
	 * paging once this many comments have been fetched.
	 */
	private int total = 0;
	private boolean isPlayingDialog=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_video_item);
		// initViews does all setup, including parsing the passed-in section data and requesting
		// the first comment page.
		initViews();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		bitmapLoader = MyBitmapLoader.create(this);
		result_temp = getIntent().getStringExtra("result");
		se_title_num = getIntent().getStringExtra("title");
		// The position extra is zero-based and is stored one-based; a missing extra gives 1.
		se_position_num = getIntent().getIntExtra("position", 0) + 1;
		se_id = getIntent().getStringExtra("se_id");
		// 标题
		title = (TextView) findViewById(R.id.title);
		title.setText(se_title_num);
		// 视频主要显示界面
		actImageView = (ImageView) findViewById(R.id.image_zhibo);
		image_mp3_bg = (ImageView) findViewById(R.id.image_mp3_bg);
		layout_video_top = (RelativeLayout) findViewById(R.id.layout_video_top);
		RelativeLayout layoutOverBg = (RelativeLayout) findViewById(R.id.layout_over_bg);
		// The end-of-play overlay stays hidden until message 6 or onCompletion shows it.
		layoutOverBg.setVisibility(View.GONE);
		// Controls stay hidden until message 7 shows them when playback starts.
		videoMenuSet(false);
		// 获取屏幕大小
		int imageWh = FunctionUtil.getWindowWidth(this);
		int imageH = FunctionUtil.getWindowHight(this);
		// Media area height is a third of the window height, for example 1920 gives 640; the cover
		// image, video container and audio background all get the same size so they overlap
		// exactly.
		int imageHg = imageH / 3;
		// 设置图片大小
		ViewGroup.LayoutParams para2 = actImageView.getLayoutParams();
		para2.height = imageHg;
		para2.width = imageWh;
		actImageView.setLayoutParams(para2);
		ViewGroup.LayoutParams videoL = layout_video_top.getLayoutParams();
		videoL.height = imageHg;
		videoL.width = imageWh;
		layout_video_top.setLayoutParams(videoL);
		ViewGroup.LayoutParams MusicL = image_mp3_bg.getLayoutParams();
		MusicL.height = imageHg;
		MusicL.width = imageWh;
		image_mp3_bg.setLayoutParams(MusicL);
		// 横线
		line = findViewById(R.id.line);
		ViewGroup.LayoutParams lp = line.getLayoutParams();
		// 获得实例对象
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);
		// 获取屏幕分辨率
		lineWidth = this.getWindowManager().getDefaultDisplay().getWidth() / 2;
		// 设置pageVie中线条的宽度
		lp.width = lineWidth;
		line.setLayoutParams(lp);
		textview_class_ktjs = (TextView) findViewById(R.id.textview_class_ktjs);
		// Initial colours match setTopLine(POSITION_KTJS), with the introduction tab selected.
		textview_class_ktjs.setTextColor(getResources().getColor(
				R.color.main_bottom_btn_text02));
		textview_class_ktjs.setOnClickListener(this);
		textview_class_ktpl = (TextView) findViewById(R.id.textview_class_ktpl);
		textview_class_ktpl
				.setTextColor(getResources().getColor(R.color.class_item_no));
		textview_class_ktpl.setOnClickListener(this);
		// 设置背影
		textview_class_ktpl.setBackgroundResource(R.color.class_item_bg_yes);
		textview_class_ktjs.setBackgroundResource(R.color.white);
		views = new ArrayList<View>();
		// 课堂介绍state
		LayoutInflater inflater = getLayoutInflater();
		ktjsView = inflater.inflate(R.layout.activity_class_item_kcjs, null);
		text_ktjs_jj = (TextView) ktjsView.findViewById(R.id.text_ktjs_jj);// 简介
		addHotelNameView_ktjs = (LinearLayout) ktjsView
				.findViewById(R.id.ll_addView_ktjs);
		views.add(ktjsView);
		// 课程评论
		View ktplView = inflater
				.inflate(R.layout.activity_class_item_kcpl, null);
		text_ktpl_sc = (ImageView) ktplView.findViewById(R.id.text_ktpl_sc);
		text_ktpl_dz = (ImageView) ktplView.findViewById(R.id.text_ktpl_dz);
		text_ktpl_pl = (ImageView) ktplView.findViewById(R.id.text_ktpl_pl);
		text_null = (TextView) ktplView.findViewById(R.id.text_null);
		text_num = (TextView) ktplView.findViewById(R.id.text_num);
		// 评论
		mPullListView = (ListViewPullToRefresh) ktplView.findViewById(R.id.lstv);
		btn_ffyl = (TextView) ktplView.findViewById(R.id.btn_ffyl);
		views.add(ktplView);
		// Opens the rating dialog; the activity implements
		// ClassItemDialog.GetClassChValueIterFace, and its getChooseSureAction posts the comment.
		btn_ffyl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FunctionUtil.UmengonEvent(ParentsClassVideoItemActivity.this, "umeng_parentsclass_published_evaluation_click");
				MyDialog.ClassItemPLDialog(
						ParentsClassVideoItemActivity.this, "课程评价", 5);
			}

		});

		// Pulling up from the bottom does not load; reaching the bottom by scrolling does.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		is_first = false;
		// 添加页卡视图
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			public Object instantiateItem(android.view.ViewGroup container,
					int position) {
				View view = views.get(position);
				container.addView(view);
				return view;
			}

			public void destroyItem(android.view.ViewGroup container,
					int position, Object object) {
				container.removeView(views.get(position));
			};
		});
		// 获取显示屏的分辨率
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		// Binds the player controls and surface callback before any playback can be started.
		initViewVideo();
		// 解析视频对应视频详情
		pareStrData("lesson/provider/course/section", result_temp);
		// 课程评论
		getProviderHomeSeectionComment(se_id, "", true);
	}

	/**
	 * Picks audio or video layout from the URL text, then fills the introduction text, cover
	 * image, content rows and the like and collection icons from the parsed model.
	 */
	private void setView(ParentClassVideoItemMode videoItemMode) {
		if (!videoUrl.contains(".mp3") && !videoUrl.contains(".MP3")) {
			findViewById(R.id.img_full_video).setVisibility(View.VISIBLE);
			image_mp3_bg.setVisibility(View.GONE);
		} else {
			image_mp3_bg.setVisibility(View.VISIBLE);
			findViewById(R.id.img_full_video).setVisibility(View.GONE);
			bitmapLoader.display(image_mp3_bg,
					videoItemMode.getSe_h_cover_img_url(), null,
					FunctionUtil.setDrawableToBitmap(
							ParentsClassVideoItemActivity.this,
							R.drawable.bg_test));
		}
		// 简介
		text_ktjs_jj.setText(videoItemMode.getSe_prefece());
		// 图片
		bitmapLoader.display(actImageView,
				videoItemMode.getSe_h_cover_img_url(), null,
				FunctionUtil.setDrawableToBitmap(
						ParentsClassVideoItemActivity.this,
						R.drawable.bg_test));
		// 课程内容
		ArrayList<ParentClassConItemMode> list_class_con = new ArrayList<ParentClassConItemMode>();
		list_class_con = videoItemMode.getListClassContext();
		// Each row is appended before sortHotelViewItemKTJS reads getChildAt(i), so the index
		// matches only because the container starts empty and rows are added in order.
		for (int i = 0; i < list_class_con.size(); i++) {
			View hotelEvaluateView = View.inflate(this,
					R.layout.parent_class_ktjs_item, null);
			addHotelNameView_ktjs.addView(hotelEvaluateView);
			sortHotelViewItemKTJS(i, addHotelNameView_ktjs, list_class_con);
		}
		// 收藏
		if ("true".equals(videoItemMode.getCollection())
				|| "True".equals(videoItemMode.getCollection())) {
			isChooseSC = true;
			text_ktpl_sc.setImageResource(R.drawable.class_ktpl_sc_yes);
		} else {
			isChooseSC = false;
			text_ktpl_sc.setImageResource(R.drawable.class_ktpl_sc_no);
		}
		// 点赞
		if ("true".equals(videoItemMode.getLike())
				|| "True".equals(videoItemMode.getLike())) {
			isChooseDZ = true;
			text_ktpl_dz.setImageResource(R.drawable.class_ktpl_dz_yes);
		} else {
			isChooseDZ = false;
			text_ktpl_dz.setImageResource(R.drawable.class_ktpl_dz_no);
		}
	}

	/**
	 * Fills one content row: type "1" shows the text, and any other type (type "2", or unset for
	 * an unknown kind) loads the content string as an image URL with a placeholder.
	 */
	private void sortHotelViewItemKTJS(final int position,
			LinearLayout addHotelNameView,
			ArrayList<ParentClassConItemMode> list) {
		View childAt = addHotelNameView.getChildAt(position);
		TextView text_kcjs = (TextView) childAt.findViewById(R.id.text_kcjs);
		ImageView image_kcjs = (ImageView) childAt
				.findViewById(R.id.image_kcjs);
		// 文字
		if ("1".equals(list.get(position).getType())) {
			text_kcjs.setVisibility(View.VISIBLE);
			image_kcjs.setVisibility(View.GONE);
			text_kcjs.setText(list.get(position).getContext());
		} else {
			text_kcjs.setVisibility(View.GONE);
			image_kcjs.setVisibility(View.VISIBLE);
			// 获取互联网图片进行展示
			bitmapLoader.display(image_kcjs, list.get(position).getContext(),
					null, FunctionUtil.setDrawableToBitmap(
							ParentsClassVideoItemActivity.this,
							R.drawable.pc_test_top));
		}
	}

	// 动画
	private TranslateAnimation initAnimation(int index_start, int index_end) {
		// Slides from index_start*lineWidth to index_end*lineWidth pixels; with a 540-pixel width,
		// going from page 0 to page 1 moves 0 to 540 over 500 ms, and fillAfter keeps the line at
		// the end.
		TranslateAnimation animation = new TranslateAnimation(index_start
				* lineWidth, index_end * lineWidth, 0, 0);
		animation.setDuration(DURATION);
		animation.setFillAfter(true);
		return animation;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int currIndex) {
		// Swipes post messages 1 and 2; tab taps post 3 and 4, whose setCurrentItem triggers this
		// callback again when the page really changes, so the underline animation runs from here
		// in both cases.
		switch (currIndex) {
		case 0:
			Message msg1 = new Message();
			msg1.what = 1;
			handler.sendMessage(msg1);
			break;
		case 1:
			Message msg2 = new Message();
			msg2.what = 2;
			handler.sendMessage(msg2);
			break;
		}
	}

	/**
	 * Created on the main thread, so every message code runs there: 1 and 2 animate to a page, 3
	 * and 4 switch the pager, 5 toggles the controls, 6 shows the finished state and 7 shows the
	 * starting state.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {// 跳转到课堂介绍
				startAnimation(POSITION_KTJS);
				setTopLine(POSITION_KTJS);
				order_type = "1";
				setChangeViewktjs();
			} else if (msg.what == 2) {// 跳转到课堂评论
				startAnimation(POSITION_KTPL);
				setTopLine(POSITION_KTPL);
				order_type = "2";
				setChangeViewktpl();
			} else if (msg.what == 3) {// 跳转到课堂介绍
				viewPager.setCurrentItem(POSITION_KTJS);
				setTopLine(POSITION_KTJS);
				order_type = "3";
				setChangeViewktjs();
			} else if (msg.what == 4) {// 跳转到课堂评论
				viewPager.setCurrentItem(POSITION_KTPL);
				setTopLine(POSITION_KTPL);
				order_type = "4";
				setChangeViewktpl();
			} else if (msg.what == 5) {// 切换视频控制菜单
				// Toggles the controls, then re-applies the audio/video split because
				// videoMenuSet(true) shows the full-screen button regardless of media type.
				if (videoLayout) {
					videoLayout = false;
					videoMenuSet(false);
				} else {
					videoLayout = true;
					videoMenuSet(true);
				}
				if (videoUrl.contains(".mp3") || videoUrl.contains(".MP3")) {
					image_mp3_bg.setVisibility(View.VISIBLE);
					findViewById(R.id.img_full_video).setVisibility(View.GONE);
				} else {
					image_mp3_bg.setVisibility(View.GONE);
					findViewById(R.id.img_full_video).setVisibility(
							View.VISIBLE);
				}
			} else if (msg.what == 6) {// 播放完毕监听
				System.out.println("=======msg.what == 6===========");
				// Sent from onResume when playback had started but no position was saved; this
				// puts the seek bar at the end, shows the overlay and disables the tap area over
				// the media.
				seekBar.setProgress(Integer.parseInt(String
						.valueOf(videoTimeLong)));
				seekBarAutoFlag = false;
				System.out.println("========播放完毕监听====onCompletion=====");
				playButton.setBackgroundResource(R.drawable.play_video);
				vedioTiemTextView.setText("00:00/00:00");
				RelativeLayout layoutOverBg = (RelativeLayout) findViewById(R.id.layout_over_bg);
				layoutOverBg.setVisibility(View.VISIBLE);
				// 禁止点击
				findViewById(R.id.layout_video_top).setClickable(false);
				videoMenuSet(false);
			} else if (msg.what == 7) {// 开始播放
				// 设置播放图标
				playButton.setBackgroundResource(R.drawable.stop_video);
				isFirstPlay = false;
				videoLayout = true;
				RelativeLayout layoutOverBg = (RelativeLayout) findViewById(R.id.layout_over_bg);
				layoutOverBg.setVisibility(View.GONE);
				// 允许点击
				findViewById(R.id.layout_video_top).setClickable(true);
				vedioTiemTextView.setText("00:00/00:00");
				videoMenuSet(true);
				if (videoUrl.contains(".mp3") || videoUrl.contains(".MP3")) {
					image_mp3_bg.setVisibility(View.VISIBLE);
					findViewById(R.id.img_full_video).setVisibility(View.GONE);
				}
				progressBar.setVisibility(View.VISIBLE);
			}

		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// Releases the player before finishing so playback does not continue.
			stopPlay();
			finish();
			break;
		case R.id.text_ktpl_sc:
			getProviderSectioncollection(MainpagesInternetActivity.parent_id,
					se_id);
			break;
		case R.id.text_ktpl_dz:
			getProviderSectionlike(MainpagesInternetActivity.parent_id, se_id);
			break;
		case R.id.layout_video_top:
			Message msg5 = new Message();
			msg5.what = 5;
			handler.sendMessage(msg5);
			break;
		case R.id.layout_over:
			if (!NetworkCheck.isConnect(this)) {
				Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
				return;
			}
			System.out.println("========播放==========" + videoUrl);
			if (FunctionUtil.isWifiActive(this)) {
				beginPlay();
			} else {
				isPlayingDialog = true;
				MyDialog.showDataPlayDialog(this, "温馨提示", "您正在使用非WiFi网络，播放将消耗您的数据流量，是否继续播放？", "继续", "取消");
			}
			break;
		case R.id.img_full_video:
			FunctionUtil.UmengonEvent(ParentsClassVideoItemActivity.this, "umeng_parentsclass_full_screen_click");
			if (!NetworkCheck.isConnect(this)) {
				Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
				return;
			}
			System.out.println("========全屏播放==========" + videoUrl);
			// Leaving the null test last still works, since equals on a string literal returns
			// false for null.
			if ("".equals(videoUrl) || "null".equals(videoUrl)
					|| videoUrl == null) {
				Toast.makeText(this, "暂无视频", Toast.LENGTH_SHORT).show();
				return;
			}
			startActivity(new Intent(this,
					ParentsClassVideoFullScreenActivity.class).putExtra("play",
					true).putExtra("videoTimeString", videoTimeString));
			break;
		case R.id.button_play:
			FunctionUtil.UmengonEvent(ParentsClassVideoItemActivity.this, "umeng_parentsclass_plsy_pause_click");
			System.out.println("========mediaPlayer========="+mediaPlayer);
			// pausePlay toggles between pause and resume, or builds a new player when none exists.
			pausePlay();
			break;
		case R.id.image_video:
			FunctionUtil.UmengonEvent(ParentsClassVideoItemActivity.this, "umeng_parentsclass_video_play_click");
			if (!NetworkCheck.isConnect(this)) {
				Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
				return;
			}
			System.out.println("========播放==========" + videoUrl);
			if (FunctionUtil.isWifiActive(this)) {
				beginPlay();
			} else {
				isPlayingDialog = false;
				MyDialog.showDataPlayDialog(this, "温馨提示", "您正在使用非WiFi网络，播放将消耗您的数据流量，是否继续播放？", "继续", "取消");
			}
			break;
		case R.id.textview_class_ktjs:
			FunctionUtil.UmengonEvent(ParentsClassVideoItemActivity.this, "umeng_parentsclass_course_introduction_click");
			Message msg3 = new Message();
			msg3.what = 3;
			handler.sendMessage(msg3);
			break;
		case R.id.textview_class_ktpl:
			FunctionUtil.UmengonEvent(ParentsClassVideoItemActivity.this, "umeng_parentsclass_course_evaluation_click");
			Message msg4 = new Message();
			msg4.what = 4;
			handler.sendMessage(msg4);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the URL, swaps the cover image and big play icon for the live surface, starts the
	 * player and records the watch history.
	 */
	private void beginPlay() {
		if ("".equals(videoUrl) || "null".equals(videoUrl)
				|| videoUrl == null) {
			Toast.makeText(this, "暂无视频", Toast.LENGTH_SHORT).show();
			return;
		}
		actImageView.setVisibility(View.GONE);
		((ImageView) findViewById(R.id.image_video)).setVisibility(View.GONE);
		layout_video_top.setClickable(true);
		((ImageView) findViewById(R.id.image_video)).setClickable(false);
		// 播放视频
		playVideo();
		// Set after playVideo and before the history request, so the listener treats the history
		// reply as the play record and not as page data.
		netwatch = true;// 播放网络状态
		// 播放记录
		getWatchHistoryPlayer(se_id, MainpagesInternetActivity.parent_id);
	}

	private void setVideoView(String urlVideo) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String type = "video/*";
		Uri uri = Uri.parse(urlVideo); // data表示要打开文件的路径或网址
		intent.setDataAndType(uri, type);
		startActivity(intent);
	}

	// 设置视频控制菜单的显示与否
	private void videoMenuSet(boolean isHas) {
		if (isHas) {
			findViewById(R.id.relativeLayout1).setVisibility(View.VISIBLE);
			findViewById(R.id.img_full_video).setVisibility(View.VISIBLE);
			findViewById(R.id.button_play).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.relativeLayout1).setVisibility(View.GONE);
			findViewById(R.id.img_full_video).setVisibility(View.GONE);
			findViewById(R.id.button_play).setVisibility(View.GONE);
		}
		findViewById(R.id.relativeLayout1).setClickable(isHas);
		findViewById(R.id.img_full_video).setClickable(isHas);
		findViewById(R.id.button_play).setClickable(isHas);
	}

	private void setChangeViewktjs() {
	}

	private void setChangeViewktpl() {
	}

	@SuppressLint("ResourceAsColor")
	private void setTopLine(int type) {
		switch (type) {
		case POSITION_KTJS:
			textview_class_ktjs.setTextColor(getResources().getColor(
					R.color.main_bottom_btn_text02));
			textview_class_ktpl.setTextColor(getResources().getColor(
					R.color.class_item_no));
			textview_class_ktjs.setBackgroundResource(R.color.white);
			textview_class_ktpl.setBackgroundResource(R.color.class_item_bg_yes);
			break;
		case POSITION_KTPL:
			textview_class_ktpl.setTextColor(getResources().getColor(
					R.color.main_bottom_btn_text02));
			textview_class_ktjs.setTextColor(getResources().getColor(
					R.color.class_item_no));
			textview_class_ktjs.setBackgroundResource(R.color.class_item_bg_yes);
			textview_class_ktpl.setBackgroundResource(R.color.white);
			break;
		}
	}

	private void startAnimation(int currIndex) {
		// Starts from the old page and then stores the new one, so the next slide begins where
		// this one ended.
		line.startAnimation(initAnimation(currPage, currIndex));
		currPage = currIndex; // 更新当前页
	}

	// 点赞功能
	private void getProviderSectionlike(String parent_id, String se_id) {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
			return;
		}
		new IntentManager().getProviderSectionlike(this, parent_id, se_id,
				listener);
	}

	// 收藏功能
	private void getProviderSectioncollection(String parent_id, String se_id) {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
			return;
		}
		new IntentManager().getProviderSectioncollection(this, parent_id,
				se_id, listener);
	}

	// 课堂评论
	private void getProviderHomeSeectionComment(String se_id, String last_commentDate,
			boolean isFirstTime) {
		{
			// 有上次评论时间即为加载更多
			if ("".equals(last_commentDate)) {
				moreNetWorkData = false;
			} else {
				moreNetWorkData = true;
			}
			if (!NetworkCheck.isConnect(this)) {
				Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
				return;
			}
			new IntentManager().getProviderHomeSeectionComment(this, se_id,
					last_commentDate, isFirstTime, listener);
		}
	}

	// 播放记录功能
	private void getWatchHistoryPlayer(String se_id, String pu_id) {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
			return;
		}
		new IntentManager().getWatchHistoryPlayer(this, se_id, pu_id,
				listener);
	}

	// 评论
	private void getProviderComment(Context mContext, String parent_id,
			String content, String type, String se_id, String star,
			String anonymous, String comment_id, String answer_id,
			boolean isComment) {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
			return;
		}
		new IntentManager().getProviderComment(this, parent_id, content, type,
				se_id, star, anonymous, comment_id, answer_id, isComment,
				listener);
	}

	/**
	 * Every request's outcome arrives here; each outcome closes the loading dialog first.
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {

		@Override
		public void requestDidSuccess(String methodName, String str) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========"
					+ methodName);
			System.out.println("====requestDidSuccess====result========" + str);
			System.out.println("=========netwatch======="
					+ netwatch);
			// Only the watch-history reply that arrives while netwatch is set goes to
			// pareStrDataT; every other reply, including a history reply with netwatch unset, goes
			// to pareStrData, which has its own history branch.
			if (!netwatch || !"lesson/watchHistory/player".equals(methodName)) {
				System.out.println("=========pareStrData=======");
				pareStrData(methodName, str);
			} else {
				pareStrDataT(methodName, str);
			}
			netwatch = false;
		}

		@Override
		public void requestDidFailed(String methodName, String str) {
			ShowLoadingDialog.dismissDialog();
			// Failures while netwatch is set, such as a failed watch-history call, produce no
			// toast.
			if (!netwatch) {
				FunctionUtil.showToast(ParentsClassVideoItemActivity.this,
						getString(R.string.login_marked_words_false));
			}
			netwatch = false;
			System.out.println("====requestDidFailed====method========"
					+ methodName);
			System.out.println("====requestDidFailed====result========" + str);
		}

		@Override
		public void requestDidStart(String methodName) {
			System.out.println("====requestDidStart====method========"
					+ methodName);
		}
	};

	// 判断网络解析数据
	private void pareStrDataT(String method, String json) {
		// Marks the course as seen by storing "parents_class_is_see" = "1" through
		// FunctionUtil.writeSPstr; the reply body is not read.
		if (method.equals("lesson/watchHistory/player")) {
			System.out.println("==========家长课堂——播放记录========");
			FunctionUtil.writeSPstr(this, "parents_class_is_see", "1");
		}
	}

	// 判断网络解析数据
	private void pareStrData(String method, String json) {
		// A cheap text check before parsing. A reply without all three keys, or one whose parse
		// throws, gets the generic failure toast.
		if (json.contains("returnCode") && json.contains("data")
				&& json.contains("desc")) {
			try {
				JSONObject obj = new JSONObject(json);
				String desc = obj.getString("desc");
				if ("200".equals(obj.getString("returnCode"))) {
					// 课程详情
					if (method.equals("lesson/provider/course/section")) {
						System.out
								.println("==========家长课堂——课程节===========");
						JSONObject json_data = obj.getJSONObject("data");
						// A new model per reply, so nothing from an earlier detail parse carries
						// over.
						videoItemMode = new ParentClassVideoItemMode();
						videoItemMode.setId(FunctionUtil.pareJsonObj(json, json_data, "id"));
						videoItemMode.setLike(FunctionUtil.pareJsonObj(json, json_data,
								"like"));
						videoItemMode.setCollection(FunctionUtil.pareJsonObj(json, json_data,
								"collection"));
						videoItemMode.setSe_type(FunctionUtil.pareJsonObj(json, json_data,
								"se_type"));
						videoItemMode.setSe_content(FunctionUtil.pareJsonObj(json, json_data,
								"se_content"));
						videoItemMode.setSe_title(FunctionUtil.pareJsonObj(json, json_data,
								"se_title"));
						videoItemMode.setSe_tranlation(FunctionUtil.pareJsonObj(json,
								json_data, "se_tranlation"));
						videoItemMode.setSe_prefece(FunctionUtil.pareJsonObj(json, json_data,
								"se_prefece"));
						videoUrl = FunctionUtil.pareJsonObj(json, json_data, "se_source_url");
						videoItemMode.setSe_source_url(videoUrl);
						videoUrlImage = FunctionUtil.pareJsonObj(json, json_data,
								"se_h_cover_img_url");
						videoItemMode.setSe_h_cover_img_url(videoUrlImage);
						// 课程内容
						JSONArray json_data_se_detail = json_data
								.getJSONArray("se_detail");
						ArrayList<ParentClassConItemMode> listClassCon = new ArrayList<ParentClassConItemMode>();
						for (int j = 0; j < json_data_se_detail.length(); j++) {
							String item = json_data_se_detail.get(j).toString();
							// Content entries are "kind===content" strings: "word===Hello" becomes
							// type "1" with text "Hello", "img===" entries become type "2", and
							// entries without "===" are skipped; with a limit of -1 a trailing
							// empty part is kept, and text after a second "===" is dropped.
							if (item.contains("===")) {
								String[] strs = item.split("===", -1);
								ParentClassConItemMode pcim = new ParentClassConItemMode();
								if ("word".equals(strs[0].trim())) {
									pcim.setType("1");
								} else if ("img".equals(strs[0].trim())) {
									pcim.setType("2");
								}
								pcim.setContext(strs[1].trim());
								listClassCon.add(pcim);
							}
						}
						videoItemMode.setListClassContext(listClassCon);
						setView(videoItemMode);
					}
					// 点赞
					else if (method.equals("lesson/provider/sectionLike")) {
						// The reply is treated as a toggle: the local flag decides whether this
						// was a like or an unlike.
						if (isChooseDZ) {
							FunctionUtil.UmengonEvent(ParentsClassVideoItemActivity.this, "umeng_parentsclass_cance_like_click");
							isChooseDZ = false;
							text_ktpl_dz
									.setImageResource(R.drawable.class_ktpl_dz_no);
							Toast.makeText(ParentsClassVideoItemActivity.this, "取消点赞",
									Toast.LENGTH_SHORT).show();
						} else {
							FunctionUtil.UmengonEvent(ParentsClassVideoItemActivity.this, "umeng_parentsclass_like_click");
							isChooseDZ = true;
							text_ktpl_dz
									.setImageResource(R.drawable.class_ktpl_dz_yes);
							Toast.makeText(ParentsClassVideoItemActivity.this, "点赞成功",
									Toast.LENGTH_SHORT).show();
						}
					}
					// 收藏
					else if (method.equals("lesson/provider/sectionCollection")) {
						if (isChooseSC) {
							FunctionUtil.UmengonEvent(ParentsClassVideoItemActivity.this, "umeng_parentsclass_cancel_collection_click");
							isChooseSC = false;
							text_ktpl_sc
									.setImageResource(R.drawable.class_ktpl_sc_no);
							Toast.makeText(ParentsClassVideoItemActivity.this, "取消收藏",
									Toast.LENGTH_SHORT).show();
						} else {
							FunctionUtil.UmengonEvent(ParentsClassVideoItemActivity.this, "umeng_parentsclass_collection_click");
							isChooseSC = true;
							text_ktpl_sc
									.setImageResource(R.drawable.class_ktpl_sc_yes);
							Toast.makeText(ParentsClassVideoItemActivity.this, "收藏成功",
									Toast.LENGTH_SHORT).show();
						}
					}
					// 课程评论
					else if (method.equals("lesson/provider/course/sectionComment")) {
						// 加载更多
						if (moreNetWorkData) {
							JSONObject json_data = obj.getJSONObject("data");
							if (json.contains("total")) {
								// The "total" test scans the whole reply text; a value that is not
								// a number throws, and the catch shows the failure toast.
								total = Integer.valueOf(json_data
										.getString("total"));
							}
							if (json.contains("comments")
									&& json.contains("_id")) {
								JSONArray json_data_comments = json_data
										.getJSONArray("comments");
								// New comments are parsed onto the existing mListItemstr, so it
								// grows by one network page.
								mListItemstr = new HttpJsonParseManager()
										.parseClassListItemPL(json,
												json_data_comments, mListItemstr);
							}
							System.out
									.println("==========mListItemstr.size()=======:"
											+ mListItemstr.size());
							System.out.println("==========mCurIndex=======:"
									+ mCurIndex);
							System.out
									.println("==========mLoadDataCount=====:10");
							// No new comments since the last step means nothing more to show.
							if ((mListItemstr.size()) == mCurIndex) {
								Toast.makeText(ParentsClassVideoItemActivity.this,
										"没有更多的数据", Toast.LENGTH_SHORT).show();
							} else {
								int start = mCurIndex;
								int end = mCurIndex + mLoadDataCount;
								// Example: with mCurIndex 10, growth to 20 gives end 20, so the
								// whole list is copied; growth to 25 gives end 20, so items 10 to
								// 19 are added and the rest wait for local paging.
								if (end >= mListItemstr.size()) {
									// 网络请求数据
									end = (mListItemstr.size());
									mListItems.clear();
									mListItems.addAll(mListItemstr);
								} else {
									// 客户端本地请求数据
									for (int i = start; i < end; i++) {
										mListItems.add(mListItemstr.get(i));
									}
								}
								mCurIndex = end;
								mAdapters.notifyDataSetChanged();
								mPullListView.onPullDownRefreshComplete();
								mPullListView.onPullUpRefreshComplete();
								mPullListView.setHasMoreData(true);
								setLastUpdateTime();
							}
						} else {
							// 首次加载或刷新
							mListItemstr = new ArrayList<ClassListItemPLData>();
							JSONObject json_data = obj.getJSONObject("data");
							if (json.contains("total")) {
								total = Integer.valueOf(json_data
										.getString("total"));
							}
							if (json.contains("comments")
									&& json.contains("_id")) {
								JSONArray json_data_comments = json_data
										.getJSONArray("comments");
								mListItemstr = new HttpJsonParseManager()
										.parseClassListItemPL(json,
												json_data_comments, mListItemstr);
							}
							System.out
									.println("==========mListItemstr.size()=======:"
											+ mListItemstr.size());
							if (mListItemstr.size() > 0) {
								text_null.setVisibility(View.GONE);
							} else {
								text_null.setVisibility(View.VISIBLE);
							}
							setListView();
						}
						// Shown after both branches; if "total" is missing the previous count
						// stays.
						text_num.setText(total + "");
					}
					// 发表评论
					else if (method.equals("lesson/provider/comment")) {
						Toast.makeText(ParentsClassVideoItemActivity.this, "评论成功",
								Toast.LENGTH_LONG).show();
						// Reloads the first comment page so the new comment appears.
						getProviderHomeSeectionComment(se_id, "", true);
					}
					// 播放记录
					else if (method.equals("lesson/watchHistory/player")) {
						System.out.println("==========家长课堂——播放记录========");
						// Reached when the watch-history reply comes back while netwatch is not
						// set.
						FunctionUtil.writeSPstr(this, "parents_class_is_see", "1");
					}
				} else {
					Toast.makeText(ParentsClassVideoItemActivity.this, desc,
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(ParentsClassVideoItemActivity.this, "加载数据失败，请重试!",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(ParentsClassVideoItemActivity.this, "加载数据失败，请重试!",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 获取列表显示内容
	 */
	private void setListView() {
		// Builds the visible list from the first page, binds a new adapter, and wires pull events
		// to GetDataTask; for example 4 comments show all 4 while mCurIndex becomes 10.
		if (is_first) {
			mPullListView.setPullLoadEnabled(false);
			mPullListView.setScrollLoadEnabled(true);
		}
		mCurIndex = mLoadDataCount;
		mListItems = new ArrayList<ClassListItemPLData>();
		if (mListItemstr.size() >= mLoadDataCount) {
			mListItems.addAll(mListItemstr.subList(0, mLoadDataCount));
		} else {
			mListItems.addAll(mListItemstr);
		}
		mAdapters = new ClassItemPLlistAdapter(mListItems,
				ParentsClassVideoItemActivity.this);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);
		mListView.setDividerHeight(0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		mPullListView.setOnRefreshListener(new ListViewPullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					ListViewPullToRefreshBase<ListView> refreshView) {
				mIsStart = true;
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(
					ListViewPullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				new GetDataTask().execute();
			}
		});
		setLastUpdateTime();
	}

	/**
	 * Waits one second off the main thread, then on the main thread either re-requests the first
	 * page or pages further, locally or over the network.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, ArrayList<ClassListItemPLData>> {

		@Override
		protected ArrayList<ClassListItemPLData> doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return mListItemstr;
		}

		@Override
		protected void onPostExecute(ArrayList<ClassListItemPLData> result) {
			if (mIsStart) {
				// A refresh re-requests the first page; the reply rebuilds the list through
				// setListView.
				if (NetworkCheck.isConnect(ParentsClassVideoItemActivity.this)) {// 网络可用
					is_first = false;
					// 课程评论
					getProviderHomeSeectionComment(se_id, "", true);
				} else {
					Toast.makeText(ParentsClassVideoItemActivity.this,
							"网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
				}
			} else {
				// 加载更多
				System.out.println("====加载更多===mListItems.size()======"
						+ mListItems.size());
				if (mListItems.size() == 0) {
					Toast.makeText(ParentsClassVideoItemActivity.this, "没有更多的数据", Toast.LENGTH_LONG).show();
				} else {
					System.out.println("====加载更多===mListItemstr.size()======"
							+ mListItemstr.size());
					// Local paging while fetched comments outnumber visible ones: with 25 fetched
					// and 10 shown, this adds items 10 to 19, then 20 to 24 on the next pull.
					if (mListItems.size() < mListItemstr.size()) {
						// 客户端本地加载显示
						int start = mCurIndex;
						int end = Math.min(mCurIndex + mLoadDataCount,
								mListItemstr.size());
						for (int i = start; i < end; i++) {
							mListItems.add(mListItemstr.get(i));
						}
						mCurIndex = end;
					} else {
						System.out.println("====网络加载更多===total======" + total);
						// 网络加载更多
						if (total <= mListItemstr.size()) {
							Toast.makeText(ParentsClassVideoItemActivity.this, "没有更多的数据", Toast.LENGTH_LONG).show();
						} else {
							last_commentDate = mListItems.get(
									mListItems.size() - 1).getCreate_time();
							getProviderHomeSeectionComment(se_id,
									last_commentDate, false);
						}
					}
				}
			}
			// Refresh indicators are completed right away, before any network reply; the load-more
			// reply branch completes them again.
			mAdapters.notifyDataSetChanged();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(true);
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}

	private void setLastUpdateTime() {
		// The pull header's last-updated label shows the current time as "yyyy-MM-dd HH:mm:ss".
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	// 评论实现
	@Override
	public void getChooseSureAction(String startNums, String contextPJs,
			boolean isChooses) {
		// 评价内容，必填
		String anonymous = "0";
		// Anonymous is sent as "1" when the box is checked, else "0"; empty text is rejected, and
		// the post goes out with type "1" and empty comment and answer ids.
		if (isChooses) {
			anonymous = "1";
		}
		if ("".equals(contextPJs)) {
			Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
		} else {
			getProviderComment(this,
					MainpagesInternetActivity.parent_id, contextPJs, "1",
					se_id, startNums, anonymous, "", "", true);
		}
	}

	@Override
	public void goItemActivity(final String title, final int position) {
		// Opens PareantsClassChCulItemActivity for the chosen item, passing its title and
		// position.
		startActivity(new Intent(this, PareantsClassChCulItemActivity.class)
				.putExtra("title", title).putExtra("position", position));
	}

	// videoView解决方案
	public void initViewVideo() {
		String vedioPath = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			vedioPath = Environment.getExternalStorageDirectory().getPath();
		} else {
			vedioPath = Environment.getDataDirectory().getPath();
		}
		// The media tap area stays unclickable until beginPlay enables it.
		layout_video_top.setClickable(false);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		seekBar = (SeekBar) findViewById(R.id.seekbar);

		playButton = (ImageView) findViewById(R.id.button_play);
		playButton.setBackgroundResource(R.drawable.stop_video);
		vedioTiemTextView = (TextView) findViewById(R.id.textView_showTime);

		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Only surface destruction is acted on: the player is released and cleared, so the next
		// pausePlay or onResume builds a new one through playVideo.
		surfaceHolder.addCallback(new SurfaceCallback());
	}

	private class SurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		/**
		 * SurfaceHolder被创建的时候回调
		 */
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
		}

		/**
		 * SurfaceHolder被销毁的时候回调
		 */
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}

	}

	/**
	 * User drags seek the player; every change, user or programmatic, updates progressNum and the
	 * time label. Registered in onPrepared.
	 */
	private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (progress < 0) {
			} else {

				if (fromUser && mediaPlayer != null) {
					mediaPlayer.seekTo(progress);
				}
				progressNum = progress;
				vedioTiemTextView.setText(getShowTime(progress) + "/"
						+ videoTimeString);
				System.out.println("===========progress===============" + progress);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		progressBar.setVisibility(View.GONE);
		if (Constants.playPosition >= 0) {
			// 按照初始位置播放
			mediaPlayer.seekTo(Constants.playPosition);
			Constants.playPosition = -1;
		}
		seekBarAutoFlag = true;
		// 最大值
		seekBar.setMax(mediaPlayer.getDuration());
		videoTimeLong = mediaPlayer.getDuration();
		// Example: a 90000 ms duration gives "01:30".
		videoTimeString = getShowTime(videoTimeLong);
		vedioTiemTextView.setText("00:00" + "/"
				+ videoTimeString);
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
		mediaPlayer.start();
		mediaPlayer.setDisplay(surfaceHolder);
		new Thread(runnable).start();
		// 屏幕常亮屏幕
		mediaPlayer.setScreenOnWhilePlaying(true);
		surfaceHolder.setKeepScreenOn(true);
	}

	/**
	 * 播放完毕是会回调onCompletion
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Moves the seek bar to the end and shows the end overlay only when the formatted last
		// progress equals the formatted duration; stopPlay then releases the player, so replay
		// builds a new one.
		seekBar.setProgress(Integer.parseInt(String.valueOf(videoTimeLong)));
		seekBarAutoFlag = false;
		System.out.println("========播放完毕监听====onCompletion=====");
		playButton.setBackgroundResource(R.drawable.play_video);
		vedioTiemTextView.setText(videoTimeString + "/" + videoTimeString);
		if (videoTimeString.equals(getShowTime(progressNum))) {
			RelativeLayout layoutOverBg = (RelativeLayout) findViewById(R.id.layout_over_bg);
			layoutOverBg.setVisibility(View.VISIBLE);
			// 禁止点击
			findViewById(R.id.layout_video_top).setClickable(false);
			if (videoUrl.contains(".mp3") || videoUrl.contains(".MP3")) {
				image_mp3_bg.setVisibility(View.GONE);
				findViewById(R.id.img_full_video).setVisibility(
						View.VISIBLE);
			}
			videoMenuSet(false);
		}
		isPlayingDialog = false;
		stopPlay();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		Log.e("text", "onBufferingUpdate-->" + percent);
	}

	/**
	 * MediaPlayer在播放过程中出现错误会回调此方法
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			Toast.makeText(this, "MEDIA_ERROR_UNKNOWN", Toast.LENGTH_SHORT)
					.show();
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			Toast.makeText(this, "MEDIA_ERROR_SERVER_DIED", Toast.LENGTH_SHORT)
					.show();
			break;
		}
		switch (extra) {
		case MediaPlayer.MEDIA_ERROR_IO:
			Toast.makeText(this, "MEDIA_ERROR_IO", Toast.LENGTH_SHORT).show();
			break;
		case MediaPlayer.MEDIA_ERROR_MALFORMED:
			Toast.makeText(this, "MEDIA_ERROR_MALFORMED", Toast.LENGTH_SHORT)
					.show();
			break;
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			Toast.makeText(this,
					"MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK",
					Toast.LENGTH_SHORT).show();
			break;
		case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
			Toast.makeText(this, "MEDIA_ERROR_TIMED_OUT", Toast.LENGTH_SHORT)
					.show();
			break;
		case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
			Toast.makeText(this, "MEDIA_ERROR_UNSUPPORTED", Toast.LENGTH_SHORT)
					.show();
			break;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		FunctionUtil.UmengonResume(ParentsClassVideoItemActivity.this,
				"ParentsClassVideoItemActivity");
		System.out.println("=======onResume()========="+mediaPlayer);
		playButton.setBackgroundResource(R.drawable.stop_video);
		if (Constants.playPosition >= 0) {
			if (mediaPlayer != null) {
				// Starts the polling thread only if it is not already running, so two loops never
				// update the seek bar at once.
				if (!seekBarAutoFlag) {
					seekBarAutoFlag = true;
					new Thread(runnable).start();
				}
				mediaPlayer.seekTo(Constants.playPosition);
				mediaPlayer.start();
			} else {
				System.out.println("==================");
				playVideo();
			}
		} else {
			System.out.println("=====ParentsClassVideoItemActivity==onResume()====else====="+mediaPlayer);
			if (!isFirstPlay) {
				Message msg6 = new Message();
				msg6.what = 6;
				handler.sendMessage(msg6);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(ParentsClassVideoItemActivity.this,
				"ParentsClassVideoItemActivity");
		System.out.println("==========onPause()========="+mediaPlayer);
		try {
			// The position is saved only while playing, so a manually paused player keeps the
			// position pausePlay stored.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				Constants.playPosition = mediaPlayer.getCurrentPosition();
				mediaPlayer.pause();
				seekBarAutoFlag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 如果activity中途被销毁代用此方法
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Records the position even when paused, so onResume can seek back to it.
		if (mediaPlayer != null) {
			// 记录播放位置
			Constants.playPosition = mediaPlayer.getCurrentPosition();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 横竖屏切换事件处理
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("======onDestroy===mediaPlayer========"+mediaPlayer);
	}

	@SuppressLint("SimpleDateFormat")
	public String getShowTime(long milliseconds) {
		// 获取日历函数
		Calendar calendar = Calendar.getInstance();

		SimpleDateFormat dateFormat = null;
		// 判断是否大于60分钟，如果大于就显示小时。设置日期格式
		if (milliseconds / 60000 >= 60) {
			dateFormat = new SimpleDateFormat("HH:mm:ss");
		} else {
			dateFormat = new SimpleDateFormat("mm:ss");
		}
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		calendar.setTimeInMillis(milliseconds);
		return dateFormat.format(calendar.getTime());
	}
	/**
	 * Copies the player position into the seek bar while seekBarAutoFlag stays true; an exception
	 * ends the loop.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				while (seekBarAutoFlag) {
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						seekBar.setProgress(mediaPlayer.getCurrentPosition());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@SuppressLint("NewApi")
	public void savaScreenShot(long time) {

		Bitmap bitmap;
		String sdpath = null;
		String picname = null;
		boolean isSave = false;
		if (time >= 0) {
			try {
				Uri uri = Uri.parse(videoUrl);
				MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
				mediaMetadataRetriever.setDataSource(videoUrl);
				String timeString = mediaMetadataRetriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				long timelong = Long.parseLong(timeString) * 1000;
				long scaledTime = (time * timelong) / mediaPlayer.getDuration();
				bitmap = mediaMetadataRetriever.getFrameAtTime(time*1000,
						MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
				mediaMetadataRetriever.release();
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					sdpath = Environment.getExternalStorageDirectory()
							.getPath();
				} else {
					sdpath = Environment.getDataDirectory().getPath();
				}
				picname = Calendar.getInstance().getTimeInMillis() + ".jpg";
				File file = new File(sdpath + "/shen/" + picname);
				if (!file.exists())
					file.createNewFile();
				FileOutputStream out = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} finally {
					out.close();
				}
				isSave = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (isSave) {
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				imageView.setImageBitmap(BitmapFactory
						.decodeFile(sdpath + "/shen/" + picname));
				new AlertDialog.Builder(this).setView(imageView).show();
			}
		}
	}
	

	/**
	 * Posts message 7 first, creates a new player with this activity as every listener, then
	 * prepares it asynchronously so onPrepared starts playback; an IOException only shows a toast.
	 */
	public void playVideo() {
		System.out.println("=====ParentsClassVideoItemActivity==playVideo()====播放视频====="+mediaPlayer);
		System.out.println("=====videoUrl==playVideo()====视频地址====="+videoUrl);
		Message msg7 = new Message();
		msg7.what = 7;
		handler.sendMessage(msg7);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.reset();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		Uri uri = Uri.parse(videoUrl + "");
		try {
			mediaPlayer.setDataSource(videoUrl);
			mediaPlayer.prepareAsync();// prepare之后自动播放
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "加载视频错误！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Ends the polling loop, stops playback, clears the saved position so resume does not seek,
	 * and releases and drops the player; any exception is only printed.
	 */
	private void stopPlay() {
		try {
			if (mediaPlayer != null) {
				seekBarAutoFlag = false;
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				Constants.playPosition = -1;
				mediaPlayer.release();
				mediaPlayer = null;
				System.out.println("====11111=停止播放======释放mediaPlayer====");
			} else {
				System.out.println("====2222=停止播放==========");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles playback: playing saves the position and pauses; paused with a saved position seeks,
	 * resumes and clears it; no player starts a new one. Paused with no saved position does
	 * nothing.
	 */
	private void pausePlay() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				Constants.playPosition = mediaPlayer.getCurrentPosition();
				mediaPlayer.pause();
				playButton.setBackgroundResource(R.drawable.play_video);
			} else {
				if (Constants.playPosition >= 0) {
					mediaPlayer.seekTo(Constants.playPosition);
					mediaPlayer.start();
					Constants.playPosition = -1;
					playButton.setBackgroundResource(R.drawable.stop_video);
				}
			}
		} else {
			playButton.setBackgroundResource(R.drawable.stop_video);
			playVideo();
		}
	}

	@Override
	public void getDataPlayAction() {
		beginPlay();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is the platform back key: the player is stopped before finishing; false is
		// returned for every key.
		if (keyCode == 4) {
			System.out.println("======onKeyDown===mediaPlayer========"+mediaPlayer);
			System.out.println("======onKeyDown==========="+mediaPlayer);
			stopPlay();
			finish();
		} 
		return false;
	}
}
