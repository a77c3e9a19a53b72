/*
 * Shows a child's app list fetched from the server and lets the user pick entries and post them
 * back with open type "0" to take them off the list. onCreate reads the child id and token, then
 * getAppList starts an asynchronous request. Its reply comes back through requestDidSuccess to
 * pareStrData, which rebuilds mListItemstr and then setListView builds a fresh adapter. Selection
 * is kept twice, as each item's open-type flag and as indices in arr_lists, and every click
 * handler updates both together. The add screen is opened with request code 1, and its result can
 * trigger a reload.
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

import com.norvirio.parentskeeper.adapter.AppWhiteListViewPullToAdapter;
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
 * Network replies arrive through the BaseActivity request callbacks overridden below, and
 * setDownloadAction is this class's implementation of the adapter interface.
 */
public class AppWhiteListActivityOld extends BaseActivity implements BouEduListViewPullToAdapter.IntEdica {
	private LinkedList<AppWhiteList> mListItems;
	/**
	 * Backs the adapter; a successful load replaces it with a new instance rather than clearing
	 * it, which is why setListView builds a new adapter each time.
	 */
	private LinkedList<AppWhiteList> mListItemstr;
	private ListViewPullToRefresh mPullListView;
	private ListView mListView;
	private AppWhiteListViewPullToAdapter mAdapters;
	private CheckBox item_cb;

	/**
	 * Page size for the pull-up branch of GetDataTask.
	 */
	private static final int mLoadDataCount = 10;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Set just before GetDataTask runs: true for pull-down, false for pull-up, read in
	 * onPostExecute.
	 */
	private boolean mIsStart = true;
	/**
	 * Start index of the next pull-up page.
	 */
	private int mCurIndex = 0;
	
	private boolean is_first = true;
	/**
	 * Select-all toggle state, cleared on every successful list load.
	 */
	private boolean is_set=false;

	private String child_id="";
	private String child_token="";
	/**
	 * Selected positions in mListItemstr; they are only valid for the list they were taken from,
	 * so a reload empties them.
	 */
	private LinkedList<Integer> arr_lists = new LinkedList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_white_list_old);
		
		Intent in = this.getIntent();
		// child_id is posted with both requests, while child_token is sent only with the removal
		// request and passed on to the add screen.
		this.child_id = in.getStringExtra("child_id");
		this.child_token = in.getStringExtra("child_token");
		
		initView();
	}

	/**
	 * Gives mListItemstr an empty list before the first reply, so the select-all loops see size 0
	 * instead of null, then starts the fetch.
	 */
	private void setTestData() {
		mListItemstr = new LinkedList<AppWhiteList>();	
		getAppList();
	}

	private void initView() {
		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		
		item_cb = (CheckBox) findViewById(R.id.item_cb);
		item_cb.setChecked(false);
		// 加载数据
		setTestData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		// Rebuilds arr_lists from scratch so it never holds duplicates; with three items, turning
		// select-all on gives [0, 1, 2], and turning it off clears every flag and leaves it empty.
		case R.id.btn_bom_choose:
			if(is_set){
				is_set=false;
				item_cb.setChecked(false);
				for(int i=0;i<mListItemstr.size();i++){
					mListItemstr.get(i).setApp_open_type(false);
				}
				arr_lists=new LinkedList<Integer>();
			}else{
				arr_lists=new LinkedList<Integer>();
				is_set=true;
				item_cb.setChecked(true);
				for(int i=0;i<mListItemstr.size();i++){
					mListItemstr.get(i).setApp_open_type(true);
					arr_lists.add(i);
				}
			}
			dataChanged();
			break;
		case R.id.btn_bom_delete:
			FunctionUtil.UmengonEvent(AppWhiteListActivityOld.this, "whiteList_removeApp_click");
			System.out.println("======arr_lists===="+arr_lists);
			// An empty selection stops here and sends no request.
			if(arr_lists.size()==0){
				Toast.makeText(AppWhiteListActivityOld.this, "请选择移除数据", Toast.LENGTH_LONG).show();
			}else{
				if (NetworkCheck.isConnect(AppWhiteListActivityOld.this)) {
					setAppList();
				} else {
					Toast.makeText(AppWhiteListActivityOld.this,
							"网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
				}
			}

			break;
		case R.id.img_add:
			FunctionUtil.UmengonEvent(AppWhiteListActivityOld.this, "whiteList_jumpToAdd_click");
			Intent intent = new Intent(AppWhiteListActivityOld.this,
					AppWhiteListAddActivity.class);
			intent.putExtra("child_id", child_id);
			intent.putExtra("child_token", child_token);
			// Request code 1 is the case handled in onActivityResult.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
	/**
	 * Runs after each non-empty load; pull-up loading is switched off, so only pull-down refresh
	 * starts GetDataTask through the UI.
	 */
	private void setListView() {
		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		// 设置上拉加载是否可用
		mPullListView.setPullLoadEnabled(false);
		// 设置滑动到底时是否自动加载
		mPullListView.setScrollLoadEnabled(false);

		mAdapters=new AppWhiteListViewPullToAdapter(mListItemstr,this);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
           public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            	   System.out.println("==========position=========="+position);
                   // Tapping toggles the item; deselecting removes its index, and the Integer is
                   // unboxed so values are compared, e.g. tapping 5 with [2, 5] leaves [2].
                   if(mListItemstr.get(position).isApp_open_type()){
                	    mListItemstr.get(position).setApp_open_type(false);
            			for(int i=0;i<arr_lists.size();i++){
            				if(arr_lists.get(i)==position){
            					arr_lists.remove(i);
            				}
            			}
                   }else{
                   	    mListItemstr.get(position).setApp_open_type(true);
                   	    arr_lists.add(position);
                   }
                   dataChanged();
           }
       });

		// Both directions go through GetDataTask, which waits on a background thread and then acts
		// in onPostExecute.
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
	
	private void dataChanged() {
		mAdapters.notifyDataSetChanged();
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * A time of 0 yields an empty label; otherwise the "yyyy-MM-dd HH:mm:ss" pattern is used.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	
	//获取数据
	private void getAppList() {
		// Posts child_id with type "1"; the reply is routed by the method path passed to
		// initRequestTransit.
		ShowLoadingDialog.showRoundProcessDialog(AppWhiteListActivityOld.this,
				R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit(
				"business/childapplis/getApplist", false);
		request.addPostValue("child_id", child_id);
		request.addPostValue("type", "1");
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}
	
	//设置移除列表
	private void setAppList() {
		ShowLoadingDialog.showRoundProcessDialog(AppWhiteListActivityOld.this,
				R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit(
				"business/childapplis/openApplist", false);
		// One object per selected position, e.g. selection [0, 2] yields two objects, each with
		// open_type "0"; the whole array is URL-encoded with the single-argument encode and sent
		// as "bag_date".
		JSONArray jarr=new JSONArray();
		try{
			for(int i=0;i<arr_lists.size();i++){
				JSONObject jobj=new JSONObject();
				jobj.put("bag_name", mListItemstr.get(arr_lists.get(i)).getApp_bag_name());
				jobj.put("app_name", mListItemstr.get(arr_lists.get(i)).getApp_name());
				jobj.put("open_type", "0");
				jarr.put(jobj);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		System.out.println("=======jarr.toString()========"+jarr.toString());
		String jarr_str = URLEncoder.encode(jarr.toString());
		System.out.println("=======jarr_str========"+jarr_str);
		request.addPostValue("child_id", child_id);
		request.addPostValue("token", child_token);
		request.addPostValue("bag_date", jarr_str);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}
	
	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		// Closes the dialog opened by getAppList or setAppList before parsing.
		ShowLoadingDialog.dismissDialog();

		System.out.println("====requestDidSuccess====method========" + method);
		System.out.println("====requestDidSuccess====result========" + result);

		pareStrData(method, result);

	}

	@Override
	public void requestDidFinished(String method, String result) {
		// Only closes the dialog and logs; no parsing happens here.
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

		// The method path selects the failure message; other paths show nothing.
		if (method.equals("business/childapplis/getApplist")) {
			Toast.makeText(AppWhiteListActivityOld.this, "获取数据失败，请重试", Toast.LENGTH_LONG)
					.show();
		} else if (method.equals("business/childapplis/openApplist")) {
			Toast.makeText(AppWhiteListActivityOld.this, "移除失败，请重试",
					Toast.LENGTH_LONG).show();
		}
	}

	private void pareStrData(String method, String result) {
		// A substring check runs before parsing; a reply missing any of the three keys gets the
		// generic failure toast, and a parsed reply whose returnCode is not "200" shows nothing.
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			JSONObject json;
			try {
				json = new JSONObject(result);
				String desc = json.getString("desc");

				if ("200".equals(json.getString("returnCode"))) {
					if (method.equals("business/childapplis/getApplist")) {
						// The old indices would point into the discarded list, so selection and
						// select-all are reset before rebuilding.
						arr_lists=new LinkedList<Integer>();
						is_set=false;
						item_cb.setChecked(false);
						mListItemstr=new LinkedList<AppWhiteList>();
						JSONArray json_data = json.getJSONArray("data");
						for(int i=0;i<json_data.length();i++){
							AppWhiteList awl=new AppWhiteList();
							awl.setApp_bag_name(json_data.getJSONObject(i).getString("bag_name"));
							// The value is discarded, but getString still throws if the key is
							// missing, which aborts the whole load into the catch; every item
							// starts unselected.
							json_data.getJSONObject(i).getString("open_type");
							String photo=json_data.getJSONObject(i).getString("photo");
							awl.setApp_icon(photo);
							awl.setApp_open_type(false);
							awl.setApp_name(json_data.getJSONObject(i).getString("app_name"));
							mListItemstr.add(awl);
						}
						// An empty list shows the empty layout and hides the bottom bar and list;
						// otherwise both are shown and the adapter is rebuilt.
						if(mListItemstr.size()==0){
							findViewById(R.id.layout_null).setVisibility(View.VISIBLE);
							findViewById(R.id.layout_bom).setVisibility(View.GONE);
							mPullListView.setVisibility(View.GONE);
						}else{
							findViewById(R.id.layout_null).setVisibility(View.GONE);
							findViewById(R.id.layout_bom).setVisibility(View.VISIBLE);
							mPullListView.setVisibility(View.VISIBLE);
							setListView();
						}
					} else if (method.equals("business/childapplis/openApplist")) {
						// Success is judged by the desc text; on success the list is fetched again
						// so the removed entries disappear.
						if(desc.contains("成功")){
							getAppList();
							Toast.makeText(AppWhiteListActivityOld.this,
								"移除成功", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(AppWhiteListActivityOld.this,
									desc, Toast.LENGTH_LONG).show();
						}
						
					} 
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(AppWhiteListActivityOld.this, "加载数据失败，请重试!",
						Toast.LENGTH_LONG).show();
			}

		} else {
			Toast.makeText(AppWhiteListActivityOld.this, "加载数据失败，请重试!",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void setDownloadAction(String position) {
		// An empty string or the literal text "null" means no link; anything else is opened with a
		// VIEW intent.
		if ("".equals(position)||"null".equals(position)) {
			Toast.makeText(AppWhiteListActivityOld.this, "暂无资源", Toast.LENGTH_LONG)
					.show();
		} else {
			Intent i = new Intent("android.intent.action.VIEW",
					Uri.parse(position));
			startActivity(i);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("=======requestCode====="+requestCode);
		switch (requestCode) {
		case 1:
			System.out
				.println("==================接收回调================================");
			System.out.println("--------resultCode-------:" + resultCode);
			System.out.println("--------RESULT_OK-------:" + RESULT_OK);
			// Only an "is_add" value of "1" causes a reload; the checkbox is unchecked either way.
			String is_add = data.getExtras().getString("is_add");
			item_cb.setChecked(false);
		
			if("1".equals(is_add)){
				getAppList();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		FunctionUtil.UmengonResume(AppWhiteListActivityOld.this, "AppWhiteListActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(AppWhiteListActivityOld.this, "AppWhiteListActivity");
	}
	/**
	 * doInBackground only sleeps one second and returns the current list reference; all real work
	 * happens in onPostExecute on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, LinkedList<AppWhiteList>> {
		@Override
		protected LinkedList<AppWhiteList> doInBackground(Void... params) {
			try {
				Thread.sleep(1 * 1000);
			} catch (InterruptedException e) {
			}
			return mListItemstr;
		}

		@Override
		protected void onPostExecute(LinkedList<AppWhiteList> result) {
			// 下拉刷新则重新获取数据
			boolean hasMoreData = true;
			// Pull-down refetches from the server when connected; is_first is cleared at that
			// point.
			if (mIsStart) {
				if (NetworkCheck.isConnect(AppWhiteListActivityOld.this)) {
					is_first = false;
					getAppList();
				} else {
					Toast.makeText(AppWhiteListActivityOld.this, "网络不通，请检查网络再试",
							Toast.LENGTH_LONG).show();
				}
			}
			// 上拉加载则在尾部添加更多数据
			else {
				// With 25 items: pages run 0–9 and 10–19, then end 30 ≥ 25 clamps to 25, copies
				// the whole list and reports no more data; the next pull has start == 25 and shows
				// the "no more data" toast.
				int start = mCurIndex;
				int end = mCurIndex + mLoadDataCount;
				if (start == result.size()) {
					Toast.makeText(AppWhiteListActivityOld.this, "没有更多的数据", Toast.LENGTH_LONG)
							.show();
				} else {
					if (end >= result.size()) {
						end = result.size();
						hasMoreData = false;
						mListItems.clear();
						mListItems.addAll(mListItemstr);
					} else {
						for (int i = start; i < end; ++i) {
							mListItems.add(result.get(i));
						}
					}
					mCurIndex = end;
				}
			}

			// Both refresh states are completed whichever branch ran, so the indicator always
			// stops.
			mAdapters.notifyDataSetChanged();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
