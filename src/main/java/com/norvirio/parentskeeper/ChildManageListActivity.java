/*
 * Shows the signed-in parent's children as a pull-to-refresh list and opens an edit screen for a
 * tapped child. onCreate shows a loading dialog and posts the parent id stored under "user_id" to
 * the child-list endpoint. The base class then calls requestDidSuccess, which parses the JSON into
 * mListItemstr and, while mIsStart is true, builds the list view from it. Pull gestures run
 * GetDataTask, which waits a second and reuses mListItemstr rather than fetching again. When the
 * edit screen returns with is_add set to "1", the whole request and parse path runs again.
 */
package com.norvirio.parentskeeper;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.adapter.ChileManageListPullToAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.mode.ChildsData;
import com.norvirio.parentskeeper.util.AnimationUtil;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;
import com.norvirio.parentskeeper.view.ListViewPullToRefreshBase;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildManageListActivity extends BaseActivity {
	private ListView mListView;
	private LinkedList<ChildsData> mListItems;
	private ChileManageListPullToAdapter mAdapters;
	private ListViewPullToRefresh mPullListView;
	/**
	 * Formats the pull header's last-updated label as local date and time to the second.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * True for a first load or a pull-down, false after a pull-up; pareStrData builds the list
	 * view only while it is true, and onPostExecute uses it to choose between resetting the page
	 * index and appending a page.
	 */
	private boolean mIsStart = true;
	/**
	 * Full parsed result of the last successful request; mListItems is the separate list the
	 * adapter actually displays.
	 */
	private LinkedList<ChildsData> mListItemstr;
	/**
	 * Index in mListItemstr of the next item a pull-up would append.
	 */
	private int mCurIndex = 0;
	/**
	 * Page size for pull-up appends, and the value the index is reset to.
	 */
	private static final int mLoadDataCount = 10;
	 private TextView text_null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_manage_list);
		// Empty-state label, shown by pareStrData when the server returns no children.
		text_null = (TextView) findViewById(R.id.text_null);
		getChildList();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// The back button closes the screen with the exit animation; the hardware back key in
		// onKeyDown closes it without one.
		case R.id.img_back:// 后退
			finish();
			AnimationUtil.animationCSXL(ChildManageListActivity.this);
			break;

		}
	}

	/**
	 * 设置ListView布局
	 */
	private void setListView() {
		// Builds the adapter and listeners from mListItemstr, so it must run only after
		// pareStrData has filled that list.
		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		// 禁用上拉加载和滚动加载
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(false);

		// The index starts at one page even though every item is copied next; for example, with 3
		// children all 3 are shown and a pull-up would start appending at index 10.
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<ChildsData>();
		// Copies every parsed item into a new list, so appends made by GetDataTask change what is
		// displayed but not the parsed result.
		mListItems.addAll(mListItemstr.subList(0, mListItemstr.size()));

		mAdapters = new ChileManageListPullToAdapter(mListItems,ChildManageListActivity.this);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);// 去掉边缘渐隐效果
		mListView.setDividerHeight(0);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();						
				// Passes the tapped child as a Serializable plus its id parsed to int; a
				// non-numeric id makes Integer.valueOf throw NumberFormatException.
				bundle.putSerializable("child_item", mListItems.get(position));
				bundle.putInt("child_position", Integer.valueOf(mListItems.get(position).getChilds_id()));
				intent.setClass(ChildManageListActivity.this, ChildManageListItemActivity.class);
				intent.putExtras(bundle);
				// Request code 3 is the value onActivityResult checks to decide whether to reload
				// the list.
				startActivityForResult(intent, 3);// 跳转编辑孩子信息
			}
		});

		// 刷新和加载都在OnRefreshListener里处理
		mPullListView
				.setOnRefreshListener(new ListViewPullToRefreshBase.OnRefreshListener<ListView>() {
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
		// 初始化lastUpdatedLabel
		setLastUpdateTime();
	}

	/**
	 * Simulates a refresh: the background step only sleeps and returns the already-parsed
	 * mListItemstr, and onPostExecute applies the paging logic to mListItems on the UI thread.
	 */
	private class GetDataTask extends
			AsyncTask<Void, Void, LinkedList<ChildsData>> {
		protected LinkedList<ChildsData> doInBackground(Void... params) {
			// 模拟一些时延做网络获取最新数据
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			// Returns the same list object, so onPostExecute reads the data from the last request.
			return mListItemstr;
		}

		/**
		 * 开始获取数据并且更新适配器
		 */
		protected void onPostExecute(LinkedList<ChildsData> result) {
			boolean hasMoreData = true;
			// A pull-down only resets the page index; mListItems is left as it is.
			if (mIsStart) {
				mCurIndex = mLoadDataCount;
			} else {
				// Appends the next page. Example: mCurIndex 10 and a 15-item result give end 20,
				// clamped to 15 with hasMoreData false, so items 10 to 14 are added and mCurIndex
				// becomes 15.
				int start = mCurIndex;
				int end = mCurIndex + mLoadDataCount;
				if (end >= result.size()) {
					end = result.size();
					hasMoreData = false;
				}
				for (int i = start; i < end; i++) {
					mListItems.add(result.get(i));
				}
				mCurIndex = end;
			}

			mAdapters.notifyDataSetChanged();
			// Both completion calls are made so that whichever of header or footer started the
			// task leaves its loading state.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}

	private String formatDateTime(long time) {
		// Zero gives an empty label instead of the epoch time.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * 子账户列表获取
	 */
	private void getChildList() {
		/* 进度框 */
		ShowLoadingDialog.showRoundProcessDialog(ChildManageListActivity.this,
				R.layout.loading_process_dialog_anim05, true, true);
		// The base class sends the outcome to the requestDid* callbacks below, with the endpoint
		// path as the method argument.
		YFHttpRequest request = initRequestTransit(
				"business/child/childlist", false);
		request.addPostValue("parents_id",
				FunctionUtil.readSPstr(this, "user_id"));
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		// Each of the three callbacks dismisses the loading dialog shown by getChildList.
		ShowLoadingDialog.dismissDialog();
		System.out
				.println("==ChildManageActivity==requestDidSuccess====method========"
						+ method);
		System.out
				.println("==ChildManageActivity==requestDidSuccess====result========"
						+ result);
		pareStrData(method, result);
	}

	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFinished====method========" + method);
		System.out.println("====requestDidFinished====result========" + result);
	}

	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFailed====method========" + method);
		System.out.println("====requestDidFailed====result========" + result);
		Toast.makeText(ChildManageListActivity.this, "加载数据失败，请重试!", Toast.LENGTH_LONG)
				.show();
	}

	private void pareStrData(String method, String result) {
		// A substring check on the raw text before parsing; a body without all three key names
		// gets the failure toast.
		if ((result.contains("returnCode") && result.contains("data") && result
				.contains("desc"))) {
			JSONObject json;
			try {
				json = new JSONObject(result);
				String desc = json.getString("desc");
				// Only returnCode "200" is parsed as data; any other code shows the server's desc
				// text.
				if ("200".equals(json.getString("returnCode"))) {

				mListItemstr = new LinkedList<ChildsData>();
				JSONArray json_chlid_arr = json.getJSONArray("data");
				// Every field is read with getString, which throws JSONException when a key is
				// missing, so one incomplete item ends parsing in the catch before the list view
				// is built.
				for (int i = 0; i < json_chlid_arr.length(); i++) {
						ChildsData csd = new ChildsData();
						csd.setChilds_nick_name(json_chlid_arr.getJSONObject(i)
								.getString("nick_name"));
						csd.setChilds_photo(json_chlid_arr.getJSONObject(i)
								.getString("photo"));
						csd.setChilds_age(json_chlid_arr.getJSONObject(i)
								.getString("age"));
						csd.setChilds_sex(json_chlid_arr.getJSONObject(i)
								.getString("sex"));
						csd.setChilds_status(json_chlid_arr.getJSONObject(i)
								.getString("status"));
						csd.setChilds_today_ban_begin(json_chlid_arr
								.getJSONObject(i).getString("today_ban_begin"));
						csd.setChilds_today_ban_status((json_chlid_arr
								.getJSONObject(i).getString("today_ban_status")));
						csd.setChilds_today_ban_end(json_chlid_arr
								.getJSONObject(i).getString("today_ban_end"));
						csd.setChilds_eye_enable(json_chlid_arr
								.getJSONObject(i).getString("eye_enable"));
						csd.setChilds_eye_up_time(json_chlid_arr
								.getJSONObject(i).getString("eye_up_time"));
						csd.setChilds_eye_down_time(json_chlid_arr
								.getJSONObject(i).getString("eye_down_time"));
						csd.setChilds_id(json_chlid_arr.getJSONObject(i)
								.getString("id"));
						csd.setChilds_gname(json_chlid_arr.getJSONObject(i).getString("gname"));
						csd.setChilds_token(json_chlid_arr.getJSONObject(i).getString("token"));
						csd.setChilds_phone_type(json_chlid_arr.getJSONObject(i).getString("phone_type"));
						String mainpage_time = json_chlid_arr.getJSONObject(i).getString("Offlinetype");
						csd.setChilds_Offlinetype(mainpage_time);
						csd.setValimsg_num(json_chlid_arr.getJSONObject(i).getString("valimsg_num"));
						String screenlock = json_chlid_arr.getJSONObject(i).getString("screenlock");
						csd.setScreenlock(screenlock);
						mListItemstr.add(csd);
						
					}
				
				// While mIsStart is true, which includes reloads after an edit unless a pull-up
				// has run, setListView builds a fresh adapter from the new data.
				if(mIsStart){//第一次进来才绑定数据
				setListView();
					}
				// setListView has already run at this point, so an empty result gives an empty
				// list plus the text_null label.
				if (mListItemstr.size() == 0) {
					Toast.makeText(ChildManageListActivity.this,"暂无数据", Toast.LENGTH_LONG).show();
					 text_null.setVisibility(View.VISIBLE);
				}else {
					text_null.setVisibility(View.GONE);
				}
				} else {
                      Toast.makeText(ChildManageListActivity.this, desc, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				// A parse failure only logs the stack trace; the user sees no message.
				e.printStackTrace();
			}
		} else {
			Toast.makeText(ChildManageListActivity.this, "加载数据失败，请重试!", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("=======requestCode====="+requestCode);
		switch (requestCode) {
		case 3:
			System.out.println("==================接收回调================================");
			System.out.println("--------resultCode-------:"+resultCode);
			System.out.println("--------RESULT_OK-------:"+RESULT_OK);
			   // is_add is read from the result extras whatever the resultCode is; "1" triggers a
			   // full reload.
			   String is_add =data.getExtras().getString("is_add");
			   if ("1".equals(is_add)) {// 重新加载孩子列表
				   getChildList();
			   }
			break;

		default:
			break;
		}
	}
	/**
	 * Umeng Open API
	 */
	protected void onResume() {
		super.onResume();
		// Reports page resume and pause to the analytics helper under this class name.
		FunctionUtil.UmengonResume(this, "ChildManageListActivity");
	}

	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, "ChildManageListActivity");
	}
	 /**
	  * Consumes the back key by finishing directly; every other key goes to the default handling.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	    {
	    	if(keyCode==KeyEvent.KEYCODE_BACK)
	    	{
	    		finish();
	    		return true;
	    	}
	    	else
	    		return super.onKeyDown(keyCode, event);  	
	    }
}
