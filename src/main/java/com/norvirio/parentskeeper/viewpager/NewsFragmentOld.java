/*
 * Shows one catalog entry's course search results as a pull-to-refresh list. onCreate takes the
 * entry's position and the catalog from the fragment arguments, and onCreateView requests page 1
 * of the search through IntentManager with the shared listener. A successful reply is parsed into
 * mListItemstr, and setListView binds its first 10 rows and installs the pull handlers. Each pull
 * starts a GetDataTask, which after a one-second pause either repeats the page 1 request (pull
 * down) or reveals the next 10 rows already held in mListItemstr (pull up). mIsStart, mCurIndex
 * and mListItems are the state shared between these steps.
 */
package com.norvirio.parentskeeper.viewpager;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.MainpagesInternetActivity;
import com.norvirio.parentskeeper.R;
import com.norvirio.parentskeeper.adapter.ClassListviewAdapter;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.HttpJsonParseManager;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.mode.ParentsClassChCulTopItemData;
import com.norvirio.parentskeeper.mode.RecommendData;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;
import com.norvirio.parentskeeper.view.ListViewPullToRefreshBase;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragmentOld extends Fragment {
	private static final String ARG_LIST = "arg_list";
	private static final String ARG_POSITION = "position";
	private static final String ARG_ACTIVITY = "arg_activity";
	/**
	 * Page size for local paging: setListView shows this many rows first, and each pull-up adds up
	 * to this many more.
	 */
	private static final int mLoadDataCount = 10;
	private ListView mListView;
	private ListViewPullToRefresh mPullListView;
	private ClassListviewAdapter mAdapters;
	/**
	 * Every row from the latest successful search; pull-up paging reads from this list.
	 */
	private ArrayList<RecommendData> mListItemstr;
	/**
	 * Rows currently bound to mAdapters, which is a leading part of mListItemstr, or all of it
	 * once the end is reached.
	 */
	private ArrayList<RecommendData> mListItems;
	private ArrayList<ParentsClassChCulTopItemData> catalogs = new ArrayList<ParentsClassChCulTopItemData>();
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Set by the refresh listener just before a GetDataTask starts, so that onPostExecute knows
	 * whether the pull was down (true, request again) or up (false, page locally).
	 */
	private boolean mIsStart = true;
	/**
	 * Number of rows from mListItemstr already shown, used as the start of the next pull-up page.
	 */
	private int mCurIndex = 0;
	private TextView text_null;
	private boolean is_first = true;
	private int position;
	/**
	 * Id of the catalog entry for this page, sent with the first search and with every pull-down
	 * refresh.
	 */
	private String subject_id_temp = "";
	private Activity mActivity = null;
	private String pageSize = "";
	private String pageNumber = "";
	private String totalRow = "";
	private String totalPage = "";

	public NewsFragmentOld() {
	}

	/**
	 * position must be a valid index into catalog, because onCreate reads catalog.get(position)
	 * immediately. A fragment that Android re-creates through the no-argument constructor takes
	 * both back from the arguments.
	 */
	public NewsFragmentOld(int position,
			ArrayList<ParentsClassChCulTopItemData> catalog, Activity activity) {
		this.position = position;
		this.catalogs = catalog;
		this.mActivity = activity;
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		args.putSerializable(ARG_LIST, catalog);
		setArguments(args);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both values are read back from the arguments rather than taken from the constructor
		// fields, so the same path works when the system re-creates the fragment.
		position = getArguments().getInt(ARG_POSITION);
		catalogs = (ArrayList<ParentsClassChCulTopItemData>) getArguments().getSerializable(ARG_LIST);
		mActivity = getActivity();

		subject_id_temp = catalogs.get(position).getId();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.parents_class_ch_cul_item, null);
		mPullListView = (ListViewPullToRefresh) view.findViewById(R.id.lstv);
		text_null = (TextView) view.findViewById(R.id.text_null);
		// The request is sent as soon as the view is built, and the list is filled later from the
		// listener's callback, so mPullListView and text_null must already be assigned here.
		getProviderHomeSearch(MainpagesInternetActivity.parent_id, "",
				subject_id_temp, 1);
		return view;
	}

	private void getProviderHomeSearch(String parent_id, String keyword,
			String subject_id, int page_num) {
		// With no connection only a toast is shown and no request is made, so the list keeps
		// whatever it showed before.
		if (!NetworkCheck.isConnect(mActivity)) {
			Toast.makeText(mActivity, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().getProviderHomeSearch(mActivity, parent_id,
					keyword, subject_id, page_num, listener);
		}
	}

	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {

		@Override
		public void requestDidSuccess(String method, String result) {
			// The loading dialog is closed on both success and failure before anything else
			// happens.
			ShowLoadingDialog.dismissDialog();
			System.out
					.println("====requestDidSuccess====method========" + method);
			System.out.println("====requestDidSuccess====result========"
					+ result);
			pareStrUpdatetype(method, result);
		}

		@Override
		public void requestDidStart(String method) {

		}

		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out
					.println("====requestDidFailed====method========" + method);
			System.out.println("====requestDidFailed====result========" + result);
			Toast.makeText(mActivity, "获取数据失败，请检测网络之后重试", Toast.LENGTH_LONG).show();
		}

	};

	private void pareStrUpdatetype(String method, String result) {
		// This substring test runs before any parsing: a body that lacks any of the three keys
		// only shows a toast and leaves the list untouched.
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				// Only returnCode "200" is handled, and any other code shows the server's desc as
				// a toast. A 200 reply for a method other than the course search changes nothing.
				if ("200".equals(json.getString("returnCode"))) {
					if (method
							.equals("lesson/provider/course/search")) {
						String typeName = catalogs.get(position).getCs_title();
						System.out.println("=========家长课堂——课程搜索=====" + typeName);
						mListItemstr = new ArrayList<RecommendData>();
						// If the body lacks data or subject_id, the list stays empty, so text_null
						// is shown and setListView binds an empty adapter.
						if (result.contains("data")
								&& result.contains("subject_id")) {

							JSONObject json_data = json.getJSONObject("data");
							pageSize = json_data.getString("pageSize");
							
							pageNumber = json_data.getString("pageNumber");
							
							totalRow = json_data.getString("totalRow");
							
							totalPage = json_data.getString("totalPage");
							
							mListItemstr = new HttpJsonParseManager()
									.parsePareentListItem(result, json_data,
											mListItemstr);
						}

						System.out
								.println("==========mListItemstr.size()====="
										+ typeName + "==:" + mListItemstr.size());
						if (mListItemstr.size() > 0) {
							text_null.setVisibility(View.GONE);
						} else {
							text_null.setVisibility(View.VISIBLE);
						}
						setListView();

					}
				} else {
					Toast.makeText(mActivity, desc, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(mActivity, "暂无数据", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Fills mListItemstr with 27 generated rows built from the catalog title and then shows them
	 * through setListView.
	 */
	private void setTextData() {
		mListItemstr = new ArrayList<RecommendData>();
		System.out.println("============position========" + position);
		System.out.println("============catalogs.get(position)========"
				+ catalogs.get(position).getCs_title());
		for (int i = 0; i < 27; i++) {
			RecommendData datas = new RecommendData();
			datas.setId("" + i);
			datas.setCo_subscribe_num(i + "个人已订阅");
			datas.setAndroid_price("¥" + i + ".0/月");
			datas.setCo_title(catalogs.get(position).getCs_title() + i);
			datas.setCo_name(catalogs.get(position).getCs_title() + i);

			mListItemstr.add(datas);
		}

		setListView();
	}

	/**
	 * Rebuilds the adapter from scratch for every search result. It must have run before any
	 * GetDataTask finishes, because onPostExecute uses mAdapters and mListItems.
	 */
	private void setListView() {
		if (is_first) {
			is_first = false;
			mPullListView.setPullLoadEnabled(true);
			mPullListView.setScrollLoadEnabled(true);
		}
		// mCurIndex starts at 10 even when fewer rows arrived. With 4 rows, the first pull-up
		// takes the end >= size branch, shows all 4 and sets mCurIndex to 4, and the next pull-up
		// finds start == size.
		mCurIndex = 10;
		mListItems = new ArrayList<RecommendData>();
		if (mListItemstr.size() >= mLoadDataCount) {
			mListItems.addAll(mListItemstr.subList(0, mLoadDataCount));
		} else {
			mListItems.addAll(mListItemstr);
		}
		mAdapters = new ClassListviewAdapter(mListItems, mActivity);

		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);
		mListView.setDividerHeight(0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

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

		// 设置上次刷新时间
		setLastUpdateTime();
	}

	/**
	 * 设置最后刷新的时间的label
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * 格式化时间
	 */
	private String formatDateTime(long time) {
		// A time of zero gives an empty label.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * 获得刷新数据的异步任务类
	 * 
	 */
	private class GetDataTask extends AsyncTask<Void, Void, ArrayList<RecommendData>> {

		@Override
		protected ArrayList<RecommendData> doInBackground(Void... params) {
			try {
				// The task waits one second off the main thread and then returns the mListItemstr
				// reference itself, so onPostExecute pages through the list the last search
				// filled.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return mListItemstr;
		}

		@Override
		protected void onPostExecute(ArrayList<RecommendData> result) {
			boolean hasMoreData = true;
			// A pull down sends the page 1 search again; its reply rebuilds the list through
			// setListView, so no paging happens here.
			if (mIsStart) {
				if (NetworkCheck.isConnect(getActivity())) {
					// 下拉刷新
					is_first = false;
					System.out.println("=======111=subject_id_temp==========="
							+ subject_id_temp);
					getProviderHomeSearch(MainpagesInternetActivity.parent_id,
							"", subject_id_temp, 1);

				} else {
					Toast.makeText(getActivity(), "网络不通，请检查网络再试",
							Toast.LENGTH_LONG).show();
				}
			} else {
				// 上拉加载更多
				int start = mCurIndex;
				int end = mCurIndex + mLoadDataCount;
				// With 27 rows: the first pull-up adds rows 10 to 19 and sets mCurIndex to 20. The
				// second computes end 30, clamps it to 27 and shows all rows. The third finds
				// start 27 equal to the size and only toasts.
				if (start == result.size()) {
					Toast.makeText(getActivity(), "没有更多的数据",
							Toast.LENGTH_LONG).show();
				} else {
					if (end >= result.size()) {
						end = result.size();
						hasMoreData = false;
						// On the last page the shown list is replaced with the whole of
						// mListItemstr, which already contains the rows shown so far.
						mListItems.clear();
						mListItems.addAll(mListItemstr);
					} else {
						for (int i = start; i < end; i++) {
							mListItems.add(result.get(i));
						}

					}
					// 更新成员变量
					mCurIndex = end;
				}
			}
			// 通知内容已经改变
			mAdapters.notifyDataSetChanged();
			// 刷新结束
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			// hasMoreData stays true unless this pull reached the end of the list, and it tells
			// the pull view whether more rows remain.
			mPullListView.setHasMoreData(hasMoreData);

			setLastUpdateTime();

			super.onPostExecute(result);
		}
	}

}
