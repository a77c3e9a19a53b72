/*
 * Shows the app list of one child, fetched from the server, and lets the user pick rows and submit
 * them to be opened. onCreate reads child_id and child_token from the intent, then initView and
 * setTestData start getAppList. The reply comes back through requestDidSuccess into pareStrData,
 * which rebuilds mListItemstr with every row unselected and calls setListView to bind the adapter.
 * Row taps and the select-all button flip each item's app_open_type flag and keep arr_lists, the
 * list of selected positions, in step. The submit button sends those rows through setAppList, and
 * a successful reply returns is_add "1" to the caller with result code 1.
 */
package com.norvirio.parentskeeper;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.norvirio.parentskeeper.adapter.AppWhiteAddPullToAdapter;
import com.norvirio.parentskeeper.adapter.BouEduListViewPullToAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.mode.AppWhiteList;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;
import com.norvirio.parentskeeper.view.ListViewPullToRefreshBase;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑白名单列表
 * 
 */
public class AppWhiteListAddActivityOld extends BaseActivity implements
		BouEduListViewPullToAdapter.IntEdica {
	/**
	 * 每次加载数据个数
	 */
	private final static int mLoadDataCount = 10;
	/**
	 * 触发上下拉更新类
	 */
	private ListViewPullToRefresh mPullListView;
	/**
	 * 时间格式类
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * 列表控件
	 */
	private ListView mListView;
	/**
	 * 列表数据适配类
	 */
	private AppWhiteAddPullToAdapter mAdapters;
	/**
	 * 列表数据
	 */
	private LinkedList<AppWhiteList> mListItems;
	/**
	 * 列表数据
	 */
	private LinkedList<AppWhiteList> mListItemstr;
	/**
	 * 确定界面刷新类型
	 */
	private boolean mIsStart = true;
	/**
	 * 数据记录标识
	 */
	private int mCurIndex = 0;
	/**
	 * Set to false on a pull-down refresh and read nowhere else in this class.
	 */
	private boolean is_first = true;
	/**
	 * Tracks the select-all toggle; it is reset to false whenever a fresh list arrives, so the
	 * toggle always starts from "off".
	 */
	private boolean is_set = false;
	private String child_id = "";
	private CheckBox item_cb;
	private String child_token = "";
	/**
	 * Stays "0" until the open request succeeds, then becomes "1"; every exit path puts it in the
	 * result intent as "is_add".
	 */
	private String is_add = "0";
	/**
	 * Positions into mListItemstr of the selected rows; because they are indexes, the list must be
	 * emptied whenever mListItemstr is rebuilt.
	 */
	private LinkedList<Integer> arr_lists = new LinkedList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_white_add_list_old);
		// Both values are later sent as POST fields; getStringExtra yields null when the caller
		// did not supply the extra.
		child_id = getIntent().getStringExtra("child_id");
		child_token = getIntent().getStringExtra("child_token");
		this.initView();
	}

	/**
	 * Starts with an empty list so the select-all loop and the submit check have something to
	 * iterate before the first reply arrives.
	 */
	private void setTestData() {
		mListItemstr = new LinkedList<AppWhiteList>();
		getAppList();
	}

	private void initView() {

		mPullListView = (ListViewPullToRefresh) this.findViewById(R.id.lstv);
		// Checkbox that mirrors the select-all state; it is driven only from code, never read
		// back.
		item_cb = (CheckBox) this.findViewById(R.id.item_cb);
		item_cb.setChecked(false);
		setTestData();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// Back button leaves with result code 1 and the current is_add, the same as the hardware
		// back key in onKeyDown.
		case R.id.img_back:
			intent = new Intent(this, AppWhiteListActivity.class);
			intent.putExtra("is_add", is_add);
			setResult(1, intent);
			finish();
			break;
		// Toggles every row: turning off clears all flags and selections, and turning on marks all
		// rows and lists each index. With 3 rows arr_lists becomes [0, 1, 2]; a fresh list is made
		// first, so earlier taps leave no duplicates.
		case R.id.btn_bom_choose:
			if (is_set) {
				is_set = false;
				item_cb.setChecked(false);
				for (int i = 0; i < mListItemstr.size(); i++) {
					mListItemstr.get(i).setApp_open_type(false);
				}
				arr_lists = new LinkedList<Integer>();
			} else {
				arr_lists = new LinkedList<Integer>();
				is_set = true;
				item_cb.setChecked(true);
				for (int i = 0; i < mListItemstr.size(); i++) {
					mListItemstr.get(i).setApp_open_type(true);
					arr_lists.add(i);
				}
			}
			dataChanged();
			break;
		// Submits only when at least one row is selected and the network check passes; otherwise a
		// toast explains why nothing was sent.
		case R.id.btn_bom_delete:
			FunctionUtil.UmengonEvent(this, "whiteList_add_click");
			System.out.println("======arr_lists====" + arr_lists);
			if (arr_lists.size() != 0) {
				if (NetworkCheck.isConnect(this)) {
					setAppList();
				} else {
					Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "为选择数据，请选择数据再试", Toast.LENGTH_LONG)
						.show();
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Called after each successful load with rows, and builds a new adapter over the current
	 * mListItemstr each time. Pull-up and scroll loading are turned off, so in practice only the
	 * pull-down refresh fires.
	 */
	private void setListView() {
		mPullListView = (ListViewPullToRefresh) this.findViewById(R.id.lstv);
		// 是否可以上拉加载
		mPullListView.setPullLoadEnabled(false);
		// 一直向下拉，是否有数据
		mPullListView.setScrollLoadEnabled(false);

		// 设置数据显示起始个数，以后每次加载mLoadDataCount个数据
		mCurIndex = 10;
		// 设置数据适配器
		mAdapters = new AppWhiteAddPullToAdapter(mListItemstr, this);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("==========position==========" + position);
				// A tap flips the row's flag: unselecting removes the matching position from
				// arr_lists, and selecting appends it, keeping the flags and the list consistent.
				if (mListItemstr.get(position).isApp_open_type()) {
					mListItemstr.get(position).setApp_open_type(false);
					for (int i = 0; i < arr_lists.size(); i++) {
						if (arr_lists.get(i) == position) {
							arr_lists.remove(i);
						}
					}
				} else {
					mListItemstr.get(position).setApp_open_type(true);
					arr_lists.add(position);
				}
				dataChanged();
			}
		});
		// 设置监听事件(上拉和下拉)
		mPullListView
				.setOnRefreshListener(new ListViewPullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							ListViewPullToRefreshBase<ListView> refreshView) {
						// mIsStart tells onPostExecute to reload from the server instead of
						// paging.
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

		// 设置更新时间
		setLastUpdateTime();
	}

	/**
	 * The guard is needed because the adapter does not exist until the first non-empty list has
	 * been bound.
	 */
	private void dataChanged() {
		if (mAdapters != null) {
			mAdapters.notifyDataSetChanged();
		}
	}

	/**
	 * 异步加载数据类
	 * 
	 * 
	 */
	private class GetDataTask extends
			AsyncTask<Void, Void, LinkedList<AppWhiteList>> {
		/**
		 * Only waits one second and hands back the current list; the real reload happens on the UI
		 * thread in onPostExecute.
		 */
		@Override
		protected LinkedList<AppWhiteList> doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {

			}

			return mListItemstr;
		}

		@Override
		protected void onPostExecute(LinkedList<AppWhiteList> result) {
			// Pull-down issues a new server request; pull-up pages in steps of mLoadDataCount. For
			// example, with mCurIndex 10 and 25 rows, end is 20, so rows 10 to 19 are added and
			// mCurIndex becomes 20. The next pull gives end 30, which is at least 25, so every row
			// is copied and hasMoreData becomes false. After that, start equals 25 and the "no
			// more data" toast is shown.
			boolean hasMoreData = true;
			if (mIsStart) {

				if (NetworkCheck.isConnect(AppWhiteListAddActivityOld.this)) {

					is_first = false;
					getAppList();
				} else {
					Toast.makeText(AppWhiteListAddActivityOld.this, "网络不通，请检查网络再试", 1)
							.show();
				}
			} else {
				int start = mCurIndex;
				int end = mCurIndex + mLoadDataCount;

				if (start == result.size()) {
					// 没有更多的数据
					Toast.makeText(AppWhiteListAddActivityOld.this, "没有更多的数据",
							Toast.LENGTH_LONG).show();

				} else {
					if (end >= result.size()) {
						// 已经到数据末尾
						end = result.size();
						// 数据加载完毕
						hasMoreData = false;
						mListItems.clear();
						mListItems.addAll(mListItemstr);
					} else {
						// 增加数据
						for (int i = start; i < end; i++) {
							mListItems.add(result.get(i));
						}
					}

					mCurIndex = end;
				}
			}
			// 数据显示
			mAdapters.notifyDataSetChanged();
			// 刷新完成
			mPullListView.onPullDownRefreshComplete();
			// 上拉加载完成
			mPullListView.onPullUpRefreshComplete();
			// Stays true except when paging has just reached the end of the list.
			mPullListView.setHasMoreData(hasMoreData);
			// 设置更新时间
			setLastUpdateTime();

			super.onPostExecute(result);
		}
	}

	/**
	 * 设置更新时间
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * 时间设置
	 * 
	 * @param time
	 * @return
	 */
	private String formatDateTime(long time) {
		// A zero time gives an empty label; any other time is formatted in local time as
		// year-month-day hours:minutes:seconds.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * Posts child_id with type "0"; the loading dialog opened here is dismissed in each of the
	 * request callbacks below.
	 */
	private void getAppList() {
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit("business/childapplis/getApplist",
				false);
		request.addPostValue("child_id", child_id);
		request.addPostValue("type", "0");
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	/**
	 * Builds one JSON object per selected position, with open_type fixed to "1". For example,
	 * arr_lists [2] yields a single object holding row 2's bag_name and app_name. The array is
	 * URL-encoded and sent as bag_date together with child_id and token.
	 */
	private void setAppList() {
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);

		YFHttpRequest request = initRequestTransit(
				"business/childapplis/openApplist", false);
		JSONObject jobj;
		JSONArray jarr = new JSONArray();
		try {
			for (int i = 0; i < arr_lists.size(); i++) {
				jobj = new JSONObject();
				jobj.put("bag_name", mListItemstr.get(arr_lists.get(i))
						.getApp_bag_name());
				jobj.put("app_name", mListItemstr.get(arr_lists.get(i))
						.getApp_name());
				jobj.put("open_type", "1");
				jarr.put(jobj);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("=======jarr.toString()========" + jarr.toString());
		// The single-argument encode uses the platform default charset.
		String jarr_str = URLEncoder.encode(jarr.toString());
		System.out.println("=======jarr_str========" + jarr_str);
		request.addPostValue("child_id", child_id);
		request.addPostValue("token", child_token);
		request.addPostValue("bag_date", jarr_str);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	/**
	 * Replies from both endpoints arrive here, told apart by the method path inside pareStrData.
	 */
	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========" + method);
		System.out.println("====requestDidSuccess====result========" + result);
		pareStrData(method, result);
	}

	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out
				.println("====requestDidFinished====method========" + method);
		System.out.println("====requestDidFinished====result========" + result);
	}

	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFailed====method========" + method);
		System.out.println("====requestDidFailed====result========" + result);
		// Which failure toast appears depends on which of the two endpoints failed.
		if (method.equals("business/childapplis/getApplist")) {
			Toast.makeText(this, "获取数据失败，请重试", 1).show();
		} else if (method.equals("business/childapplis/openApplist")) {
			Toast.makeText(this, "添加失败，请重试", 1).show();
		}

	}

	private void pareStrData(String method, String result) {
		// A substring check for the three keys comes before parsing; any other reply shows the
		// generic load-failed toast. Parsed replies whose returnCode is not "200" do nothing.
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {

			JSONObject json;
			try {
				json = new JSONObject(result);

				String desc = json.getString("desc");
				if ("200".equals(json.getString("returnCode"))) {
					if (method.equals("business/childapplis/getApplist")) {

						// A new list means old positions no longer apply, so the selections and
						// the select-all state are reset together.
						mListItemstr = new LinkedList<AppWhiteList>();
						arr_lists = new LinkedList<Integer>();
						is_set = false;
						item_cb.setChecked(false);
						JSONArray json_data = json.getJSONArray("data");
						for (int i = 0; i < json_data.length(); i++) {

							// Each getString throws JSONException if its key is missing, which
							// ends the loop, keeps the rows added so far, and skips the view
							// update below.
							AppWhiteList awl = new AppWhiteList();
							awl.setApp_bag_name(json_data.getJSONObject(i)
									.getString("bag_name"));
							json_data.getJSONObject(i).getString("open_type");

							String photo = json_data.getJSONObject(i)
									.getString("photo");

							awl.setApp_icon(photo);
							awl.setApp_open_type(false);
							awl.setApp_name(json_data.getJSONObject(i)
									.getString("app_name"));
							mListItemstr.add(awl);
						}
						// The adapter and refresh listener are first created only when the list
						// has rows; an empty reload rebinds an existing adapter to the empty list.
						if (mListItemstr.size() == 0) {
							findViewById(R.id.text_null).setVisibility(
									View.VISIBLE);
							if (mAdapters != null) {
								setListView();
							}
						} else {
							findViewById(R.id.text_null).setVisibility(
									View.GONE);
							setListView();
						}
					} else if (method.equals("business/childapplis/openApplist")) {
						// Success is judged by whether desc contains the success text; the result
						// is set before finish so the caller receives is_add "1".
						if (desc.contains("成功")) {
							is_add = "1";
							Intent intent = new Intent(this,
									AppWhiteListActivity.class);
							intent.putExtra("is_add", is_add);
							setResult(1, intent);
							finish();
							Toast.makeText(this, "添加成功", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(this, desc, Toast.LENGTH_LONG)
									.show();
						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "加载数据失败，请重试!", 1).show();
		}
	}

	@Override
	public void setDownloadAction(String position) {
		if (!"".equals(position) && !"null".equals(position)) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(position));
			startActivity(i);
		} else {
			Toast.makeText(this, "暂无资源", 1).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// FunctionUtil page-tracking calls are paired across onResume and onPause under the same
		// page name.
		FunctionUtil.UmengonResume(this, "AppWhiteListAddActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, "AppWhiteListAddActivity");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns is_add with result code 1; the method returns false for every key,
		// including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, AppWhiteListActivity.class);
			intent.putExtra("is_add", is_add);
			setResult(1, intent);
			finish();
		}
		return false;
	}
}
