/*
 * Shows a scrollable list of education apps fetched from the server and opens an app's link when
 * it is tapped or its download action fires. onCreate posts one request, and requestDidSuccess
 * hands the JSON to pareStrData_app, which fills mListItemstr_app with every returned item.
 * setListView_app then shows the first ten of them through mListItems_app. Scrolling to the bottom
 * or pulling down runs GetDataTask_app. mIsStart_app decides whether the task re-requests from the
 * server (pull-down) or appends the next ten cached items (scroll). Until the first successful
 * response, mPullListView_app and mAdapters_app are not yet assigned.
 */
package com.norvirio.parentskeeper;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.norvirio.parentskeeper.adapter.BouEduListViewPullToAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.mode.EducationAPP;
import com.norvirio.parentskeeper.util.AnimationUtil;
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

public class BoutiqueEducationActivity extends BaseActivity implements BouEduListViewPullToAdapter.IntEdica {

	/**
	 * Page size used both for the initial slice in setListView_app and for each scroll-load step.
	 */
	private static final int mLoadDataCount_app = 10;
	private SimpleDateFormat mDateFormat_app = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Full parsed result of the last response with returnCode 200; the paging task reads from it,
	 * and it is null before any such response.
	 */
	private LinkedList<EducationAPP> mListItemstr_app;
	/**
	 * Visible subset that backs the adapter; it is changed in place so that notifyDataSetChanged
	 * picks up the change.
	 */
	private LinkedList<EducationAPP> mListItems_app;
	/**
	 * True for the initial load and for pull-down, false for scroll-load; pareStrData_app rebuilds
	 * the list view only while it is true.
	 */
	private boolean mIsStart_app = true;
	private ListViewPullToRefresh mPullListView_app;
	private BouEduListViewPullToAdapter mAdapters_app;
	private ListView mListView_app;
	/**
	 * Number of cached items already shown; the next scroll-load starts at this index.
	 */
	private int mCurIndex_app = 0;
	/**
	 * Cleared on the first pull-down, so later rebuilds leave the pull/scroll load flags as they
	 * were first set.
	 */
	private boolean is_first_app = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boutique_education);

		// When offline no request is made, so setListView_app never runs and the list stays empty.
		if (NetworkCheck.isConnect(BoutiqueEducationActivity.this)) {
			getNewsList_app("0");
		} else {
			Toast.makeText(BoutiqueEducationActivity.this, "网络不通，请检查网络再试",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			AnimationUtil.animationCSXL(BoutiqueEducationActivity.this);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs after each successful parse, creating a new visible list and adapter rather than
	 * updating the old ones. For 23 cached items it shows items 0 to 9 and sets mCurIndex_app to
	 * 10.
	 */
	private void setListView_app() {

		mPullListView_app = (ListViewPullToRefresh) findViewById(R.id.lstv_app);

		if (is_first_app) {
			mPullListView_app.setPullLoadEnabled(false);// 设置没有上拉加载功能
			mPullListView_app.setScrollLoadEnabled(true);
		}
		// Set to 10 even when fewer items exist. With 7 items, the next scroll-load sees start 10
		// ≠ 7 and end 20 ≥ 7, so it copies all 7 and reports no more data.
		mCurIndex_app = mLoadDataCount_app;
		mListItems_app = new LinkedList<EducationAPP>();
		if (mListItemstr_app.size() >= mLoadDataCount_app) {
			mListItems_app.addAll(mListItemstr_app.subList(0,
					(mLoadDataCount_app)));
		} else {
			mListItems_app.addAll(mListItemstr_app);
		}
		mAdapters_app = new BouEduListViewPullToAdapter(mListItems_app,
				BoutiqueEducationActivity.this);
		mListView_app = mPullListView_app.getRefreshableView();
		mListView_app.setAdapter(mAdapters_app);
		mListView_app.setFadingEdgeLength(0);// 消除上下阴影

		// position indexes mListItems_app because that list backs the adapter.
		mListView_app.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {

				System.out.println("----------------" + position);
				String url = mListItems_app.get(position).getLink();
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);

			}
		});

		// Both directions run the same task; the mIsStart_app value set here tells onPostExecute
		// which path to take.
		mPullListView_app
				.setOnRefreshListener(new ListViewPullToRefreshBase.OnRefreshListener<ListView>() {
					public void onPullDownToRefresh(
							ListViewPullToRefreshBase<ListView> refreshView) {
						mIsStart_app = true;
						new GetDataTask_app().execute();
					}

					public void onPullUpToRefresh(
							ListViewPullToRefreshBase<ListView> refreshView) {
						mIsStart_app = false;
						new GetDataTask_app().execute();
					}
				});

		setLastUpdateTime();

	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView_app.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {

		// A zero timestamp yields an empty label instead of the 1970 epoch date.
		if (0 == time) {
			return "";
		}

		return mDateFormat_app.format(new Date(time));
	}

	private void getNewsList_app(String number) {
		// The dialog opened here is dismissed by whichever of the three request callbacks runs.
		ShowLoadingDialog.showRoundProcessDialog(BoutiqueEducationActivity.this,
				R.layout.loading_process_dialog_anim05, true, true);

		YFHttpRequest request = initRequestTransit("api/app/getList", false);
		request.addPostValue("phone", FunctionUtil.readSPstr(
				BoutiqueEducationActivity.this, "user_name"));
		request.addPostValue("phoneType", "1");
		// Requests up to 100 rows in one call; paging into tens happens locally from the cache.
		request.addPostValue("pageSize", "100");
		request.addPostValue("number", number);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();

		System.out.println("====requestDidSuccess====method========" + method);
		System.out.println("====requestDidSuccess====result========" + result);

		// Only the success callback parses; the finished and failed callbacks just dismiss the
		// dialog and log.
		pareStrData_app(method, result);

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
		Toast.makeText(BoutiqueEducationActivity.this, "加载数据失败，请重试",
				Toast.LENGTH_LONG).show();
	}

	private void pareStrData_app(String method, String result) {
		// All three keys must appear as substrings before JSON parsing is attempted; otherwise a
		// failure toast is shown.
		if (result.contains("returnCode")
				&& result.contains("data")
				&& result.contains("desc")
				) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");

				if ("200".equals(json.getString("returnCode"))) {
					// The cache is replaced before the loop, so a JSONException on a missing field
					// leaves only the items parsed so far.
					mListItemstr_app = new LinkedList<EducationAPP>();
					JSONArray json_data = json.getJSONArray("data");
					for (int i = 0; i < json_data.length(); i++) {
						EducationAPP eduapp = new EducationAPP();
						eduapp.setId(json_data.getJSONObject(i).getString("id"));
						eduapp.setDownNum(json_data.getJSONObject(i).getString(
								"downNum"));
						eduapp.setIcon(json_data.getJSONObject(i).getString(
								"icon"));
						eduapp.setLink(json_data.getJSONObject(i).getString(
								"link"));
						eduapp.setTheme(json_data.getJSONObject(i).getString(
								"theme"));
						eduapp.setName(json_data.getJSONObject(i).getString(
								"name"));
						eduapp.setScore(json_data.getJSONObject(i).getString(
								"score"));
						eduapp.setDescr(json_data.getJSONObject(i).getString(
								"descr"));
						eduapp.setDevelopers(json_data.getJSONObject(i)
								.getString("developers"));
						eduapp.setType(json_data.getJSONObject(i).getString(
								"type"));
						eduapp.setSize(json_data.getJSONObject(i).getString(
								"size"));
						eduapp.setPublishTime(json_data.getJSONObject(i)
								.getString("publishTime"));
						mListItemstr_app.add(eduapp);

					}

					// Requests start only from onCreate or the pull-down path, both with
					// mIsStart_app true, so every 200 response rebuilds the view.
					if (mIsStart_app) {
						setListView_app();
					}
				}
				
				// Shows the server's desc when no cache exists yet or the returned list is empty.
				if (mListItemstr_app == null || mListItemstr_app.size() == 0) {
					Toast.makeText(BoutiqueEducationActivity.this, desc,
							Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(BoutiqueEducationActivity.this, "加载数据失败，请重试",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Waits one second on a background thread, then returns the shared cache; onPostExecute runs
	 * on the UI thread.
	 */
	private class GetDataTask_app extends
			AsyncTask<Void, Void, LinkedList<EducationAPP>> {
		@Override
		protected LinkedList<EducationAPP> doInBackground(Void... params) {
			try {
				System.out.println("==============3========33=======");
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}

			return mListItemstr_app;
		}

		@Override
		protected void onPostExecute(LinkedList<EducationAPP> result) {

			boolean hasMoreData = true;
			// Pull-down ignores result and starts a fresh request, so the completion calls below
			// run before the new data arrives.
			if (mIsStart_app) {

				// 请求完成后判断是否有网络
				if (NetworkCheck
						.isConnect(BoutiqueEducationActivity.this)) {
					is_first_app = false;
					getNewsList_app("0");
				} else {
					Toast.makeText(BoutiqueEducationActivity.this,
							"网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
				}

			} else {

				// With 23 cached items and index 10, end 20 < 23 adds items 10 to 19. The next
				// call has end 30 ≥ 23, so it copies all 23 and stops further loading. After that,
				// start equals size and a no-more-data toast appears.
				int start = mCurIndex_app;
				int end = (mCurIndex_app + mLoadDataCount_app);
				if (start == result.size()) {
					Toast.makeText(BoutiqueEducationActivity.this, "没有更多的数据",
							Toast.LENGTH_LONG).show();

				} else {
					if (end >= result.size()) {
						end = result.size();
						hasMoreData = false;
						mListItems_app.clear();
						mListItems_app.addAll(mListItemstr_app);
					} else {
						for (int i = start; i < end; i++) {
							mListItems_app.add(result.get(i));
						}
					}

					mCurIndex_app = end;
					System.out.println("-------mCurIndex------>" + mCurIndex_app);
				}
			}
			mAdapters_app.notifyDataSetChanged();

			// Both completions are called because either gesture may have started this task.
			mPullListView_app.onPullDownRefreshComplete();
			mPullListView_app.onPullUpRefreshComplete();
			mPullListView_app.setHasMoreData(hasMoreData);
			setLastUpdateTime();

			super.onPostExecute(result);
		}
	}

	@Override
	public void setDownloadAction(String position) {

		// The adapter passes a URL string here; it is opened the same way as an item click.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(position));
		startActivity(i);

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

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}

		// After finishing on Back, the key is reported as unhandled.
		return false;
	}

}
