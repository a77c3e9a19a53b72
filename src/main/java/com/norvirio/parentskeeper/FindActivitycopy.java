/*
 * Loads a news list from the server, pages it into a pull-to-refresh list and opens a web view for
 * a tapped item. onCreate checks connectivity and calls getNewsList("0"). requestDidSuccess passes
 * the body to pareStrData, which fills mListItemstr and, while mIsStart is true, calls setListView
 * to show at most the first ten items. A pull-down fetches again through GetDataTask, and a
 * pull-up appends the next ten stored items until all are shown.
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

import com.norvirio.parentskeeper.adapter.FindListViewPullToAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.mode.FindNews;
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
 * 发现界面
 */
public class FindActivitycopy extends BaseActivity {
	private ListViewPullToRefresh mPullListView;
	private LinkedList<FindNews> mListItems;
	/**
	 * The full server result; mListItems always holds a prefix of it in the same order.
	 */
	private LinkedList<FindNews> mListItemstr;
	private FindListViewPullToAdapter mAdapters;
	private ListView mListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static final int mLoadDataCount = 10;
	private boolean mIsStart = true;
	private int mCurIndex = 0;
	/**
	 * A pull-down refetch clears this, so later setListView calls skip reapplying the pull and
	 * scroll-load settings.
	 */
	private boolean is_first=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_copy);
		if (NetworkCheck.isConnect(FindActivitycopy.this)) {
			getNewsList("0");
		}else{
			Toast.makeText(FindActivitycopy.this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_share:
			Toast.makeText(this, "开发中", Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.layout_jpjy:
			Intent intent_jpjy=new Intent(FindActivitycopy.this,BoutiqueEducationActivity.class);
			startActivity(intent_jpjy);
			break;
		default:
			break;
		}
	}

	private void setListView() {
		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		if(is_first){
			mPullListView.setPullLoadEnabled(false);
			mPullListView.setScrollLoadEnabled(true);
		}
	    mCurIndex=mLoadDataCount;
		
		mListItems = new LinkedList<FindNews>();
		// Example: 100 parsed items show the first 10, while 7 items show all 7.
		if(mListItemstr.size()>=mLoadDataCount){
			mListItems.addAll(mListItemstr.subList(0, mLoadDataCount));	
		}else{
			mListItems.addAll(mListItemstr);
		}
		
		mAdapters = new FindListViewPullToAdapter(mListItems,
				FindActivitycopy.this);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {

				// Reading from mListItemstr by position works because the shown rows are always
				// its prefix in the same order.
				String url = mListItemstr.get(position).getLink();
				String title = mListItemstr.get(position).getTitle();
				String images = mListItemstr.get(position).getImages();
				String source=mListItemstr.get(position).getSource();
				startActivity(new Intent(FindActivitycopy.this,
						WebViewActivity.class).putExtra("url", url)
						.putExtra("title", title).putExtra("images", images).putExtra("source", source));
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
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * 获取新闻列表 发现
	 */
	private void getNewsList(String number) {
		ShowLoadingDialog.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_anim05, true, true);// 触摸是否消失
		// One fetch is capped at 100 items, and every caller here passes number "0".
		YFHttpRequest request = initRequestTransit("api/news/getList", false);
		request.addPostValue("phone",
				FunctionUtil.readSPstr(this, "user_name"));
		request.addPostValue("phoneType", "1");// 手机类型
		request.addPostValue("pageSize", "100");
		request.addPostValue("number", number);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
		return;
	}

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

	/**
	 * Same guard and parse as the body check above; a JSONException is only logged and leaves the
	 * view unchanged.
	 */
	private void pareStrData(String method, String result) {
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				if ("200".equals(json.getString("returnCode"))) {
					mListItemstr = new LinkedList<FindNews>();
					JSONArray json_data = json.getJSONArray("data");
					for (int i = 0; i < json_data.length(); i++) {
						FindNews fn = new FindNews();
						fn.setId(json_data.getJSONObject(i).getString("id"));
						fn.setTitle(json_data.getJSONObject(i).getString(
								"title"));
						fn.setSource(json_data.getJSONObject(i).getString(
								"source"));
						fn.setUpdateTime(json_data.getJSONObject(i).getString(
								"updateTime"));
						fn.setLink(json_data.getJSONObject(i).getString("link"));
						fn.setImages(json_data.getJSONObject(i).getString(
								"images"));
						mListItemstr.add(fn);
					}
					if (mIsStart) {
						setListView();
					}

				}
				// A non-200 reply shows desc only when no list has loaded yet. After an earlier
				// success, the old list stays and nothing is shown.
				if (mListItemstr == null || mListItemstr.size() == 0) {
					Toast.makeText(FindActivitycopy.this, desc, Toast.LENGTH_LONG)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
		}
	}

	private class GetDataTask extends
			AsyncTask<Void, Void, LinkedList<FindNews>> {

		@Override
		protected LinkedList<FindNews> doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return mListItemstr;
		}

		@Override
		protected void onPostExecute(LinkedList<FindNews> result) {
			int start = 0;
			int end = 0;
			boolean hasMoreData = true;

			// A pull-down starts a fresh server fetch, and its reply rebuilds the view because
			// mIsStart stays true. Offline, a toast appears and the rows stay.
			if (mIsStart) {
				if (NetworkCheck.isConnect(FindActivitycopy.this)) {
					is_first=false;
					getNewsList("0");
				}
				else{
					Toast.makeText(FindActivitycopy.this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
				}

			} else {
			
				
				start = mCurIndex;
				end = mCurIndex + mLoadDataCount;
		
				// Every item is already shown, so the user is told, the pull-up state is ended and
				// the method returns before the other calls below.
				if (start==result.size()) {
					Toast.makeText(FindActivitycopy.this, "没有更多的数据", Toast.LENGTH_LONG).show();
					mPullListView.onPullUpRefreshComplete();
					return;
				}

				// Example: with 25 items and mCurIndex 20, end 30 clips to 25, the rows are reset
				// to all 25 and hasMoreData is cleared. The next pull-up has start equal to 25,
				// which is the list size, so it hits the early return above.
				if (end >= result.size()) {
					end = result.size();
					hasMoreData = false;
					mListItems.clear();
					mListItems.addAll(mListItemstr);
				}
				else{
					for (int i = start; i < end; i++) {
						mListItems.add(result.get(i));
					}
				}
				mCurIndex = end;
			}
			// On a pull-down these calls run as soon as the fetch starts, before its reply
			// arrives.
			mAdapters.notifyDataSetChanged();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}

	/**
	 * 系统物理按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, Back included, is reported as unhandled, and the base class is not consulted.
		return false;
	}

}
