/*
 * Shows a child's safe areas in a pull-to-refresh list. The list is filled first from the JSON
 * string passed in the starting Intent's "result" extra, and later from list requests to the
 * server. The initial string and every server reply both go through pareStrData, which branches on
 * the method name: the list method rebuilds mListItemstr and rebinds it through setListView, and
 * the delete method removes matching entries and notifies the adapter. A long press stores the
 * row's id and name in deleItemId and deleItemName; the confirm dialog reads them for the delete
 * request, and the delete reply reads them again for removal.
 */
package com.norvirio.parentskeeper;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.adapter.MapSafeEreaListAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.mode.MapSafeEreaList;
import com.norvirio.parentskeeper.util.CustomDialog;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyDialog;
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
 * 安全区域列表
 * 
 */
public class MapSafeEreaListActivity extends BaseActivity {
	
	private TextView text_title; 																	// 标题
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 刷新时间
	private boolean mIsStart = true; 																// 是否下拉刷新
	/**
	 * Page size for the pull-up branch of GetDataTask; each pull-up copies at most this many items
	 * from mListItemstr into mListItems.
	 */
	private static final int mLoadDataCount = 10; 													// 每页默认加载的个数
	/**
	 * Index in mListItemstr of the next item the pull-up branch copies; it moves to the end of
	 * each copied page.
	 */
	private int mCurIndex = 0; 																		// 加载更多时的索引
	private boolean is_first = true;
	private String child_id = "";
	private String id = "0";
	private String token = "";
	private String nick_name = "";
	private String result = ""; 																	// 返回的字符串
	private String deleItemId = ""; 																// 安全列表区域ID
	private String deleItemName = ""; 																// 安全区域名字
	
	private LinkedList<MapSafeEreaList> mListItems; 												// 存放用户List数据
	/**
	 * List the adapter is built on and the list that row positions index into; pareStrData
	 * replaces it with a new object on each list reply.
	 */
	private LinkedList<MapSafeEreaList> mListItemstr; 												// 存放用户List数据
	private ListView mListView;
	private ListViewPullToRefresh mPullListView; 													// 显示和刷新的list
	private MapSafeEreaListAdapter mAdapters; 														// 数据适配器

	/**
	 * 1调用onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_safe_erea_list);
		// getStringExtra returns null for a missing extra, so each of these fields loses its ""
		// default when the caller leaves that extra out.
		child_id = getIntent().getStringExtra("child_id");
		token = getIntent().getStringExtra("token");
		nick_name = getIntent().getStringExtra("nick_name");
		result = getIntent().getStringExtra("result");
		System.out.println("========child_id======="+child_id);
		initView();
	}

	/**
	 * 2程序初始化
	 */
	private void initView() {
		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		mListItemstr = new LinkedList<MapSafeEreaList>();
		try {
			// The passed-in string is parsed under the list method name, so it takes the same path
			// as a live list reply; the broad catch keeps a null "result" extra from crashing the
			// screen.
			pareStrData("business/safearea/selecsafearea", result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 3设置监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.image_help:
			MyDialog.showHelpDialog(this, getResources().getString(R.string.help_title), 
					getResources().getString(R.string.help_text_aqqy));
			break;
		case R.id.img_edit://添加安全区域
			FunctionUtil.UmengonEvent(this, "safeArea_add_click");
			// State "0" together with id and fence_id "0" opens the edit screen for a new area; a
			// row tap sends state "1" and the stored values instead.
			startActivity(new Intent(this, MapSafeEreaAddActivity.class)
			.putExtra("child_id", child_id)
			.putExtra("state", "0")
			.putExtra("id", "0")
			.putExtra("safearea_latitude", "")
			.putExtra("safearea_longitude", "")
			.putExtra("safearea_address", "")
			.putExtra("safearea_name", "")
			.putExtra("safearea_radius", "")
			.putExtra("token",token )
			.putExtra("nick_name",nick_name)
			.putExtra("create_date", "")
			.putExtra("fence_id", "0"));
			break;

		default:
			break;
		}
	}

	/**
	 * 4设置listview
	 */
	private void setListView() {
		System.out.println("==========setListView()=======");
		// A fresh adapter is made on every call because pareStrData swaps mListItemstr for a new
		// list, and an older adapter would still point at the previous list.
		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		// Pull-up and scroll-to-end loading are switched off here; only the listener set below
		// handles refresh.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(false);
		mAdapters = new MapSafeEreaListAdapter(mListItemstr, this);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);
		/**
		 * 设置listview的点击事件
		 */
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				System.out.println("==========position=========="+position);
				// Every field is read from mListItemstr at the tapped position, so that list must
				// stay in step with what the adapter shows.
				startActivity(new Intent(MapSafeEreaListActivity.this, MapSafeEreaAddActivity.class)
				.putExtra("child_id", child_id)
				.putExtra("state", "1")
				.putExtra("id", mListItemstr.get(position).getSafearea_id())
				.putExtra("safearea_latitude", mListItemstr.get(position).getSafearea_safearea_latitude())
				.putExtra("safearea_longitude", mListItemstr.get(position).getSafearea_safearea_longitude())
				.putExtra("safearea_address", mListItemstr.get(position).getSafearea_safearea_address())
				.putExtra("safearea_name", mListItemstr.get(position).getSafearea_safearea_name())
				.putExtra("safearea_radius", mListItemstr.get(position).getSafearea_safearea_radius())
				.putExtra("token",token )
				.putExtra("nick_name",nick_name)
				.putExtra("create_date", mListItemstr.get(position).getSafearea_create_date())
				.putExtra("fence_id", mListItemstr.get(position).getSafearea_fence_id())
				);
			}
		});
		/**
		 * listView设置长按删除
		 */
		mListView.setOnItemLongClickListener(new  AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The values are kept in fields because the dialog's confirm button and the later
				// delete reply both read them after this callback has returned.
				deleItemId = mListItemstr.get(arg2).getSafearea_id();
				deleItemName = mListItemstr.get(arg2).getSafearea_safearea_name();
				System.out.println("==========deleItemId======="+deleItemId);
				System.out.println("==========deleItemName======="+deleItemName);
				showAlerDeltDialog();
				// Returning true consumes the long press, so the item click listener does not fire
				// for the same touch.
				return true;
			}
			
		});
		mPullListView.setOnRefreshListener(new MyOnRefreshListener());
		setLastUpdateTime();
	}

	/**
	 * 5listview的刷新数据
	 */
	private void dataChanged() {
		mAdapters.notifyDataSetChanged();
	}

	/**
	 * 6上拉加载 和 下拉刷新 Listener
	 */
	class MyOnRefreshListener implements
			ListViewPullToRefreshBase.OnRefreshListener<ListView> {
		@Override
		public void onPullDownToRefresh(
				ListViewPullToRefreshBase<ListView> refreshView) {
			mIsStart = true;
			// Only mIsStart differs between the two directions; onPostExecute uses it to choose
			// between a server reload and local paging.
			new GetDataTask().execute();
		}

		@Override
		public void onPullUpToRefresh(
				ListViewPullToRefreshBase<ListView> refreshView) {
			mIsStart = false;
			new GetDataTask().execute();
		}
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label; any other value is formatted as, for example,
		// "2024-01-05 09:30:00".
		return (0L == time) ? "" : mDateFormat.format(new Date(time));
	}

	/**
	 *  AsyncTask 可以看成是UI线程中Handler和Thread的替代品，再也不需要你小心的去处理线程同步。
	 */
	private class GetDataTask extends
			AsyncTask<Void, Void, LinkedList<MapSafeEreaList>> {
		@Override
		protected LinkedList<MapSafeEreaList> doInBackground(Void... params) {
			try {
				// The one-second sleep runs off the UI thread; the pull-down reload itself starts
				// later in onPostExecute and finishes through the listener.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return mListItemstr;
		}

		@Override
		protected void onPostExecute(LinkedList<MapSafeEreaList> result) {
			boolean hasMoreData = true;
			if (mIsStart) {
				if (NetworkCheck.isConnect(MapSafeEreaListActivity.this)) {
					is_first = false;
					// The request is asynchronous, so the refresh header is closed below before
					// the server reply arrives.
					getMapLocationList();
				}else {
					Toast.makeText(MapSafeEreaListActivity.this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
				}
				
			} else {
				// With 25 items and mCurIndex 0, the first pull-up copies items 0 to 9 (mCurIndex
				// becomes 10) and the second copies 10 to 19. The third finds end 30 ≥ 25,
				// replaces mListItems with all 25 and clears hasMoreData. The fourth sees start ==
				// size and shows the "no more data" toast.
				int start = mCurIndex;
				int end = mCurIndex + mLoadDataCount;
				if (start == result.size()) {
					Toast.makeText(MapSafeEreaListActivity.this, "没有更多的数据",
							Toast.LENGTH_LONG).show();
				} else {
					if (end >= result.size()) {
						end = result.size();
						hasMoreData = false;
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
			mAdapters.notifyDataSetChanged();
			// Both completion calls are made in either direction, so whichever header or footer is
			// active gets reset.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * 7监听返回的消息
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
		String is_change = FunctionUtil.readSPstr(this, "function_anqianqiyu_change");
		if("1".equals(is_change)){
			// The flag is reset to "0" before the reload, so one change causes only one reload
			// even if the screen resumes again.
			FunctionUtil.writeSPstr(this, "function_anqianqiyu_change", "0");
			getMapLocationList();
		}
	}
	
	/**
	 * The list and delete requests share this listener; the method string passed back decides
	 * which branch of pareStrData handles the reply.
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {

		@Override
		public void requestDidSuccess(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========"+method);
			System.out.println("====requestDidSuccess====result========"+result);
			pareStrData(method,result);
		}

		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidFailed====method========"+method);
			System.out.println("====requestDidFailed====result========"+result);
			Toast.makeText(MapSafeEreaListActivity.this, "操作失败，请检测网络之后重试", Toast.LENGTH_LONG).show();
		}

		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========"+method);
		}
	};
	
	/**
	 * 8获取安全区域列表
	 */
	private void getMapLocationList() {
		// When offline only a toast is shown and no request is sent, so the list keeps its current
		// contents.
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		}else {
			IntentManager manager = new IntentManager();
			manager.getMapLocationList(this, child_id, listener);
		}
	}
	
	/**
	 * 9删除安全区域
	 * 
	 * @param ids
	 */
	private void DelMapLocationList(String ids) {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		}else {
			IntentManager manager = new IntentManager();
			manager.DelMapLocationList(this, ids, listener);
		}
	}
	
	
	/**
	 * 10返回后数据处理
	 * 
	 * @param method
	 * @param result
	 */
	private void pareStrData(String method, String result) {
		// A reply that lacks any of the three key substrings shows the "load failed" toast. A
		// reply that parses but has a returnCode other than "200" changes nothing and shows
		// nothing.
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				json.getString("desc");

				if ("200".equals(json.getString("returnCode"))) {
					// 获取安全区域列表
					if(method.equals("business/safearea/selecsafearea")){
						// A new list is built instead of clearing the old one, which is why
						// setListView has to create a new adapter.
						mListItemstr = new LinkedList<MapSafeEreaList>();
						MapSafeEreaList safeArea;
						JSONArray json_data = json.getJSONArray("data");
						for (int i = 0; i < json_data.length(); i++) {
							safeArea = new MapSafeEreaList();
							// 创建时间
							safeArea.setSafearea_create_date(json_data.getJSONObject(i).getString("create_date"));
							// 围栏ID
							safeArea.setSafearea_fence_id(json_data.getJSONObject(i).getString("fence_id"));
							// 安全区域ID
							safeArea.setSafearea_id(json_data.getJSONObject(i).getString("id"));
							// login_name
							safeArea.setSafearea_login_name(json_data.getJSONObject(i).getString("login_name"));
							// 地址（安全区域地址）
							safeArea.setSafearea_safearea_address(json_data.getJSONObject(i).getString("safearea_address"));
							// 纬度
							safeArea.setSafearea_safearea_latitude(json_data.getJSONObject(i).getString("safearea_latitude"));
							// 经度
							safeArea.setSafearea_safearea_longitude(json_data.getJSONObject(i).getString("safearea_longitude"));
							// 安全区域名字
							safeArea.setSafearea_safearea_name(json_data.getJSONObject(i).getString("safearea_name"));
							// 范围
							safeArea.setSafearea_safearea_radius(json_data.getJSONObject(i).getString("safearea_radius"));

							mListItemstr.add(safeArea);
						}
						System.out.println("======mListItemstr======"+mListItemstr);
						// With an empty result the list is rebound only if an adapter already
						// exists. A refresh that returns nothing therefore clears rows shown
						// earlier, while a first load with nothing leaves the list without adapter
						// or listeners.
						if (mListItemstr.size() == 0) {
							findViewById(R.id.text_null).setVisibility(View.VISIBLE);
							if (mAdapters != null) {
								setListView();
							}
						} else {
							findViewById(R.id.text_null).setVisibility(View.GONE);
							setListView();
						}
						// 删除安全区域
					} else if(method.equals("business/safearea/delesafearea")){
						for(int i = 0; i<mListItemstr.size(); i++){
							// Rows are matched by the id saved at the long press, not by list
							// position.
							if(mListItemstr.get(i).getSafearea_id().equals(deleItemId)){
								mListItemstr.remove(i);
							}
						}
						dataChanged();
						Toast.makeText(MapSafeEreaListActivity.this, "删除成功", Toast.LENGTH_LONG).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(MapSafeEreaListActivity.this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen directly; returning false leaves the event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	
	/**
	 * 11弹窗
	 */
	public void showAlerDeltDialog(){
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("确定要删除"+deleItemName+"区域吗？");
		builder.setPositiveButton("确定",
			new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The delete request uses deleItemId as it stands when the button is pressed,
					// so it is the last row that was long-pressed.
					DelMapLocationList(deleItemId);
					}
				});

		// 设置取消按钮
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						}
		});
		builder.create().show();
	}
}
