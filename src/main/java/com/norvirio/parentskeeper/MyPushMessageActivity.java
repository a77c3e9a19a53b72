/*
 * Shows the logged-in parent's push messages in a pull-to-refresh list. Creating the activity
 * posts a findmessage request, and the base class reports the reply through requestDidSuccess.
 * pareStrData then parses the JSON into mListItemstr and, on a full load, setListView rebuilds the
 * list showing the first ten entries. Pulling down fetches from the server again, while pulling up
 * pages ten more entries in from the list already downloaded. The clear button asks for
 * confirmation, posts deleMessage and closes the activity once that succeeds; mIsStart, set by the
 * refresh callbacks, tells the parse step whether to rebuild the list.
 */
package com.norvirio.parentskeeper;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.adapter.BouEduListViewPullToAdapter;
import com.norvirio.parentskeeper.adapter.MyPushMesListViewPullToAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.mode.MyPushMes;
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
 * 其他下的推送消息
 * 
 */
public class MyPushMessageActivity extends BaseActivity implements BouEduListViewPullToAdapter.IntEdica {
	private ListViewPullToRefresh mPullListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * The entries currently shown; the adapter holds this same list object, so paging changes it
	 * in place and then calls notifyDataSetChanged.
	 */
	private LinkedList<MyPushMes> mListItems;
	/**
	 * The full list from the last successful findmessage reply; it starts empty, so the clear
	 * button reports no messages until data arrives.
	 */
	private LinkedList<MyPushMes> mListItemstr = new LinkedList<MyPushMes>();
	/**
	 * True means the next reply is a full reload (first load or pull-down), which makes
	 * pareStrData rebuild the list; false means a pull-up that pages from mListItemstr.
	 */
	private boolean mIsStart;
	private static final int mLoadDataCount = 10;
	/**
	 * Number of entries already copied from mListItemstr into mListItems, which is also where the
	 * next page starts.
	 */
	private int mCurIndex = 0;
	private ListView mListView;
	private MyPushMesListViewPullToAdapter mAdapters;
	private TextView text_null;
	/**
	 * The scroll-load settings in setListView are only applied while this is still true.
	 */
	private boolean is_first=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_push_message);

		mIsStart = true;
		initView();
	}

	private void initView() {
		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		text_null = (TextView) findViewById(R.id.text_null);
		// Without a connection only a toast is shown and setListView never runs, so the list gets
		// no adapter.
		if (NetworkCheck.isConnect(MyPushMessageActivity.this)) {
			getMessage("0");
		} else {
			Toast.makeText(MyPushMessageActivity.this, "网络不通，请检查网络再试", 1)
					.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			MyPushMessageActivity.this.finish();
			break;
		case R.id.img_clean:// 清除
			if (mListItemstr.size() != 0) {
				showAlertDialog();
			} else {
				Toast.makeText(MyPushMessageActivity.this, "暂无消息", 1).show();
			}
			break;

		}
	}

	/**
	 * 弹出确认删除消息的对话框
	 */
	public void showAlertDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("确定要删除消息吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteMessage("2");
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

	private void deleteMessage(String type) {
		ShowLoadingDialog.showRoundProcessDialog(MyPushMessageActivity.this,
				R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit(
				"business/messagelog/deleMessage", false);
		// The user id is read from shared preferences under the key "user_id".
		request.addPostValue("pid", FunctionUtil.readSPstr(
				MyPushMessageActivity.this, "user_id"));
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	/**
	 * Rebuilds the adapter from scratch, so any earlier paging is discarded; pareStrData calls it
	 * only when mIsStart is true.
	 */
	private void setListView() {
		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		if (is_first) {
			mPullListView.setPullLoadEnabled(false);
			mPullListView.setScrollLoadEnabled(true);
		}
	

		// Set to 10 even when fewer entries exist: with 4 entries, a pull-up sees start 10 not
		// equal to 4 and end 20 >= 4, so it copies all 4 and reports no more data.
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<MyPushMes>();
		// 首次只显示前10条，其余上拉加载
		if (mListItemstr.size() >= 10) {
			mListItems.addAll(mListItemstr.subList(0, 10));
		} else {
			mListItems.addAll(mListItemstr);
		}

		System.out.println("----setListView()------mListItems.size()------"
				+ mListItems.size());
		mAdapters = new MyPushMesListViewPullToAdapter(mListItems,
				MyPushMessageActivity.this);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				System.out
						.println("------setOnItemClickListener----------"
								+ position);

				// Indexing mListItemstr by the shown position works because mListItems is always a
				// same-order prefix of it; only type "2" entries open the detail screen with their
				// acid.
				String type = mListItemstr.get(position).getType();
				if ("2".equals(type)) {
					String acid = mListItemstr.get(position).getAcid();
					startActivity(new Intent(MyPushMessageActivity.this,
							MessagePushActivity.class).putExtra("acid", acid)
							.putExtra("type", "1"));
				}

			}

		});
		// Set a listener to be invoked when the list should be refreshed.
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
		setLastUpdateTime();
	}

	/**
	 * Waits one second off the main thread and returns the cached full list; onPostExecute then
	 * runs on the main thread and either refetches or pages.
	 */
	private class GetDataTask extends
			AsyncTask<Void, Void, LinkedList<MyPushMes>> {

		@Override
		protected LinkedList<MyPushMes> doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(1000);

			} catch (InterruptedException e) {
			}
			return mListItemstr;
		}

		@Override
		protected void onPostExecute(LinkedList<MyPushMes> result) {
			boolean hasMoreData = true;
			// The pull-down path does not change the list here; the later network reply rebuilds
			// it through pareStrData, while the refresh indicators below are reset at once.
			if (mIsStart) {
				if (NetworkCheck.isConnect(MyPushMessageActivity.this)) {
					is_first = false;
					getMessage("0");
				} else {
					Toast.makeText(MyPushMessageActivity.this, "网络不通，请检查网络再试",
							1).show();
				}
			} else {
				// With 25 entries and mCurIndex 10, one pull-up adds entries 10 to 19 and sets
				// mCurIndex to 20. The next finds 30 >= 25, shows all 25 and sets hasMoreData to
				// false. A third hits start == size and shows the no-more-data toast.
				int start = mCurIndex;
				int end = mCurIndex + mLoadDataCount;
				if (start == result.size()) {

					Toast.makeText(MyPushMessageActivity.this, "没有更多的数据", 1)
							.show();
				} else {

					if (end >= result.size()) {
						end = result.size();
						hasMoreData = false;
						// Replacing the whole list with mListItemstr gives the same result as
						// appending the rest from start.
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

			// Runs for every path, so both refresh indicators stop and the last-updated label
			// changes even when nothing was loaded.
			mAdapters.notifyDataSetChanged();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label instead of the epoch date.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/*
	 * 获取消息
	 */

	private void getMessage(String number) {
		ShowLoadingDialog.showRoundProcessDialog(MyPushMessageActivity.this,
				R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request = initRequestTransit(
				"business/messagelog/findmessage", false);
		request.addPostValue("parents_id", FunctionUtil.readSPstr(
				MyPushMessageActivity.this, "user_id"));
		// Asks for up to 100 messages in one reply; every caller passes "0" as number.
		request.addPostValue("pageSize", "100");
		request.addPostValue("number", number);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	@Override
	public void requestDidSuccess(String apiName, String value) {
		super.requestDidSuccess(apiName, value);
		// Both success and finish dismiss the loading dialog, so either callback closes it.
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========" + apiName);
		System.out.println("====requestDidSuccess====result========" + value);
		pareStrData(apiName, value);
	}

	@Override
	public void requestDidFinished(String apiName, String value) {
		super.requestDidFinished(apiName, value);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFinished====method========" + apiName);
		System.out.println("====requestDidFinished====result========" + value);

	}

	@Override
	public void requestDidFailed(String apiName, String value) {
		super.requestDidFailed(apiName, value);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFailed====method========" + apiName);
		System.out.println("====requestDidFailed====result========" + value);
		// A failed request leaves the current list and mListItemstr unchanged.
		Toast.makeText(MyPushMessageActivity.this, "加载数据失败，请重试!", 1).show();
	}

	private void pareStrData(String methods, String results) {
		// A quick substring check on the raw text; a body missing any of the three words is
		// treated as a failed load and never parsed.
		if (results.contains("returnCode") && results.contains("data")
				&& results.contains("desc")) {

			try {
				JSONObject json = new JSONObject(results);
				// The value is discarded, but getString throws JSONException when "desc" is
				// absent, which ends the parse in the catch block.
				json.getString("desc");
				String returnCode = json.getString("returnCode");
				// Any code other than "200" skips both the delete and load handling and only
				// updates the empty-state text.
				if ("200".equals(returnCode)) {
					if (methods.equals("business/messagelog/deleMessage")) {
						is_first = false;
						Toast.makeText(MyPushMessageActivity.this, "清除完成", 1)
								.show();
						MyPushMessageActivity.this.finish();
					} else {
						// Entries go into a new list that replaces mListItemstr only after the
						// loop, so a missing field in any entry throws and the previous list is
						// kept.
						LinkedList<MyPushMes> parsed = new LinkedList<MyPushMes>();
						JSONArray json_data = json.getJSONArray("data");

						for (int i = 0; i < json_data.length(); i++) {
							MyPushMes mpm = new MyPushMes();
							mpm.setId(json_data.getJSONObject(i).getString("id"));
							mpm.setType(json_data.getJSONObject(i).getString(
									"type"));
							mpm.setAcid(json_data.getJSONObject(i).getString(
									"acid"));
							mpm.setPid(json_data.getJSONObject(i).getString(
									"pid"));
							mpm.setCreate_time(json_data.getJSONObject(i)
									.getString("create_time"));
							mpm.setLog_text(json_data.getJSONObject(i)
									.getString("log_text"));
							parsed.add(mpm);
						}
						mListItemstr = parsed;
					}
					// Pull-ups never reach this point because they do not send a request; only
					// full loads rebuild the list.
					if (mIsStart) {
						setListView();
					}

				}
				// The empty-state text is updated after each parsed reply, whatever its return
				// code.
				if (mListItemstr.size() == 0) {
					text_null.setVisibility(View.VISIBLE);
				} else {
					text_null.setVisibility(View.GONE);
				}
				System.out.println("-----------mListItemstr.size()-------"
						+ mListItemstr.size());

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(MyPushMessageActivity.this, "加载数据失败，请重试!", 1).show();
		}
	}

	@Override
	public void setDownloadAction(String position) {
		System.out
				.println("----------setDownloadAction----下载地址--position--------------"
						+ position);
		if (!"".equals(position) && !"null".equals(position)) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(position));
			startActivity(i);
		} else {
			Toast.makeText(MyPushMessageActivity.this, "暂无资源", 1).show();
		}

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
		// Back closes the activity; the method returns false for every key, so the event is
		// reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyPushMessageActivity.this.finish();
		}
		return false;
	}
}
