/*
 * Shows the signed-in parent's children in a pull-to-refresh list and opens a detail screen for a
 * tapped child. onCreate calls getChildList, which shows a loading dialog and posts the stored
 * user_id. The base class then calls requestDidSuccess, which hands the body to pareStrData; that
 * method parses it into mListItemstr and, while mIsStart is true, builds the list through
 * setListView. Pull gestures run GetDataTask, which waits a second and pages items from
 * mListItemstr into mListItems, the adapter's backing list. When the detail screen returns is_add
 * "1", the list is fetched again.
 */
package com.norvirio.parentskeeper;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.norvirio.parentskeeper.adapter.ChileManageListViewPullToAdapter;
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

/**
 * 儿童管理器界面
 */
public class ChildManageActivity extends BaseActivity {
	private ListViewPullToRefresh mPullListView;
	/**
	 * Rows the adapter shows. setListView fills it and GetDataTask appends to it, so
	 * notifyDataSetChanged must follow any change.
	 */
	private LinkedList<ChildsData> mListItems;
	/**
	 * The full parsed server result, replaced on every 200 response. GetDataTask reads it as its
	 * paging source.
	 */
	private LinkedList<ChildsData> mListItemstr;
	private ChileManageListViewPullToAdapter mAdapters;
	private ListView mListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Page size for pull-up paging; mCurIndex advances in steps of this.
	 */
	private static final int mLoadDataCount = 10;
	/**
	 * True for the first load or a pull-down and false for a pull-up. pareStrData rebuilds the
	 * view only while this is true, and GetDataTask uses it to pick its branch.
	 */
	private boolean mIsStart = true;
	/**
	 * Index in mListItemstr of the next item a pull-up would append.
	 */
	private int mCurIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_manage);
		getChildList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			AnimationUtil.animationCSXL(ChildManageActivity.this);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs after each successful load while mIsStart is true, so a new adapter and new listeners
	 * replace the previous ones each time.
	 */
	private void setListView() {
		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(false);
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<ChildsData>();
		// Copies every parsed child, so mListItems is a separate list holding the same ChildsData
		// objects, and later appends leave mListItemstr unchanged.
		mListItems.addAll(mListItemstr.subList(0, mListItemstr.size()));
		mAdapters = new ChileManageListViewPullToAdapter(mListItems,
				ChildManageActivity.this);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);
		mListView.setDividerHeight(0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {

				// The tapped child goes to ChildManageItemActivity as "child_item". The cast
				// requires ChildsData to be Serializable, or the tap throws ClassCastException.
				// Request code 3 routes the reply to onActivityResult.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("child_item",
						(Serializable) mListItems.get(position));
				intent.setClass(ChildManageActivity.this,
						ChildManageItemActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 3);
			}
		});
		mPullListView
				.setOnRefreshListener(new ListViewPullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							ListViewPullToRefreshBase<ListView> refreshView) {
						// A pull-down does not refetch; GetDataTask only resets mCurIndex and
						// refreshes the label.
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

	/**
	 * 获取列表
	 */
	private void getChildList() {
		// Whichever of the success, finished or failed callbacks runs closes this dialog.
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);// 触摸是否消失
		// The list requested is the one for the parents_id stored in shared preferences under
		// "user_id".
		YFHttpRequest request = initRequestTransit("business/child/childlist",
				false);
		request.addPostValue("parents_id",
				FunctionUtil.readSPstr(this, "user_id"));
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
		return;
	}

	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("==ChildManageActivity==requestDidSuccess====method========"
				+ method);
		System.out.println("==ChildManageActivity==requestDidSuccess====result========"
				+ result);
		pareStrData(method, result);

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
		Toast.makeText(this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
	}

	private void pareStrData(String method, String result) {
		// A cheap substring check runs before parsing; a body lacking any of the three keys only
		// shows the failure toast.
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			// Any missing field throws JSONException, which is only logged. mListItemstr is then
			// left partly filled and the view is not rebuilt.
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				// getString turns a numeric 200 into "200", so the code matches whether the server
				// sends it as a number or a string.
				if ("200".equals(json.getString("returnCode"))) {
					mListItemstr = new LinkedList<ChildsData>();
					JSONArray json_chlid_arr = json.getJSONArray("data");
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
								.getJSONObject(i)
								.getString("today_ban_begin"));
						csd.setChilds_today_ban_status(json_chlid_arr
								.getJSONObject(i).getString("today_ban_status"));
						csd.setChilds_today_ban_end(json_chlid_arr
								.getJSONObject(i).getString("today_ban_end"));
						csd.setChilds_eye_enable(json_chlid_arr.getJSONObject(i).getString("eye_enable"));
						csd.setChilds_eye_up_time(json_chlid_arr.getJSONObject(i).getString("eye_up_time"));
						csd.setChilds_eye_down_time(json_chlid_arr.getJSONObject(i).getString("eye_down_time"));
						csd.setChilds_id(json_chlid_arr.getJSONObject(i)
								.getString("id"));
						csd.setChilds_gname(json_chlid_arr.getJSONObject(i)
								.getString("gname"));

						mListItemstr.add(csd);
					}
					if (mIsStart) {
						setListView();
					}
					// An empty array still builds an empty list before this toast appears.
					if (mListItemstr.size() == 0) {
						Toast.makeText(ChildManageActivity.this, "暂无数据",
								Toast.LENGTH_LONG).show();
					}

				} else {
					// Any other return code shows the server's desc text.
					Toast.makeText(ChildManageActivity.this, desc,
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
		}
	}

	private class GetDataTask extends
			AsyncTask<Void, Void, LinkedList<ChildsData>> {

		@Override
		protected LinkedList<ChildsData> doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return mListItemstr;
		}

		@Override
		protected void onPostExecute(LinkedList<ChildsData> result) {
			int start = 0;
			int end = 0;
			boolean hasMoreData = true;

			// Example: with 25 items and mCurIndex 10, a pull-up appends items 10–19 and sets
			// mCurIndex to 20. The next pull-up gets end 30, clips it to 25, appends items 20–24
			// and clears hasMoreData.
			if (!mIsStart) {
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
			} else {
				// A pull-down only resets the paging position; the rows stay as they are.
				mCurIndex = mLoadDataCount;
			}

			mAdapters.notifyDataSetChanged();
			// Both completion calls run, so whichever gesture started the refresh is ended.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();

			super.onPostExecute(result);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("=======requestCode====="+requestCode);
		switch (requestCode) {
		case 3:
			System.out.println("==================接收回调================================");
			System.out.println("--------resultCode-------:"+resultCode);
			System.out.println("--------RESULT_OK-------:"+RESULT_OK);
			    // Only an is_add of "1" triggers a reload, and the reload rebuilds the view only
			    // if mIsStart is still true from the last gesture.
			    Bundle extras=data.getExtras(); 
			    String  is_add=extras.getString("is_add");
			    if("1".equals(is_add)){
			    	getChildList();
			    }
			
			break;

		default:

			break;
		}
	}

	/**
	 * 系统物理按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes directly, without the exit animation that img_back runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
