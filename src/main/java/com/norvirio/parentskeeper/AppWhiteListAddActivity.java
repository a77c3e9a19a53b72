/*
 * Lets a parent view one child's apps and switch each app's whitelist state, either one row at a
 * time or in bulk from an edit mode. The first list is parsed from the "result" intent extra, or
 * requested through IntentManager if that parsing throws. Every server reply goes through
 * pareStrData, which builds a new mListItemstr and adapter for list replies and updates rows in
 * place for update replies. The adapter calls back into setLeftChooseAction and
 * setRightChooseAction, and the kind of pending update is kept in setType and positionID so the
 * reply handler knows which rows to change. On leaving, is_add tells the calling screen whether
 * any update succeeded.
 */
package com.norvirio.parentskeeper;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.adapter.AppWhiteAddPullToAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.mode.AppWhiteList;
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

/***
 * APP白名单设置 添加的页面
 *
 */
public class AppWhiteListAddActivity extends BaseActivity implements
		AppWhiteAddPullToAdapter.ITFChooseAction {

	private TextView text_title;
	/**
	 * Select-all checkbox in the bottom bar; its checked state is kept in step with is_set.
	 */
	private CheckBox item_cb;

	private ListViewPullToRefresh mPullListView;
	private AppWhiteAddPullToAdapter mAdapters;
	/**
	 * Only touched by the pull-up branch of GetDataTask, which copies rows from mListItemstr into
	 * it page by page.
	 */
	private LinkedList<AppWhiteList> mListItems;
	/**
	 * Rows shown by the adapter. Each list reply replaces it with a new list, and setListView then
	 * builds a new adapter over it. Edit mode is stored on the first row's app_is_open flag.
	 */
	private LinkedList<AppWhiteList> mListItemstr;
	private ListView mListView;

	/**
	 * Page size for pull-up paging; setListView also uses it as the starting mCurIndex.
	 */
	private final static int mLoadDataCount = 10;

	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * True for pull-down and false for pull-up; GetDataTask.onPostExecute reads it to choose its
	 * branch.
	 */
	private boolean mIsStart = true;

	/**
	 * Index of the next row that pull-up paging copies.
	 */
	private int mCurIndex = 0;

	private boolean is_first = true; // 判断是否第一次加载

	private boolean is_set = false;// 是否全选 默认为全不选

	private String child_id = "";
	private String child_token = "";
	private String result = "";

	/**
	 * Becomes "1" once any update reply succeeds; on back it goes to the caller as the is_add
	 * extra with result code 1.
	 */
	private String is_add = "0";
	

	/**
	 * Row whose single toggle request is pending; setRightChooseAction sets it and the update
	 * reply reads it.
	 */
	private int positionID = 0;
	
	private String setType = "0"; //0为右侧按钮  1为左侧选择后的删除  2为确定
	
	private LinkedList<Integer> arr_lists = new LinkedList<Integer>();

	/**
	 * Callback passed to every IntentManager request in this class. Successes go to pareStrData
	 * with the request's method name, and failures only show a generic network toast.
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
			Toast.makeText(AppWhiteListAddActivity.this,"操作失败，请检测网络之后重试", Toast.LENGTH_LONG).show();
		}

		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========"+method);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_white_add_list);
		
		// A missing extra leaves its field null; a null result makes initView fall back to a
		// network request.
		child_id = getIntent().getStringExtra("child_id");
		child_token = getIntent().getStringExtra("child_token");
		result = getIntent().getStringExtra("result");
		System.out.println("========child_id======="+child_id);
		initView();
	}

	/**
	 * Empties the list and requests the child's app list from the server.
	 */
	private void setTestData() { // 初始化数据

		mListItemstr = new LinkedList<AppWhiteList>();
		
		getAPPWhiteList();
	}

	private void initView() {
		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("应用管理");
		item_cb = (CheckBox) findViewById(R.id.item_cb);
		item_cb.setChecked(false);

		// The bottom bar (select all, delete, confirm) is only visible in edit mode.
		findViewById(R.id.layout_bom).setVisibility(View.GONE);

		mListItemstr = new LinkedList<AppWhiteList>();
		
		try {
			// The list comes from the "result" extra rather than a fresh request. Without one (the
			// whitelist screen's add button passes none) parsing throws, and the list is requested.
			pareStrData("business/childapplis/applistdata",result);
		} catch (Exception e) {
			e.printStackTrace();
			setTestData();
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			setResult(1, new Intent().putExtra("is_add", is_add));
			finish();
			break;
		case R.id.image_help://帮助说明
			MyDialog.showHelpDialog(AppWhiteListAddActivity.this,
					getResources().getString(R.string.help_title),
					getResources().getString(R.string.help_text_yygk));
			break;
		case R.id.img_edit: // 编辑按钮

			// The edit toggle reads row 0, so an empty list has to stop here.
			if(mListItemstr.size() == 0){
				FunctionUtil.showToast(this, "暂无数据");
			}else{
				is_set = false;
				item_cb.setChecked(false);

				// Entering or leaving edit mode resets each row's choice to its current open
				// state, so whitelisted apps start checked.
				for (int i = 0; i < mListItemstr.size(); i++) {
					if (mListItemstr.get(i).isApp_open_type()) {
						mListItemstr.get(i).setApp_open_type_choose(true);
					} else {
						mListItemstr.get(i).setApp_open_type_choose(false);
					}
				}
				// Flipping the first row's flag switches edit mode; the bottom bar and the title
				// change with it.
				if (mListItemstr.get(0).isApp_is_open()) {
					mListItemstr.get(0).setApp_is_open(false);
					findViewById(R.id.layout_bom).setVisibility(View.GONE);
					text_title.setText("应用管理");
				} else {
					mListItemstr.get(0).setApp_is_open(true);
					findViewById(R.id.layout_bom).setVisibility(View.VISIBLE);
					text_title.setText("编辑");
				}
				dataChanged();
			}
			break;
		case R.id.btn_bom_choose:// 全选 / 全不选
			// is_set alternates, so the first press checks every row and the next press unchecks
			// every row.
			if (is_set) {
				is_set = false;
				item_cb.setChecked(false);
				for (int i = 0; i < mListItemstr.size(); i++) {
					mListItemstr.get(i).setApp_open_type_choose(false);
				}
			} else {
				is_set = true;
				item_cb.setChecked(true);
				for (int i = 0; i < mListItemstr.size(); i++) {
					mListItemstr.get(i).setApp_open_type_choose(true);
				}
			}
			dataChanged();
			break;

		case R.id.btn_bom_delete: 
			FunctionUtil.UmengonEvent(this, "whiteList_add_click");// 友盟统计

			setType = "1";// 删除选中的
			String open_type = "0";
			String bag_name = "";
			// Each chosen package name is prepended with a comma, so choosing a and then b yields
			// ",b,a". Names come out in reverse list order with one leading comma, and
			// removeCharAt(…, 0) is applied to that string.
			for (int i = 0; i < mListItemstr.size(); i++) {
				if(mListItemstr.get(i).isApp_open_type_choose()){
					bag_name = "," +mListItemstr.get(i).getApp_bag_name() + bag_name;
				}
			}
			System.out.println("=====1111=====bag_name========="+bag_name);
			bag_name = FunctionUtil.removeCharAt(bag_name, 0); 
			System.out.println("=====2222=====bag_name========="+bag_name);
			// Sends open_type "0" for all chosen packages in one request; rows change only when
			// the reply arrives.
			setAPPWhiteList(child_id, open_type, child_token, bag_name);
			break;

		case R.id.btn_bom_sure: 
			FunctionUtil.UmengonEvent(this, "whiteList_add_click");// 友盟统计

			setType = "2";// 选中的全部设置为开启
			String open_type2 = "1";
			String bag_name2 = "";
			// Joins names the same way as the delete case, but sends open_type "1".
			for (int i = 0; i < mListItemstr.size(); i++) {
				if(mListItemstr.get(i).isApp_open_type_choose()){
					bag_name2 = "," +mListItemstr.get(i).getApp_bag_name() + bag_name2;
				}
			}
			bag_name2 = FunctionUtil.removeCharAt(bag_name2, 0); 
			System.out.println("==========bag_name========="+bag_name2);
			setAPPWhiteList(child_id, open_type2, child_token, bag_name2);
			break;
		default:
			break;
		}

	}

	private void setListView() {// 设置ListView
		// Called again after every non-empty list reply. Each call builds a new adapter over the
		// current mListItemstr and sets the refresh listener again.
		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		// With pull-up and scroll loading both off, pull-down is the refresh gesture left on.
		mPullListView.setPullLoadEnabled(false); // 上拉加载
		mPullListView.setScrollLoadEnabled(false); // 滚动到底部加载
		// Paging restarts after the first page each time the list is rebuilt.
		mCurIndex = mLoadDataCount;
		mAdapters = new AppWhiteAddPullToAdapter(mListItemstr,this);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				System.out.println("==========position=========="+position);
			}
		});
		
		mPullListView
				.setOnRefreshListener(new ListViewPullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							ListViewPullToRefreshBase<ListView> refreshView) {
						// 下拉
						mIsStart = true;
						// Pull-down waits in GetDataTask and then requests the list again.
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
	 * 刷新ListView
	 */
	private void dataChanged() {
		mAdapters.notifyDataSetChanged();
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		return (0 == time) ? "" : mDateFormat.format(new Date(time));
	}
	
	/*******************************
	 * 调用网络接口
	 **********************************/

	private void getAPPWhiteList() { // 获取白名单列表接口
		// Without a connection only a toast is shown and no request is made, so the list stays as
		// it was.
		boolean isConnect = NetworkCheck.isConnect(AppWhiteListAddActivity.this);
		if (!isConnect) {
			Toast.makeText(this,"网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().getAPPWhiteList(this, child_id,
					listener);
		}
	}

	/**
	 * bag_name holds either one package or a comma-separated list; pareStrData uses setType to
	 * decide how the reply changes the rows.
	 */
	private void setAPPWhiteList(String childid, String open_type,
			String token, String bag_name) { // 设置白名单接口
		boolean isConnect = NetworkCheck.isConnect(AppWhiteListAddActivity.this);
		if (!isConnect) {
			Toast.makeText(this,"网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().setAPPWhiteList(this, childid, open_type,token, bag_name, listener);
		}

	}
	
	
	@Override
	public void requestDidSuccess(String method, String result) {

		// Handles replies that arrive through the BaseActivity callbacks the same way the listener
		// field does.
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========"+method);
		System.out.println("====requestDidSuccess====result========"+result);
		pareStrData(method,result);
	}
	
	@Override
	public void requestDidFinished(String method, String result) {

		super.requestDidFinished(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFinished====method========"+method);
		System.out.println("====requestDidFinished====result========"+result);
		
	}

	@Override
	public void requestDidFailed(String method, String result) {

		super.requestDidFailed(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFailed====method========" + method);
		System.out.println("====requestDidFailed====result========" + result);
		// Only these two method names get a specific toast; any other failure is just logged.
		if(method.equals("business/childapplis/getApplist")){ // 获取全部数据失败
			Toast.makeText(AppWhiteListAddActivity.this,"获取数据失败，请重试", Toast.LENGTH_LONG).show();
		}else if(method.equals("business/childapplis/openApplist")){ // 添加失败
			Toast.makeText(AppWhiteListAddActivity.this,"添加失败，请重试", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 请求数据  返回数据 的处理
	 */
	private void pareStrData(String method,String result){
		
		// A raw substring test: a reply lacking any of the three words shows the failure toast
		// without being parsed. A null result throws NullPointerException out of this method.
		if (result.contains("returnCode") && result.contains("data") && result.contains("desc")) {
			JSONObject json;
			try {
				json = new JSONObject(result);
				// The value is discarded; the call throws JSONException when the desc key is
				// missing, which sends control to the failure toast.
				json.getString("desc");
				// Any returnCode other than "200" is ignored with no message.
				if("200".equals(json.getString("returnCode"))){
					if(method.equals("business/childapplis/applistdata")){ //   全部数据
						
						mListItemstr = new LinkedList<AppWhiteList>();
						JSONArray json_data = json.getJSONArray("data"); 
						for (int i = 0; i < json_data.length(); i++) {
							AppWhiteList awl = new AppWhiteList();
							awl.setApp_bag_name(json_data.getJSONObject(i).getString("bag_name"));
							
							String open_type = json_data.getJSONObject(i).getString("open_type");
							// open_type "1" marks a whitelisted app. Its choice flag starts equal
							// to that state, and every row starts outside edit mode.
							if("1".equals(open_type)){
								awl.setApp_open_type(true);
								awl.setApp_open_type_choose(true);
							}else{
								awl.setApp_open_type(false);
								awl.setApp_open_type_choose(false);
							}
							String photo = json_data.getJSONObject(i).getString("photo");
							awl.setApp_icon(photo);
							
							awl.setApp_name(json_data.getJSONObject(i).getString("app_name"));
							awl.setApp_is_open(false);// 是否处于编辑状态
							mListItemstr.add(awl);
						}
						
						// The list view and adapter are first set up only when there is at least
						// one row. An empty reply shows the empty-text view and rebinds an
						// existing adapter to the empty list.
						if(mListItemstr.size() == 0){
							findViewById(R.id.text_null).setVisibility(View.VISIBLE);
							if (mAdapters != null) {
								setListView();
							}
						}else{
							findViewById(R.id.text_null).setVisibility(View.GONE);
							setListView();
						}
						
					}else if(method.equals("business/childapplis/updateopenlist")){	// 设置黑白名单
						
						// The reply carries no row state, so the row at positionID is flipped
						// locally to match what setRightChooseAction sent.
						if("0".equals(setType)){// 点击右侧按钮，设置黑白名单  实现在不可选, 在可选 的切换
							if(mListItemstr.get(positionID).isApp_open_type()){
								mListItemstr.get(positionID).setApp_open_type(false);
							}else{
								mListItemstr.get(positionID).setApp_open_type(true);
							}
						}else if("1".equals(setType)){// 点击底部按钮 删除选中的
							for (int i = 0; i < mListItemstr.size(); i++) {
								if(mListItemstr.get(i).isApp_open_type_choose()){
									mListItemstr.get(i).setApp_open_type(false);
								}
							}
							mListItemstr.get(0).setApp_is_open(false);
							findViewById(R.id.layout_bom).setVisibility(View.GONE);
							text_title.setText("应用管理");
						}else{								// 点击底部按钮 选中的全部设置为开启
							for (int i = 0; i < mListItemstr.size(); i++) {
								if(mListItemstr.get(i).isApp_open_type_choose()){
									mListItemstr.get(i).setApp_open_type(true);
								}
							}
							
							mListItemstr.get(0).setApp_is_open(false);
							findViewById(R.id.layout_bom).setVisibility(View.GONE);
							text_title.setText("应用管理");
						}
						
						// Marks that the whitelist changed, so the caller is told on back.
						is_add = "1";
						dataChanged();
						Toast.makeText(AppWhiteListAddActivity.this,"设置成功", Toast.LENGTH_LONG).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(AppWhiteListAddActivity.this,"加载数据失败，请重试!", Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(AppWhiteListAddActivity.this,"加载数据失败，请重试!", Toast.LENGTH_LONG).show();
		}
		
	}
	
	
	
	/******************************** 左侧checkbox点击接口回调函数  ******************/
	
	@Override
	public void setLeftChooseAction(int position) {
		System.out.println("=====setLeftChooseAction===position========"+position);
		
		// Toggles only the local choice flag; nothing is sent until delete or confirm is pressed.
		if(mListItemstr.get(position).isApp_open_type_choose()){
			mListItemstr.get(position).setApp_open_type_choose(false);
		}else{
			mListItemstr.get(position).setApp_open_type_choose(true);
		}
		
		dataChanged();
		
	}
	
	@Override
	public void setRightChooseAction(int position) {
		System.out.println("=====setRightChooseAction===position========"+position);
		
		setType = "0";// 设置黑白名单
		
		positionID = position; 
		String open_type ="1";
		
		// Sends the opposite of the row's current state: a whitelisted row gets "0" and any other
		// row gets "1".
		if(mListItemstr.get(position).isApp_open_type()){
			open_type = "0";
		}
		
		String bag_name = mListItemstr.get(position).getApp_bag_name();
		setAPPWhiteList(child_id, open_type, child_token, bag_name);
		
	}

	
	/**
	 * Sleeps about a second in the background. Then, on the main thread, it either requests the
	 * list again (pull-down) or pages rows into mListItems (pull-up), and finally ends the refresh
	 * animation.
	 */
	private class GetDataTask extends
			AsyncTask<Void, Void, LinkedList<AppWhiteList>> { // 下拉刷新 / 上拉加载

		@Override
		protected LinkedList<AppWhiteList> doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			// Returns the live list object, not a copy.
			return mListItemstr;    
		}

		@Override
		protected void onPostExecute(LinkedList<AppWhiteList> result) {

			boolean hasMoreData = true;
			if (mIsStart) {
				if (NetworkCheck.isConnect(AppWhiteListAddActivity.this)) {
					is_first = false;
					getAPPWhiteList();
				} else {
					Toast.makeText(AppWhiteListAddActivity.this,"网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
				}
			} else {
				// Paging example: with 23 rows and mCurIndex 10, end is 20 and rows 10 to 19 are
				// added. The next time, end 30 is clipped to 23, hasMoreData becomes false and
				// mListItems is refilled with the whole list.
				int start = mCurIndex;
				int end = mCurIndex + mLoadDataCount;
				if (start == result.size()) {
					Toast.makeText(AppWhiteListAddActivity.this,"没有更多的数据", Toast.LENGTH_LONG).show();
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

			// Both completion calls run whichever gesture started the task.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}

	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		FunctionUtil.UmengonResume(this, "AppWhiteListAddActivity");// 友盟统计pv
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, "AppWhiteListAddActivity");// 友盟统计pv
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key returns is_add with result code 1, as the back image does. The method
			// reports false for every key and never calls super.
			setResult(1, new Intent().putExtra("is_add", is_add));
			finish();
			break;
		}
		return false;
	}
	
}
