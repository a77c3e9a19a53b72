/*
 * Shows a child's subject settings screen and asks the server for the child's course list.
 * onCreate binds the summary text views, reads child_id from the launching intent, and then posts
 * it to the course-list endpoint behind a loading dialog. Each of the three response callbacks
 * dismisses that dialog. On success, the reply is checked for its envelope fields, and a
 * "child_contetx" flag is written to shared preferences when returnCode is "200". A
 * pull-to-refresh list shows mListItemstr one page of mLoadDataCount items at a time. Pull-up
 * appends the next page from mListItems, and pull-down sends the server request again.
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

import com.norvirio.parentskeeper.adapter.SubjectSetListViewAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.mode.SubjectSetList;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;
import com.norvirio.parentskeeper.view.ListViewPullToRefreshBase;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class StudySubjectSetActivity extends BaseActivity {
	private TextView text_name, text_point, text_point_s, text_ture_subject,
			text_false_subject, text_all_subject;

	private ListViewPullToRefresh mPullListView;
	/**
	 * Adapter over mListItems, so the list must be changed in place and then notified through
	 * dataChanged.
	 */
	private SubjectSetListViewAdapter mAdapters;
	/**
	 * mListItems is the visible prefix that backs the adapter, and mListItemstr is the full set
	 * that paging reads from.
	 */
	private LinkedList<SubjectSetList> mListItems;
	private LinkedList<SubjectSetList> mListItemstr;
	private static final int mLoadDataCount = 10;
	private ListView mListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Set by the refresh listener so GetDataTask knows whether the user pulled down (true) or
	 * pulled up (false).
	 */
	private boolean mIsStart = true;
	/**
	 * Count of mListItemstr entries already shown, which is where the next page starts.
	 */
	private int mCurIndex = 0;
	/**
	 * setListView turns on scroll loading only while this is true, and a connected pull-down
	 * clears it.
	 */
	private boolean is_first = true;
	private String child_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_subject_set);
		// initView needs the layout set just above, and getData must run before setDate so that
		// child_id is filled before it is posted.
		initView();
		getData();
		setDate();
	}


	private void getData() {
		// If the intent has no "child_id" extra, getStringExtra returns null, and that null is
		// what setDate posts.
		child_id = getIntent().getStringExtra("child_id");
	}


	private void initView() {
		text_name = (TextView) findViewById(R.id.text_name);
		text_point = (TextView) findViewById(R.id.text_point);
		text_point_s = (TextView) findViewById(R.id.text_point_s);
		text_ture_subject = (TextView) findViewById(R.id.text_ture_subject);
		text_false_subject = (TextView) findViewById(R.id.text_false_subject);
		text_all_subject = (TextView) findViewById(R.id.text_all_subject);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.layout_check_subject:
			// Both subject layouts open a new instance of this same activity.
			startActivity(new Intent(StudySubjectSetActivity.this,
					StudySubjectSetActivity.class));
			break;
		case R.id.layout_set_subject:
			startActivity(new Intent(StudySubjectSetActivity.this,
					StudySubjectSetActivity.class));
			break;
		default:
			break;
		}
	}

	private void setDate() {
		// The dialog shown here is dismissed in requestDidSuccess, requestDidFinished or
		// requestDidFailed.
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);

		YFHttpRequest request = initRequestTransit(
				"business/course/getCourselis", false);
		request.addPostValue("childid", child_id);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========" + method);
		System.out.println("====requestDidSuccess====result========" + result);
		pareStrUpdatetype(method, result);
	}

	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out
				.println("====requestDidFinished====method========" + method);
		System.out
				.println("====requestDidFinished====result========" + result);
	}

	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFailed====method========" + method);
		System.out.println("====requestDidFailed====result========" + result);
		Toast.makeText(StudySubjectSetActivity.this, "获取数据失败，请重试",
				Toast.LENGTH_LONG).show();
	}

	private void pareStrUpdatetype(String method, String result) {
		// A plain substring test runs before parsing, so a reply missing any of the three key
		// names gets the failure toast without a JSON parse.
		if (!result.contains("returnCode") || !result.contains("data")
				|| !result.contains("desc")) {
			Toast.makeText(StudySubjectSetActivity.this, "获取数据失败，请重试",
					Toast.LENGTH_LONG).show();
			return;
		}

		JSONObject json;
		try {
			json = new JSONObject(result);
			String desc = json.getString("desc");
			// returnCode is compared as text, so only "200" counts as success; any other code
			// shows the server's desc message.
			if ("200".equals(json.getString("returnCode"))) {
				FunctionUtil.writeSPstr(StudySubjectSetActivity.this,
						"child_contetx", "1");
			} else {
				Toast.makeText(StudySubjectSetActivity.this, desc,
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setListView() {
		mPullListView = (ListViewPullToRefresh) this.findViewById(R.id.lstv);

		if (is_first) {
			mPullListView.setPullLoadEnabled(false);
			mPullListView.setScrollLoadEnabled(true);
		}

		// Show only the first page of items at first
		mCurIndex = mLoadDataCount;
		// With 25 stored items, the first 10 (indexes 0–9) are copied and mCurIndex becomes 10.
		// With 4 items, all 4 are copied, but mCurIndex is still 10.
		this.mListItems = new LinkedList<SubjectSetList>();
		if (mListItemstr.size() >= mLoadDataCount) {
			mListItems.addAll(mListItemstr.subList(0, mLoadDataCount));
		} else {
			mListItems.addAll(mListItemstr);
		}

		mAdapters = new SubjectSetListViewAdapter(mListItems,
				StudySubjectSetActivity.this);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				System.out.println("==========position==========" + position);
			}
		});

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
						// Pull-up is paged locally from mListItemstr and does not contact the
						// server.
						mIsStart = false;
						new GetDataTask().execute();
					}
				});

		setLastUpdateTime();
	}

	private void dataChanged() {
		mAdapters.notifyDataSetChanged();
	}

	/**
	 * Waits one second off the UI thread and then hands mListItemstr to onPostExecute, which runs
	 * on the UI thread and may touch the views.
	 */
	private class GetDataTask extends
			AsyncTask<Void, Void, LinkedList<SubjectSetList>> {
		@Override
		protected LinkedList<SubjectSetList> doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}

			return mListItemstr;
		}

		@Override
		protected void onPostExecute(LinkedList<SubjectSetList> result) {
			boolean result_bolean = true;
			if (mIsStart) {
				// Pull-down fetches again only when NetworkCheck reports a connection; otherwise a
				// toast asks the user to check the network.
				if (NetworkCheck.isConnect(StudySubjectSetActivity.this)) {
					is_first = false;
					setDate();
				} else {
					Toast.makeText(StudySubjectSetActivity.this,
							"网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
				}
			} else {

				int start = mCurIndex;
				int end = start + mLoadDataCount;

				// Paging through 25 items: start=10, end=20 appends indexes 10–19 and sets
				// mCurIndex to 20. Next, end=30 is clipped to 25, the whole list is copied in, and
				// mCurIndex becomes 25. After that, start equals the size and the "no more data"
				// toast is shown.
				if (start == result.size()) {
					Toast.makeText(StudySubjectSetActivity.this, "没有更多的数据",
							Toast.LENGTH_LONG).show();
					result_bolean = true;
				} else {

					if (end >= result.size()) {
						end = result.size();
						result_bolean = false;

						// On the last page the list is rebuilt from the full set instead of
						// appended. In the 4-item case, start=10 differs from 4, so end is clipped
						// to 4 and mCurIndex drops to 4.
						mListItems.clear();
						mListItems.addAll(mListItemstr);

					} else {
						for (int i = start; i < end; i++) {
							mListItems.add(result.get(i));
						}
					}

					mCurIndex = end;
				}
			}

			dataChanged();
			// Both completion calls run whichever direction was pulled, so any indicator that is
			// showing gets stopped.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(result_bolean);
			setLastUpdateTime();

			super.onPostExecute(result);
		}
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero timestamp yields an empty label instead of the epoch date.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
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
		// Back finishes the activity and consumes the key event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
