/*
 * Shows the signed-in parent's message list from the server and pages it locally ten at a time,
 * with pull-down to re-fetch, pull-up to show more, and a confirmed delete-all. getMessage and
 * deleteMessage send async POSTs whose replies arrive in requestDidSuccess, which passes them to
 * pareStrData. pareStrData refills mListItemstr, and setListView rebuilds the visible mListItems
 * and adapter from it. GetDataTask reads mIsStart to choose between a new fetch and revealing the
 * next page. mCurIndex tracks how many items are already shown.
 */
package com.norvirio.parentskeeper;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.adapter.MyMessageListViewAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.mode.MyMessageMod;
import com.norvirio.parentskeeper.util.AnimationUtil;
import com.norvirio.parentskeeper.util.CustomDialog;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;
import com.norvirio.parentskeeper.view.ListViewPullToRefreshBase;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息
 */
public class MyMessageActivity extends BaseActivity{
	
	/**
	 * Full message list from the last response; replaced on every parsed response with returnCode
	 * 200.
	 */
	private LinkedList<MyMessageMod> mListItemstr = new LinkedList<MyMessageMod>();
	private ListViewPullToRefresh mPullListView;
	/**
	 * Visible subset that backs the adapter; it starts with at most ten items and grows on each
	 * pull-up.
	 */
	private LinkedList<MyMessageMod> mListItems;
	private ListView mListView;
	/**
	 * Number of extra items revealed per pull-up.
	 */
	private static final int mLoadDataCount = 10;
	private MyMessageListViewAdapter mAdapters;
	private TextView text_mes;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * True after a pull-down and false after a pull-up; a fetch reply rebuilds the list only while
	 * this is true.
	 */
	private boolean mIsStart = true;
	/**
	 * Count of items already shown; setListView resets it to 10.
	 */
	private int mCurIndex = 0;
	/**
	 * The pull-load settings are applied only while this is true; it becomes false on the first
	 * pull-down.
	 */
	private boolean is_first = true;
	/**
	 * Fetches only when a connection is present. Otherwise the list stays empty until a pull-down
	 * retries.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		text_mes = (TextView) findViewById(R.id.text_mes);
		text_mes.setVisibility(View.GONE);
		setListView();
		if (NetworkCheck.isConnect(this)) {
			getMessage();
		} else {
			Toast.makeText(this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
		}
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			AnimationUtil.animationCSXL(this);
			break;

		case R.id.text_clean:
			// Clearing is offered only when there are messages to delete.
			if (mListItemstr.size()!=0) {
				showAlertDialog();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * @方法简介：加载ListView
	 */ 
	private void setListView() {
		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		mPullListView.setVisibility(View.VISIBLE);
		// Later rebuilds after a pull-down keep whatever pull-load settings the view already has.
		if (is_first) {
			mPullListView.setPullLoadEnabled(false);
			mPullListView.setScrollLoadEnabled(true);
		}
		// Set to 10 even with fewer items. With 4 items, a pull-up gets start 10 and end 20, which
		// is at least 4, so end becomes 4 and the whole list is shown.
		mCurIndex = 10;
		mListItems = new LinkedList<MyMessageMod>();
		// For example, 25 fetched items give a first page of items 0 to 9.
		if (mListItemstr.size() >= 10) {
			mListItems.addAll(mListItemstr.subList(0, 10));
		} else {
			mListItems.addAll(mListItemstr);
		}
		mAdapters = new MyMessageListViewAdapter(mListItems, this);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);
		mListView.setDividerHeight(0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				System.out.println("----------------"+position);
				Toast.makeText(MyMessageActivity.this, "第"+position+"个", Toast.LENGTH_LONG).show();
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
	 * Waits one second off the main thread and then hands mListItemstr to onPostExecute, which
	 * runs on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, LinkedList<MyMessageMod>> {

		@Override
		protected LinkedList<MyMessageMod> doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return mListItemstr;
		}
		
		
		@Override
		protected void onPostExecute(LinkedList<MyMessageMod> result) {
			boolean hasMoreData = true;
			// A pull-down starts a real request; the list is refreshed later when pareStrData sees
			// mIsStart still true.
			if (mIsStart) {
				is_first = false;
				if (NetworkCheck.isConnect(MyMessageActivity.this)) {
					is_first = false;
					getMessage();
				} else {
					Toast.makeText(MyMessageActivity.this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
				}
				
				
			}else {
				// With 25 items and mCurIndex 10, items 10 to 19 are added and mCurIndex becomes
				// 20. The next pull-up gets end 30, which is at least 25, so the list is replaced
				// by all 25, mCurIndex becomes 25 and more data is turned off. After that, start
				// equals the size and the no-more-data toast is shown.
				int start = mCurIndex;
				int end = mCurIndex+mLoadDataCount;
				//测试
				System.out.println("========start==========>"+start);
				System.out.println("========end==========>"+end);
				System.out.println("========result.size()==========>"+result.size());
				if (start == result.size()) {
					Toast.makeText(MyMessageActivity.this, "没有更多的数据", Toast.LENGTH_LONG).show();
				} else {
					if (end>=result.size()) {
						end = result.size();
						hasMoreData = false;
						mListItems.clear();
						mListItems.addAll(mListItemstr);					
					}else {
						for(int i=start; i<end; i++){
							mListItems.add(result.get(i));
						}
					}
					mCurIndex = end;
					//测试
					System.out.println("-------mCurIndex------>"+mCurIndex);
				}
				
				
			}
			// Both completion calls run, so whichever of the header or footer was active is reset.
			mAdapters.notifyDataSetChanged();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}
	
	private void setLastUpdateTime(){
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}
	
	private String formatDateTime(long time) {
		// A zero time gives an empty label instead of the 1970 epoch date.
		if(0 == time){
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	/**
	 * @方法简介：获取消息列表
	 */ 
	private void getMessage() {
		ShowLoadingDialog.showRoundProcessDialog(this, R.layout.loading_process_dialog_anim05,true, true);
		// The endpoint path is also the method string passed to the callbacks, which compare
		// against it to tell a fetch from a delete.
		YFHttpRequest request = initRequestTransit("business/messagelog/findmessage", false);
		// Sends the stored user_id value as the parent id.
		request.addPostValue("parents_id", FunctionUtil.readSPstr(this, "user_id"));
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	/**
	 * @方法简介：删除消息内容
	 */ 
	private void deleteMessage() {
		ShowLoadingDialog.showRoundProcessDialog(this, R.layout.loading_process_dialog_anim05,true, true);
		YFHttpRequest request = initRequestTransit("business/messagelog/deleMessage", false);
		request.addPostValue("pid", FunctionUtil.readSPstr(this, "user_id"));
		// Requests removal of every message, which matches the delete-all confirmation text.
		request.addPostValue("mid", "all");
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}
	
	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		// Closes the loading dialog opened when the request started.
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========" + method);
		System.out.println("====requestDidSuccess====result========" + result);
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
		
		// Any method other than the fetch endpoint is treated as the delete request.
		if (method.equals("business/messagelog/findmessage")) {
			Toast.makeText(this, "加载数据失败，请重试", Toast.LENGTH_LONG).show();
		}else {
			Toast.makeText(this, "删除失败，请重试", Toast.LENGTH_LONG).show();
		}
	}
	
/**
 * @方法简介： 解析JSON数据
 * @param method
 * @param result 
 */ 
	private void pareStrData(String method, String result) {
		// A rough substring check; if any of the three keys is missing, the load-failure toast is
		// shown without parsing.
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				// Cleared only on a 200 reply, so a successful delete leaves the list empty.
				if ("200".equals(json.getString("returnCode"))) {
					mListItemstr = new LinkedList<MyMessageMod>();
					if (method.equals("business/messagelog/findmessage")) {
						JSONArray json_data = json.getJSONArray("data");
						for (int i = 0; i < json_data.length(); i++) {
							MyMessageMod mmd = new MyMessageMod();
							mmd.setId(json_data.getJSONObject(i).getString("id"));
							mmd.setPid(json_data.getJSONObject(i).getString("pid"));
							mmd.setCid(json_data.getJSONObject(i).getString("cid"));
							mmd.setLog_text(json_data.getJSONObject(i).getString("log_text"));
							mmd.setCreate_time(json_data.getJSONObject(i).getString("create_time"));
							mmd.setChildname(json_data.getJSONObject(i).getString("childname"));
									
							mListItemstr.add(mmd);
						}
						// If a pull-up has set mIsStart to false before the reply arrives,
						// mListItemstr is replaced but the view is not rebuilt.
						if (mIsStart) {
							setListView();
						}
						
					}else {
						Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
						// Rebuilds the view from the list that was just emptied.
						setListView();
					}

				} else {
					Toast.makeText(this, desc,
							Toast.LENGTH_LONG).show();
				}
				// An empty list after any parsed reply hides the list and shows the text_mes
				// placeholder instead.
				if (mListItemstr.size() == 0) {
					Toast.makeText(this, desc, Toast.LENGTH_LONG).show();
					text_mes.setVisibility(View.VISIBLE);
					if (mPullListView != null) {
						mPullListView.setVisibility(View.GONE);
					}
				}else {
					text_mes.setVisibility(View.GONE);
					mPullListView.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				// On malformed JSON the stack trace is only printed, and the views stay as they
				// were.
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "加载数据失败，请重试",
					Toast.LENGTH_LONG).show();
		}
	
	}
	/**
	 * @方法简介：确认是否删除所有消息
	 */ 
	public void showAlertDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("确定要删除所有消息吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The dialog closes before the delete request starts its own loading dialog.
				deleteMessage();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();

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
		// Back finishes without the exit animation that img_back plays. false is returned for
		// every key, so no key is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
