/*
 * Shows one subject's page of a course search in a pull-to-refresh list, one fragment per
 * ViewPager tab. onCreateView requests page 1, and the listener passes each successful reply to
 * pareStrUpdatetype. That method either rebuilds the list through setListView or merges a further
 * page, depending on moreNetWorkData. All fetched items are buffered in mListItemstr and shown ten
 * at a time through mListItems, which backs the adapter, with mCurIndex marking how far the
 * display reaches. Pull-up shows more buffered items and only asks the server for PageNum + 1 once
 * the buffer is fully shown; pull-down starts over from page 1.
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

public class NewsFragment extends Fragment {
	private static final String ARG_POSITION = "position";
	private static final String ARG_LIST = "arg_list";
	private static final String ARG_ACTIVITY = "arg_activity";
	private ArrayList<ParentsClassChCulTopItemData> catalogs = new ArrayList<ParentsClassChCulTopItemData>();
	private ArrayList<RecommendData> mListItems;   //当前显示的数据List
	private ArrayList<RecommendData> mListItemstr; //已获取的全部数据List
	private ClassListviewAdapter mAdapters;
	private ListViewPullToRefresh mPullListView;
	private ListView mListView;

	private static final int mLoadDataCount = 10; //每一页最多加载的条目个数
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Set by the refresh listener just before GetDataTask runs; onPostExecute reads it to tell a
	 * pull-down (true) from a pull-up (false).
	 */
	private boolean mIsStart = true;
	/**
	 * 当前正在显示的最后一条
	 */
	private int mCurIndex = 0;
	private int position;
	/**
	 * Stays true until the first pull-down, so setListView sets the load modes on every rebuild
	 * before that and never after it.
	 */
	private boolean is_first = true;
	private TextView text_null;
	private String subject_id_temp = "";//科目id
	private Activity mActivity = null;

	public NewsFragment() {
	}

	/**
	 * Android re-creates fragments through the no-argument constructor. onCreate then takes
	 * position and catalogs back from the arguments, and mActivity from getActivity().
	 */
	public NewsFragment(int position,ArrayList<ParentsClassChCulTopItemData> catalog,Activity activity) {
		this.position = position;
		this.catalogs=catalog;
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
		// This needs the arguments set by the three-argument constructor, and position must be a
		// valid index into catalogs.
		position = getArguments().getInt(ARG_POSITION);
		catalogs = (ArrayList<ParentsClassChCulTopItemData>) getArguments().getSerializable(ARG_LIST);
		mActivity = getActivity();
		// With an empty catalog list, subject_id_temp stays "" and that empty id is sent in every
		// request.
		if (catalogs.size() > 0) {
			subject_id_temp = catalogs.get(position).getId();
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.parents_class_ch_cul_item, null);
		mPullListView = (ListViewPullToRefresh) view.findViewById(R.id.lstv);
		text_null = (TextView) view.findViewById(R.id.text_null);
		
		// Page 1 is never greater than PageNum, so this reply goes through the rebuild branch of
		// pareStrUpdatetype.
		getProviderHomeSearch(MainpagesInternetActivity.parent_id, "", subject_id_temp, 1);
		
		return view;
	}

	/**
	 * This is the last page merged into mListItemstr. A page-1 reply resets it to 1, and each
	 * merged page reply adds 1.
	 */
	private int PageNum = 1;
	private boolean moreNetWorkData = false;

	private void getProviderHomeSearch(String parent_id, String keyword, String subject_id, int page_num) {

		// The flag is set before the network check and is shared with the reply handler. For
		// example, with PageNum 1, a pull-up asking for page 2 sets it true, while a pull-down
		// asking for page 1 sets it false.
		if (page_num > PageNum) {
			moreNetWorkData = true;
		} else {
			moreNetWorkData = false;
		}

		if (!NetworkCheck.isConnect(mActivity)) {

			Toast.makeText(mActivity, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			IntentManager mManager = new IntentManager();
			mManager.getProviderHomeSearch(mActivity, parent_id, keyword, subject_id, page_num, listener);
		}

	}

	/**
	 * Both outcomes dismiss the shared loading dialog. Only the success path changes list state.
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {

		@Override
		public void requestDidSuccess(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========" + method);
			System.out.println("====requestDidSuccess====result========" + result);

			pareStrUpdatetype(method, result);
		}

		@Override
		public void requestDidStart(String method) {

		}

		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidFailed====method========" + method);
			System.out.println("====requestDidFailed====result========" + result);
			Toast.makeText(mActivity, "获取数据失败，请检测网络之后重试", Toast.LENGTH_LONG).show();
		}
	};
	private String pageSize = "";
	private String pageNumber = "";
	/**
	 * The total row count from the last parsed page. Pull-up compares it with the buffered count
	 * to decide whether to request another page.
	 */
	private int totalRow = 0;
	private String totalPage = "";

	/**
	 * 解析服务器反馈的字符串
	 * 
	 * @param result
	 */
	private void pareStrUpdatetype(String method, String result) {
		// These are plain substring checks made before any JSON parsing. A reply missing any of
		// the three keys shows a no-data toast and leaves the list unchanged.
		if (!result.contains("returnCode") || !result.contains("data") || !result.contains("desc")) {
			Toast.makeText(mActivity, "暂无数据", Toast.LENGTH_LONG).show();
			return;
		}

		try {

			JSONObject json = new JSONObject(result);
			String desc = json.getString("desc");
			String returnCode = json.getString("returnCode");
			// returnCode is compared as a string. Any other value shows the server's desc text
			// instead.
			if ("200".equals(returnCode)) {

				// Replies for any other method are ignored.
				if (method.equals("lesson/provider/course/search")) {

					if (moreNetWorkData) {
						String typeName=catalogs.get(position).getCs_title();
						System.out.println("=========家长课堂——课程搜索====="+typeName);
						// Items are parsed only when the reply mentions subject_id. Otherwise
						// mListItemstr keeps its previous contents.
						if (result.contains("data") && result.contains("subject_id")) {
							// 能够获取到数据列表
							JSONObject json_data = json.getJSONObject("data");
							pageSize = json_data.getString("pageSize");
							pageNumber = json_data.getString("pageNumber");
							totalRow = Integer.valueOf(json_data.getString("totalRow"));
							totalPage = json_data.getString("totalPage");
							mListItemstr = new HttpJsonParseManager().parsePareentListItem(result, json_data, mListItemstr);
						}

						// PageNum advances even when the reply carried no items.
						PageNum++;
						System.out.println("==========mListItemstr.size()====="+typeName+"==:" + mListItemstr.size());
						System.out.println("==========PageNum=======:" + PageNum);
						System.out.println("==========mCurIndex=======:" + mCurIndex);
						System.out.println("==========mLoadDataCount=====:" + mLoadDataCount);

						// 数据已经加载完成
						if (mListItemstr.size() == mCurIndex) {
							Toast.makeText(mActivity, "没有更多的数据", Toast.LENGTH_SHORT).show();
							mPullListView.onPullUpRefreshComplete();
							return;
						} else {
							int start = mCurIndex;
							int end = mCurIndex + mLoadDataCount;
							// 已经到达末尾
							if (end >= mListItemstr.size()) {
								end = mListItemstr.size();
								mListItems.clear();
								mListItems.addAll(mListItemstr);
							} else {
								for (int i = start; i < end; i++) {
									mListItems.add(mListItemstr.get(i));
								}
							}

							mCurIndex = end;

							mAdapters.notifyDataSetChanged();
							mPullListView.onPullDownRefreshComplete();
							mPullListView.onPullUpRefreshComplete();
							boolean hasMoreData = true;
							mPullListView.setHasMoreData(hasMoreData);
							setLastUpdateTime();
						}

					} else {

						// A page-1 reply throws away any earlier pages by starting a fresh buffer.
						// This is how pull-down discards everything fetched so far.
						PageNum = 1;
						String typeName=catalogs.get(position).getCs_title();
						System.out.println("=========家长课堂——课程搜索====="+typeName);
						mListItemstr = new ArrayList<RecommendData>();
						if (result.contains("data") && result.contains("subject_id")) {
							// 能够获取到数据列表
							JSONObject json_data = json.getJSONObject("data");
							pageSize = json_data.getString("pageSize");
							pageNumber = json_data.getString("pageNumber");
							totalRow = Integer.valueOf(json_data.getString("totalRow"));
							totalPage = json_data.getString("totalPage");
							mListItemstr = new HttpJsonParseManager().parsePareentListItem(result, json_data, mListItemstr);
						}
						System.out.println("==========mListItemstr.size()====="+typeName+"==:" + mListItemstr.size());
						// The empty-state text is shown only when the first page yields no items.
						if (mListItemstr.size() > 0) {
							text_null.setVisibility(View.GONE);
						} else {
							text_null.setVisibility(View.VISIBLE);
						}
						setListView();

					}

				}

			} else {
				Toast.makeText(mActivity, desc, Toast.LENGTH_LONG).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the buffer with 27 generated items named after this tab's catalog title, then shows
	 * them through the same path. The list would show 10 items, and pull-ups would raise that to
	 * 20 and then 27.
	 */
	private void setTextData() {
		mListItemstr = new ArrayList<RecommendData>();
		System.out.println("============position========" + position);
		System.out.println("============catalogs.get(position)========" + catalogs.get(position).getCs_title());
		for (int i = 0; i < 27; i++) {
			RecommendData datas = new RecommendData();
			datas.setId("" + i);
			datas.setCo_subscribe_num("" + i + "个人已订阅");
			datas.setAndroid_price("¥" + i + ".0/月");
			datas.setCo_title("" + catalogs.get(position).getCs_title()+ i);
			datas.setCo_name(catalogs.get(position).getCs_title() + i);
			mListItemstr.add(datas);
		}
		setListView();

	}

	/**
	 * 设置列表数据
	 */
	@SuppressWarnings("deprecation")
	private void setListView() {
		// 设置底部松开刷新模式
		if (is_first) {
			// Scroll-to-bottom loading is turned on in place of pull-up loading. Reaching the end
			// then triggers onPullUpToRefresh.
			mPullListView.setPullLoadEnabled(false);
			mPullListView.setScrollLoadEnabled(true);
		}
		// mCurIndex becomes the number of items shown, at most 10. With 4 items it is 4.
		mCurIndex = Math.min(mLoadDataCount, mListItemstr.size());
		// Each rebuild creates a new mListItems and a new adapter. Later additions to mListItems
		// followed by notifyDataSetChanged therefore reach the adapter now on screen.
		mListItems = new ArrayList<RecommendData>();
		if (mListItemstr.size() >= mLoadDataCount) {
			mListItems.addAll(mListItemstr.subList(0, mLoadDataCount));
		} else {
			mListItems.addAll(mListItemstr);
		}
		// 初始化Adapter
		mAdapters = new ClassListviewAdapter(mListItems, mActivity);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);
		mListView.setDividerHeight(0);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		// The listener is replaced on every rebuild. Both paths defer the real work to
		// GetDataTask.onPostExecute on the UI thread.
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

		// 设置最近更新时间
		setLastUpdateTime();
	}

	/**
	 * 设置最近更新时间
	 */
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
	 * 模拟加载数据
	 */
	private class GetDataTask extends AsyncTask<Void, Void, ArrayList<RecommendData>> {

		/**
		 * Waits one second off the UI thread and hands back the buffer. onPostExecute works on the
		 * fields directly and passes the result only to super.
		 */
		@Override
		protected ArrayList<RecommendData> doInBackground(Void... params) {
			try {
				// If interrupted, the wait ends early and the task goes on as normal.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return mListItemstr;
		}

		@Override
		protected void onPostExecute(ArrayList<RecommendData> result) {
			boolean hasMoreData = true;
			if (mIsStart) {
				is_first = false;
				// Because page 1 is never greater than PageNum, the reply rebuilds the list from
				// scratch.
				getProviderHomeSearch(MainpagesInternetActivity.parent_id, "", subject_id_temp, 1);

			} else {
				// Pull-up has three cases. An empty display only shows a toast, a display smaller
				// than the buffer shows the next slice, and a fully shown buffer may fetch another
				// page.
				if (mListItems.size() == 0) {
					Toast.makeText(mActivity, "没有更多的数据", Toast.LENGTH_SHORT).show();
				} else if (mListItems.size() < mListItemstr.size()) {
					// 数据还没加载完,继续添加
					int start = mCurIndex;
					// For example, with 10 shown, mCurIndex 10 and 25 buffered, end is 20, so
					// items 10 to 19 are added. The next pull-up caps end at 25.
					int end = mCurIndex + mLoadDataCount;
					if (end > mListItemstr.size()) {
						end = mListItemstr.size();
					}

					for (int i = start; i < end; i++) {
						mListItems.add(mListItemstr.get(i));
					}

					mCurIndex = end;
				} else {

					System.out.println("====11======totalPage========="+totalRow);
					System.out.println("====11======mListItemstr.size()========="+mListItemstr.size());
					// When the buffer already holds totalRow items, no request is made. Otherwise
					// the request for PageNum + 1 sets moreNetWorkData, and its reply is merged.
					if (totalRow <= mListItemstr.size()) {
						Toast.makeText(mActivity, "没有更多的数据", Toast.LENGTH_SHORT).show();
					} else {
						System.out.println("====11======subject_id_temp========="+subject_id_temp);
						getProviderHomeSearch(MainpagesInternetActivity.parent_id, "", subject_id_temp, PageNum + 1);
					}

				}
			}

			// This runs in every branch, including right after a request has only been sent, so
			// the indicators are reset before the reply arrives. The merge branch resets them
			// again when the reply comes in.
			mAdapters.notifyDataSetChanged();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();

			super.onPostExecute(result);
		}
	}
}
