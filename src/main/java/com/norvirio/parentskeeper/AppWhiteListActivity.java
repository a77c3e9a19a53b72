/*
 * Shows a child's app whitelist fetched from a server, lets the user select entries and ask the
 * server to remove them, and opens a separate screen to add apps. onCreate reads child_id and
 * child_token, then initView leads to getAppList, which posts asynchronously; the reply reaches
 * requestDidSuccess and then pareStrData, which rebuilds mListItemstr, clears the selection and
 * builds the list through setListView. Selection lives in two places that must stay in step: each
 * item's open-type flag, which the list shows, and arr_lists, which holds positions. setAppList
 * reads those positions to build the removal payload. A successful removal, or a return from the
 * add screen with is_add "1", triggers a refetch.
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

//应用白名单
public class AppWhiteListActivity extends BaseActivity implements BouEduListViewPullToAdapter.IntEdica{
	
	private ListViewPullToRefresh mPullListView;
	private ListView mListView;
	private AppWhiteListViewPullToAdapter mAdapters;
	
	private LinkedList<AppWhiteList> mListItems;
	/**
	 * List behind the adapter; every successful fetch replaces it with a new object, which is why
	 * setListView builds a new adapter each time.
	 */
	private LinkedList<AppWhiteList> mListItemstr;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * True after a pull down and false after a pull up; GetDataTask reads it to choose between
	 * refetching and paging.
	 */
	private boolean mIsStart = true;
	private static final int mLoadDataCount = 10;
	/**
	 * Index where the next pull-up page starts, advanced by mLoadDataCount per page.
	 */
	private int mCurIndex = 0;
	
	private boolean is_first=true;
	/**
	 * Whether select-all is on; btn_bom_choose toggles it and each fetch resets it.
	 */
	private boolean is_set=false;
	private String child_id="";
	private String child_token="";
	/**
	 * Positions in mListItemstr that are currently selected; setAppList turns each one into a
	 * removal entry.
	 */
	private LinkedList<Integer> arr_lists=new LinkedList<Integer>();
	private CheckBox item_cb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_white_list);
		
		child_id=getIntent().getStringExtra("child_id");
		child_token=getIntent().getStringExtra("child_token");
		
		initView();
	}
		
	private void setTestData() {
		mListItemstr=new LinkedList<AppWhiteList>();
		getAppList();
	}
	
	private void initView() {
		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		item_cb=(CheckBox)findViewById(R.id.item_cb);
		item_cb.setChecked(false);
		
		setTestData();
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_back:
			finish();
			break;
			
		// Toggles select-all. Turning it off clears every flag and empties arr_lists; turning it
		// on sets every flag and records each index, so three items give [0, 1, 2].
		case R.id.btn_bom_choose:
			if(is_set){
				is_set=false;
				item_cb.setChecked(false);
				for(int i=0;i<mListItemstr.size();i++){
					mListItemstr.get(i).setApp_open_type(false);
				}
				// arr_lists is rebuilt rather than edited, so no stale positions survive the
				// toggle.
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
		// Removal runs only with at least one selected position and a live connection.
		case R.id.btn_bom_delete:
			//移除
			FunctionUtil.UmengonEvent(this, "whiteList_removeApp_click");
			System.out.println("======arr_lists===="+arr_lists);
			if(arr_lists.size()!=0){
				if(NetworkCheck.isConnect(AppWhiteListActivity.this)){
					setAppList();
				}else{
					Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(this, "请选择移除数据", Toast.LENGTH_LONG).show();
			}
			break;
			
		case R.id.img_add:
			//添加
			FunctionUtil.UmengonEvent(this, "whiteList_jumpToAdd_click");
			Intent intent = new Intent(this, AppWhiteListAddActivity.class);
			intent.putExtra("child_id", child_id);
			intent.putExtra("child_token", child_token);
			// Request code 1 matches the case handled in onActivityResult.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs after each non-empty fetch. Pull-up and scroll loading are turned off, so only
	 * pull-down refresh is reachable from the UI.
	 */
	private void setListView() {
		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(false);
	
		mAdapters=new AppWhiteListViewPullToAdapter(mListItemstr, this);
		
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		/**
		 * 关闭listview渐变边缘效果
		 * */
		mListView.setFadingEdgeLength(0);
		/**
		 * 设置item点击监听，切换选中状态
		 * */ 
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				System.out.println("==========position=========="+position);
				if(mListItemstr.get(position).isApp_open_type()){
					mListItemstr.get(position).setApp_open_type(false);
					for(int i=0;i<arr_lists.size();i++){
						// The stored Integer is unboxed, so this compares values and drops a
						// matching entry when the item is deselected.
						if(arr_lists.get(i)==position){
							arr_lists.remove(i);
						}
					}
				}else{
					mListItemstr.get(position).setApp_open_type(true);
					// Selecting appends the position, keeping arr_lists in step with the flag set
					// just above.
					arr_lists.add(position);
				}
				
				dataChanged();
			}
		});
		
		
			mPullListView.setOnRefreshListener(new ListViewPullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(ListViewPullToRefreshBase<ListView> refreshView) {
				mIsStart = true;
				new GetDataTask().execute();
			}
			@Override
			public void onPullUpToRefresh(ListViewPullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				
				new GetDataTask().execute();
			}
		});
		
		setLastUpdateTime();
		
	}   
	
	
	/**
	 * Uses the adapter created in setListView, so it needs a prior non-empty fetch.
	 */
	private void dataChanged() {
		mAdapters.notifyDataSetChanged();
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}
	
	/**
	 * A time of 0 gives an empty label; any other time is formatted with mDateFormat.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	
	/**
	 * doInBackground only sleeps for one second and hands back the current list; onPostExecute
	 * does the real work on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, LinkedList<AppWhiteList>> {

		@Override
		protected LinkedList<AppWhiteList> doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return mListItemstr;
		}

		@Override
		protected void onPostExecute(LinkedList<AppWhiteList> result) {
			boolean hasMoreData = true;
			if (mIsStart) {
				boolean isCon = NetworkCheck.isConnect(AppWhiteListActivity.this);
				if (isCon){
					// Pull down refetches from the server only when connected; otherwise it shows
					// a toast and the list stays as it is.
					is_first=false;
					getAppList();
				}else{
					Toast.makeText(AppWhiteListActivity.this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
				}
			} else {
				// Pages through result. With 25 items and mCurIndex 0, items 0 to 9 are appended
				// and mCurIndex becomes 10. At 20, end 30 is clamped to 25, hasMoreData becomes
				// false and the whole list is copied.
				int start = mCurIndex;
				int end = mCurIndex + mLoadDataCount;

				// There is the last page
				if (start == result.size()) {
					Toast.makeText(AppWhiteListActivity.this,"没有更多的数据", Toast.LENGTH_LONG).show();
				} else {
					if (end >= result.size()) {
						end = result.size();
						hasMoreData = false;
						mListItems.clear();
						mListItems.addAll(mListItemstr);
					} else {
						// Append data to list
						for (int i = start; i < end; ++i) {
							mListItems.add(result.get(i));
						}
					}
					mCurIndex = end;
				}
			}
			// Call onRefreshComplete when the list has been refreshed.
			mAdapters.notifyDataSetChanged();
			// Both completion calls run whichever direction started the refresh, so either
			// indicator stops.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * The reply is matched by this method path in the request callbacks. Type "1" is sent as a
	 * fixed value.
	 */
	private void getAppList() {
			ShowLoadingDialog.showRoundProcessDialog(this,R.layout.loading_process_dialog_anim05,true,true);
			YFHttpRequest request = initRequestTransit("business/childapplis/getApplist",false);
			request.addPostValue("child_id", child_id);
			request.addPostValue("type", "1");
			request.setRequestMethod("HTTPS_POST");
			request.asyncStart();
		}
	
	/**
	 * Builds one JSON object per selected position, each with open_type "0". For example,
	 * arr_lists [2] sends only the item at index 2. The array is URL-encoded with the platform
	 * default charset and posted as bag_date together with child_id and token.
	 */
	private void setAppList() { 
		ShowLoadingDialog.showRoundProcessDialog(this, R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit("business/childapplis/openApplist",false);

		JSONArray jarr = new JSONArray();
		try {
			for(int i = 0; i < arr_lists.size(); i++){
				JSONObject jobj = new JSONObject();
				jobj.put("bag_name", mListItemstr.get(arr_lists.get(i)).getApp_bag_name());
				jobj.put("app_name", mListItemstr.get(arr_lists.get(i)).getApp_name());
				jobj.put("open_type", "0");
				jarr.put(jobj);
			}
		} catch (JSONException e) {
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
		// Each callback dismisses the loading dialog inside a try, so an exception from the
		// dismissal cannot stop the rest of the handling.
		super.requestDidSuccess(method, result);
		try {
			ShowLoadingDialog.dismissDialog();
		} catch (Exception e) {}
		System.out.println("====requestDidSuccess====method========"+method);
		System.out.println("====requestDidSuccess====result========"+result);
		pareStrData(method,result);
	}
	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		try {
			ShowLoadingDialog.dismissDialog();
		} catch (Exception e) {}
		System.out.println("====requestDidFinished====method========"+method);
		System.out.println("====requestDidFinished====result========"+result);
	}
	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		try {
			ShowLoadingDialog.dismissDialog();
		} catch (Exception e) {}
		System.out.println("====requestDidFailed====method========"+method);
		System.out.println("====requestDidFailed====result========"+result);
		// The failure message is chosen by which request failed.
		if(method.equals("business/childapplis/getApplist")){
			Toast.makeText(this, "获取数据失败，请重试", Toast.LENGTH_LONG).show();
		}else if(method.equals("business/childapplis/openApplist")){
			Toast.makeText(this, "移除失败，请重试", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Parses the body only when it contains the three expected keys as text. Only a returnCode of
	 * "200" acts; any other code is ignored without a message.
	 */
	private void pareStrData(String method,String result) {
		if(result.contains("returnCode")&&result.contains("data")&&result.contains("desc")){
			try {
				JSONObject json=new JSONObject(result);
				String desc=json.getString("desc");
				if("200".equals(json.getString("returnCode"))){
					if(method.equals("business/childapplis/getApplist")){
						// A fresh fetch clears the selection and select-all, so old positions
						// never point into the new list.
						arr_lists=new LinkedList<Integer>();
						is_set=false;
						item_cb.setChecked(false);
						mListItemstr=new LinkedList<AppWhiteList>();
						JSONArray json_data=json.getJSONArray("data");
						for(int i=0;i<json_data.length();i++){
							AppWhiteList awl=new AppWhiteList();
							awl.setApp_bag_name(json_data.getJSONObject(i).getString("bag_name"));
							// open_type is read but not stored; getString still throws if the key
							// is missing, and that exception ends the whole parse in the catch
							// below.
							json_data.getJSONObject(i).getString("open_type");
							String photo=json_data.getJSONObject(i).getString("photo");
							awl.setApp_icon(photo);
							awl.setApp_open_type(false);
							awl.setApp_name(json_data.getJSONObject(i).getString("app_name"));
							
							mListItemstr.add(awl);
						}
						// An empty result hides the list and the bottom bar and shows the empty
						// layout instead.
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
					}else if(method.equals("business/childapplis/openApplist")){
						// Success is detected from desc containing "成功"; the app then refetches so
						// the list reflects the removal.
						if(desc.contains("成功")){
							getAppList();
							Toast.makeText(this, "移除成功",Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(this, desc, Toast.LENGTH_LONG).show();
						}
						
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void setDownloadAction(String position) {
		if(!"".equals(position) && !"null".equals(position)){
			Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(position));   
			startActivity(i);
		}else{
			Toast.makeText(this, "暂无资源", Toast.LENGTH_LONG).show();
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("=======requestCode====="+requestCode);
		switch (requestCode) {
		case 1:
			System.out.println("==================接收回调================================");
			System.out.println("--------resultCode-------:"+resultCode);
			System.out.println("--------RESULT_OK-------:"+RESULT_OK);
			// Reads the add screen's is_add extra; the list is refetched only when it equals "1".
			String is_add=data.getExtras().getString("is_add");  
			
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
		//umeng用于获取时长
		FunctionUtil.UmengonResume(this, "AppWhiteListActivity");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//umeng用于获取时长
		FunctionUtil.UmengonPause(this, "AppWhiteListActivity");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	
}
