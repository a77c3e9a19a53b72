/*
 * Lists each child's installed and latest version from a seleversion reply and lets the user
 * upgrade a single child. setView parses the reply into mListItemstr, and setListView copies it
 * into mListItems, which backs the adapter. The adapter calls setUpgradeAction through the
 * ITFPayUpgrade interface to send a promote request. A promote success refetches seleversion for
 * the ids in mListItems, and that reply runs setView again, rebuilding the list and adapter.
 * Pull-down refresh also ends in that refetch, by way of GetDataTask.
 */
package com.norvirio.parentskeeper;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.adapter.VerChildListViewPullToAdapter;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.HttpJsonParseManager;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.mode.VersionChildList;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;
import com.norvirio.parentskeeper.view.ListViewPullToRefreshBase;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionChildListActivity extends Activity implements VerChildListViewPullToAdapter.ITFPayUpgrade{

	private TextView text_null;
	private ListViewPullToRefresh mPullListView;
	private ListView mListView;
	/**
	 * mListItemstr holds the full parsed list; mListItems holds the items bound to the adapter.
	 */
	private LinkedList<VersionChildList> mListItems, mListItemstr;
	private VerChildListViewPullToAdapter mAdapters;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Chooses the GetDataTask branch: true refetches from the network, false appends the next
	 * page.
	 */
	private boolean mIsStart = true;
	/**
	 * mCurIndex is the next index to append from mListItemstr; mLoadDataCount is the page size.
	 */
	private int mCurIndex = 0, mLoadDataCount = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version_child_list);
		initView();
		// The seleversion reply forwarded by VersionActivity.
		result = getIntent().getStringExtra("result");
		try {
			setView(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		text_null = (TextView) findViewById(R.id.text_null);
	}

	private String result = "";
	private void setView(String results) throws JSONException {
		mListItemstr = new LinkedList<VersionChildList>();
		// The parser's list replaces the empty list created on the line above.
		mListItemstr = new HttpJsonParseManager().getVersionChildList(results);
		// With no items the list view is never set up; only text_null is shown.
		if (mListItemstr.size() == 0) {
			Toast.makeText(VersionChildListActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
			text_null.setVisibility(View.VISIBLE);
		} else {
			text_null.setVisibility(View.GONE);
			setListView();
		}
	}

	/**
	 * 设置子端版本
	 */
	private void setChildVersion(String token, String childid, String verid) {
		if (!NetworkCheck.isConnect(VersionChildListActivity.this)) {
			Toast.makeText(VersionChildListActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
			return;
		}
		IntentManager intMan = new IntentManager();
		intMan.setChildVersion(VersionChildListActivity.this, token, childid, verid, listener);
	}

	/**
	 * 获取子端列表
	 */
	private void getChildVersionList() {
		// Joins the displayed ids with commas and no trailing comma, e.g. ids 3 and 7 give "3,7".
		// This needs mListItems, which setListView creates.
		String childList = "";
		for (int i = 0; i < mListItems.size(); i++) {
			if (i == mListItems.size()-1) {
				childList = childList + mListItems.get(i).getId();
			} else {
				childList = childList + mListItems.get(i).getId() + ",";
			}
		}
		if (!NetworkCheck.isConnect(VersionChildListActivity.this)) {
			Toast.makeText(VersionChildListActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
			return;
		}
		IntentManager intMan = new IntentManager();
		intMan.getChildVersionList(VersionChildListActivity.this, childList, listener);
	}

	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {
		@Override
		public void requestDidSuccess(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========" + method);
			System.out.println("====requestDidSuccess====result========" + result);
			pareStr(method, result);
		}

		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========" + method);
		}

		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidFailed====method========" + method);
			System.out.println("====requestDidFailed====result========" + result);
			Toast.makeText(VersionChildListActivity.this, "获取数据失败，请检测网络之后重试", Toast.LENGTH_LONG).show();
		};
	};

	/**
	 * 解析
	 * 
	 * @param result
	 */
	private void pareStr(String method, String result) {
		System.out.println("==================pareStr()===============");
		if (result.contains("returnCode") && result.contains("data") && result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				if ("200".equals(json.getString("returnCode"))) {
					if (method.equals("business/version/seleversion")) {
						// Runs setView again, which builds a new mListItems and a new adapter.
						setView(result);
					} else if (method.equals("business/version/promote")) {
						Toast.makeText(VersionChildListActivity.this, "升级成功", Toast.LENGTH_LONG).show();
						// Refetches so the shown versions reflect the upgrade.
						getChildVersionList();
					}
				} else {
					Toast.makeText(VersionChildListActivity.this, desc, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(VersionChildListActivity.this, "获取数据失败，请检测网络之后重试", Toast.LENGTH_LONG).show();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	private class GetDataTask extends AsyncTask<Void, Void, LinkedList<VersionChildList>> {

		@Override
		protected LinkedList<VersionChildList> doInBackground(Void... params) {
			try {
				// Waits one second on the background thread, then returns mListItemstr unchanged
				// to onPostExecute.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return mListItemstr;
		}

		@Override
		protected void onPostExecute(LinkedList<VersionChildList> result) {
			int start = 0, end = 0;
			boolean hasMoreData = true;
			// Pull-down resets mCurIndex to 10 and starts a network refetch; the list changes
			// later, when that reply reaches pareStr.
			if (mIsStart) {
				mCurIndex = 10;
				getChildVersionList();
			} else {
				// Appends indices start to end-1, capped at the list size. With size 23 and
				// mCurIndex 20, end is 30, which becomes 23; items 20 to 22 are added and
				// hasMoreData becomes false.
				start = mCurIndex;
				end = mCurIndex + mLoadDataCount;
				if (end >= result.size()) {
					end = result.size();
					hasMoreData = false;
				}
				for (int i = start; i < end; i++) {
					mListItems.add(result.get(i));
				}
				mCurIndex = end;
			}

			// Both refresh indicators are completed whichever direction triggered the task.
			mAdapters.notifyDataSetChanged();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}

	private void setListView() {
		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(false);

		// mCurIndex starts at the page size, while every parsed item is copied into mListItems in
		// one go.
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<VersionChildList>();
		mListItems.addAll(mListItemstr.subList(0, mListItemstr.size()));
		mAdapters = new VerChildListViewPullToAdapter(mListItems, VersionChildListActivity.this);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);

		mListView.setFadingEdgeLength(0);
		mListView.setDividerHeight(0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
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

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label rather than the 1970 date.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	@Override
	public void setUpgradeAction(int position) {
		// Versions are trimmed before comparison so that surrounding spaces do not affect
		// changeChildVer.
		String version_bd = mListItems.get(position).getVersion_bd().trim();
		String version_wl = mListItems.get(position).getVersion_wl().trim();
		if (FunctionUtil.changeChildVer(VersionChildListActivity.this,  version_bd,version_wl)) {
			// Upgrades one child with its own token, id and version_child_id.
			setChildVersion(mListItems.get(position).getToken(), mListItems.get(position).getId(), mListItems
					.get(position).getVersion_child_id());
		}else{
			Toast.makeText(VersionChildListActivity.this, "亲，当前孩子端已是最新版了哦", Toast.LENGTH_LONG).show();
		}
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
		// Back finishes the activity but returns false, so the key is not reported as consumed,
		// unlike in VersionActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

}
