/*
 * Shows a child's app-usage records in a pull-to-refresh list, starting from the JSON passed in
 * the "result" extra. setView parses that JSON into mListItemstr, which holds the full data, and
 * setListView shows its first ten entries in mListItems, the list that backs the adapter.
 * Scrolling to the end pages ten more entries in from mListItemstr. A pull down re-requests the
 * records for child_id, and a successful reply goes through pareStrData back into setView, which
 * rebuilds the list. The header shows the child's name, the current system time and an avatar
 * loaded asynchronously.
 */
package com.norvirio.parentskeeper;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norvirio.parentskeeper.adapter.AppUseConditionAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.HttpJsonParseManager;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.mode.AppUseConditionData;
import com.norvirio.parentskeeper.util.AnimationUtil;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyDialog;
import com.norvirio.parentskeeper.util.RoundImageViewUtil;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;
import com.norvirio.parentskeeper.view.ListViewPullToRefreshBase;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP使用经理界面
 */
public class AppUseConditionActivity extends BaseActivity {

	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private ListViewPullToRefresh mPullListView;
	private ListView mListView;
	private RoundImageViewUtil roundImageViewUtil;

	/**
	 * The displayed slice of mListItemstr; the adapter holds this list, so it is changed in place
	 * and then notifyDataSetChanged is called.
	 */
	private LinkedList<AppUseConditionData> mListItems;
	/**
	 * The full parsed record list; paging copies entries from it into mListItems.
	 */
	private LinkedList<AppUseConditionData> mListItemstr;

	private AppUseConditionAdapter mAdapters;
	/**
	 * Set by the refresh listener before each GetDataTask: true for pull down (refetch), false for
	 * scroll to end (next page).
	 */
	private boolean mIsStart = true;
	/**
	 * Count of entries already shown from mListItemstr; the next page starts here.
	 */
	private int mCurIndex = 0;
	private int mLoadDataCount = 10;
	private TextView text_top_time;
	private TextView text_top_name;
	private TextView text_null;
	private String child_id = "";
	private String result = "";
	private String child_name = "";
	private String pic_path = "";
	/**
	 * setListView applies the pull and scroll settings only on its first call; later calls only
	 * rebuild the adapter and listeners.
	 */
	private boolean is_first = true;

	private ImageLoader mImageLoader;
	/**
	 * 孩子头部图片
	 */
	private com.norvirio.parentskeeper.util.RoundImageView image_top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_use_condition_lists);
		initView();
	}

	/**
	 * 初始化界面各元素
	 */
	private void initView() {

		child_id = getIntent().getStringExtra("child_id");
		result = getIntent().getStringExtra("result");
		pic_path = getIntent().getStringExtra("pic_path");
		child_name = getIntent().getStringExtra("child_name");

		text_null = (TextView) findViewById(R.id.text_null);
		text_top_time = (TextView) findViewById(R.id.text_top_time);
		text_top_name = (TextView) findViewById(R.id.text_top_name);

		String todayDate = FunctionUtil.getSySTime();
		text_top_time.setText(todayDate);
		text_top_name.setText(child_name);

		// 宝宝头像，加载失败时显示默认头像
		roundImageViewUtil = new RoundImageViewUtil();
		mImageLoader = roundImageViewUtil.initImageLoader(
				AppUseConditionActivity.this, mImageLoader, "test");
		image_top = (com.norvirio.parentskeeper.util.RoundImageView) findViewById(R.id.image_top);

		// Loads asynchronously; on success the image is displayed by uri into image_top, and on
		// failure or cancel the default head drawable is shown.
		mImageLoader.loadImage(pic_path, new ImageLoadingListener() {
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				image_top.setImageResource(R.drawable.mainpage_top_head);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				mImageLoader.displayImage(imageUri, image_top);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				image_top.setImageResource(R.drawable.mainpage_top_head);
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
		});

		mListItemstr = new LinkedList<AppUseConditionData>();

		try {
			System.out.println("========1111111111=======");
			setView(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示内容
	 * 
	 * @param results
	 * @throws JSONException
	 */
	private void setView(String results) throws JSONException {
		mListItemstr = new LinkedList<AppUseConditionData>();
		mListItemstr = new HttpJsonParseManager().getAppUseConditionList(results);

		// On an empty result the list view is not rebuilt, so any list already shown stays on
		// screen.
		if (mListItemstr.size() == 0) {
			Toast.makeText(AppUseConditionActivity.this, "暂无数据",
					Toast.LENGTH_LONG).show();
			text_null.setVisibility(View.VISIBLE);
		} else {
			text_null.setVisibility(View.GONE);
			setListView();
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back: {

			finish();
			// The transition animation is applied after finish has been requested.
			AnimationUtil.animationCSXL(AppUseConditionActivity.this);

		}
			break;
		case R.id.image_help:

			MyDialog.showHelpDialog(AppUseConditionActivity.this,
					getResources().getString(R.string.help_title),
					getResources().getString(R.string.help_text_yyjl));

			break;
		default:
			break;
		}
	}

	/**
	 * 使用历史界面
	 */
	private void setListView() {
		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		if (is_first) {
			is_first = false;
			// 禁用上拉刷新
			mPullListView.setPullLoadEnabled(false);
			mPullListView.setScrollLoadEnabled(true);// 是否滚动到底部自动加载可用
		}

		// mCurIndex is set to ten even when fewer items exist; with 5 items the first scroll load
		// sees start 10 not equal to size 5, copies all 5 again, sets mCurIndex to 5, and the next
		// load stops.
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<AppUseConditionData>();
		// The first page holds the first mLoadDataCount entries, or all of them if there are
		// fewer.
		if (mListItemstr.size() >= mLoadDataCount) {
			mListItems.addAll(mListItemstr.subList(0, mLoadDataCount));
		} else {
			mListItems.addAll(mListItemstr);
		}

		System.out.println("=====1111====mListItemstr.size()=================:"
				+ mListItemstr.size());
		System.out.println("=====1122====mListItems.size()=================:"
				+ mListItems.size());

		mAdapters = new AppUseConditionAdapter(mListItems,
				AppUseConditionActivity.this);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);

		mListView.setFadingEdgeLength(0);
		mListView.setDividerHeight(0);

		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});
		// Set a listener to be invoked when the list should be refreshed.
		mPullListView
				.setOnRefreshListener(new ListViewPullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							ListViewPullToRefreshBase<ListView> refreshView) {
						// Do work to refresh the list here.
						mIsStart = true;
						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							ListViewPullToRefreshBase<ListView> refreshView) {
						// Do work to refresh the list here.
						mIsStart = false;
						new GetDataTask().execute();
					}
				});

		// 设置刷新时间
		setLastUpdateTime();
	}

	/**
	 * 异步加载信息
	 */
	private class GetDataTask extends
			AsyncTask<Void, Void, LinkedList<AppUseConditionData>> {

		@Override
		protected LinkedList<AppUseConditionData> doInBackground(Void... params) {
			// Simulates a background job.
			try {
				// One-second delay before onPostExecute; the list returned is mListItemstr itself,
				// not a copy.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return mListItemstr;
		}

		@Override
		protected void onPostExecute(LinkedList<AppUseConditionData> result) {
			boolean hasMoreData = true;
			// A pull down only starts a new request here; the refresh indicator is completed below
			// at once, and fresh data arrives later through listener.
			if (mIsStart) {
				if (NetworkCheck.isConnect(AppUseConditionActivity.this)) {
					getAPPUseList();
				} else {
					Toast.makeText(AppUseConditionActivity.this, "网络不通，请检查网络再试",
							Toast.LENGTH_LONG).show();
				}

			} else {
				// Example with 25 items and mCurIndex 10: end 20 adds items 10 to 19; on the next
				// call end 30 is clipped to 25, the whole list is copied and hasMoreData turns
				// false; after that, start equals 25 and the no-more-data toast is shown.
				int start = mCurIndex;
				int end = mCurIndex + mLoadDataCount;
				if (start == result.size()) {
					Toast.makeText(AppUseConditionActivity.this, "没有更多的数据",
							Toast.LENGTH_LONG).show();
				} else {

					if (end >= result.size()) {
						end = result.size();
						hasMoreData = false;
						mListItems.clear();
						mListItems.addAll(mListItemstr);
					} else {
						for (int i = start; i < end; i++)
							mListItems.add(result.get(i));
					}

					mCurIndex = end;
				}
			}

			mAdapters.notifyDataSetChanged();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}

	/**
	 * 刷新时间
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// Zero gives an empty label; any other value is formatted with mDateFormat.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * 获取APP应用经理列表
	 */
	private void getAPPUseList() {
		if (!NetworkCheck.isConnect(AppUseConditionActivity.this)) {
			Toast.makeText(AppUseConditionActivity.this, "网络不流畅，请检测网络",
					Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().getAPPUseList(AppUseConditionActivity.this,
					child_id, listener);
		}
	}

	/**
	 * Receives the result of IntentManager.getAPPUseList; each outcome tries to dismiss the
	 * loading dialog and ignores any exception from that.
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {
		@Override
		public void requestDidFailed(String method, String result) {
			try {
				// 取消加载中对话框
				ShowLoadingDialog.dismissDialog();
			} catch (Exception e) {
			}

			System.out.println("====requestDidFailed====method========" + method);
			System.out.println("====requestDidFailed====result========" + result);

			Toast.makeText(AppUseConditionActivity.this, "获取数据失败，请检测网络之后重试",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void requestDidStart(String method) {
			// 加载中......
			System.out.println("====requestDidStart====method========" + method);
		}

		@Override
		public void requestDidSuccess(String method, String result) {
			try {
				ShowLoadingDialog.dismissDialog();
			} catch (Exception e) {
			}
			System.out.println("====requestDidSuccess====method========" + method);
			System.out.println("====requestDidSuccess====result========" + result);

			pareStrData(method, result);

		}
	};

	/**
	 * 解析请求返回数据
	 * 
	 * @param method
	 * @param result
	 */
	private void pareStrData(String method, String result) {
		// The reply must contain all three key names before it is parsed; a non-200 code shows the
		// server's desc.
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				String returnCode = json.getString("returnCode");
				if ("200".equals(returnCode)) {

					// Only a reply to the selerecord method refreshes the list; a code-200 reply
					// to any other method is ignored.
					if (method.equals("business/child/selerecord")) {
						try {
							setView(result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				} else {
					Toast.makeText(AppUseConditionActivity.this, desc,
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(AppUseConditionActivity.this, "加载数据失败，请重试!",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 格式化数字
	 */
	public static String unitFormat(int value) {
		// Pads 0 to 9 with a leading zero, e.g. 7 becomes "07"; 12 stays "12", and a negative
		// value such as -3 is returned unchanged.
		if (value >= 0 && value < 10) {
			return "0" + Integer.toString(value);
		} else {
			return "" + value;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen by name to FunctionUtil on resume, and again on pause below.
		FunctionUtil.UmengonResume(AppUseConditionActivity.this,
				"AppUseConditionActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(AppUseConditionActivity.this,
				"AppUseConditionActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 摁返回按钮，界面消失结束
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
