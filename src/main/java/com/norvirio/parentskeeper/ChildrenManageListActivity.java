/*
 * Lists the signed-in parent's children from the server and lets the parent select some or all of
 * them and send one batch request that sets or clears control on those children. onCreate calls
 * getChildList, and replies come back through the base class callbacks into pareStrData, which
 * branches on the request path. A child list reply rebuilds the rows and, while mIsStart is true,
 * the list view and adapter. A control reply writes the chosen status onto the selected rows. The
 * rows' choose flags and childsList must stay in step; the select-all button, the edit toggle and
 * the adapter callback setDeleteAction all update them together.
 */
package com.norvirio.parentskeeper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.adapter.ChildrenManageListPullToAdapter;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孩子通网列表
 */
@SuppressLint("SimpleDateFormat")
public class ChildrenManageListActivity extends BaseActivity implements ChildrenManageListPullToAdapter.ITFChildList{

	/**
	 * Pull-to-refresh wrapper; mListView is the inner ListView taken from it in setListView.
	 */
	private ListViewPullToRefresh mPullListView;
	private ListView mListView;
	
	/**
	 * Built once in the constructor with a 24-hour date-time pattern and used only for the
	 * last-updated label.
	 */
	private SimpleDateFormat mDateFormat;
	private ChildrenManageListPullToAdapter mAdapters;
	
	/**
	 * Rows bound to the adapter. Each successful child list reply replaces this with a new list,
	 * and each row's choose flag mirrors whether its id is in childsList.
	 */
	private LinkedList<ChildsData> mListItemstr = new LinkedList<ChildsData>();
	/**
	 * True for pull-down and false for pull-up; pareStrData rebuilds the list view only while this
	 * is true.
	 */
	private boolean mIsStart = true;			//刷新标记，是刷新还是加载  
	/**
	 * Paging cursor used by GetDataTask; it is reset to mLoadDataCount on setup and on every
	 * pull-down.
	 */
	private int mCurIndex = 0;					//每次加载的list长度，与start配合使用
	private TextView text_null;
	/**
	 * Page size: how many rows one pull-up copies.
	 */
	private static final int mLoadDataCount = 10;
	/**
	 * Select-all checkbox, kept in step with isAllChoose.
	 */
	private CheckBox item_cb;
	
	/**
	 * Whether the last select-all press selected every row; cleared again after a control request
	 * succeeds.
	 */
	private boolean isAllChoose = false;
	/**
	 * Edit-mode flag that decides whether the bottom action bar is shown. It is static, so
	 * onDestroy resets it to stop it carrying over to the next instance.
	 */
	public static boolean isOpen = false;
	
	/**
	 * Ids of the selected children, in the order they were selected. It is replaced with an empty
	 * list on each list reply, on select-all and after a control reply.
	 */
	private ArrayList<String> childsList = new ArrayList<String>();
	/**
	 * Last requested control status, "1" to control and "0" to release; the control reply copies
	 * it onto the selected rows.
	 */
	private String status = "0";

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
			}
		}
	};

	public ChildrenManageListActivity() {
		mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_manage_list);
		text_null = (TextView) findViewById(R.id.text_null);
		LinearLayout layout_bom = (LinearLayout) findViewById(R.id.layout_bom);
		// Edit mode starts off, so the bottom bar is hidden until the edit button is pressed.
		layout_bom.setVisibility(View.GONE);
		
		item_cb = (CheckBox) findViewById(R.id.item_cb);
		item_cb.setChecked(false);
		getChildList();
	}
	
	/**
	 * Returns true only when rows exist and at least one is selected; otherwise it shows a toast
	 * and returns false. The empty-list check runs first, so an empty list never reports "none
	 * selected".
	 */
	private boolean changeData(){
		boolean b = false;
		if(mListItemstr.size()==0){
			FunctionUtil.showToast(this, "暂无孩子，无法操作");
		}else if(childsList.size()==0){
			FunctionUtil.showToast(this, "没有选择孩子，请选择之后再操作");
		}else{
			b = true;
		}
		return b;
	}
	
	/**
	 * Joins the selected ids with commas and no trailing comma, e.g. ["5","8"] gives "5,8"; an
	 * empty selection gives "".
	 */
	private String getStr(){
		String childsLists = "";
		for(int i = 0;i<childsList.size();i++){
			if(i==childsList.size()-1){
				childsLists = childsLists + childsList.get(i);
			}else{
				childsLists = childsLists + childsList.get(i) + ",";
			}
		}
		System.out.println("==========获取批量操作的字符串=====childsLists=====:"+childsLists);
		
		return childsLists;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.img_back:
			finish();
			AnimationUtil.animationCSXL(ChildrenManageListActivity.this);
			break;
		case R.id.btn_bom_choose://全选
			if(mListItemstr.size()==0){
				FunctionUtil.showToast(this, "暂无孩子，无法操作");
				return;
			}
			setAllChooseView();
			break;
		case R.id.btn_bom_delete://管控
			// status is assigned before validation, so it changes even when changeData rejects the
			// request.
			status = "1";
			boolean b = changeData();
			if(b){
				setGuanKong(status,getStr());
			}
			break;
		case R.id.text_bianji://编辑
			if(mListItemstr.size()==0){
				FunctionUtil.showToast(this, "暂无孩子，无法操作");
				return;
			}
			// Switching edit mode clears only the select-all box; the per-row choose flags and
			// childsList are kept.
			item_cb.setChecked(false);
			if(isOpen){
				isOpen = false;
				LinearLayout layout_bom = (LinearLayout) findViewById(R.id.layout_bom);
				layout_bom.setVisibility(View.GONE);
			}else{
				isOpen = true;
				LinearLayout layout_bom = (LinearLayout) findViewById(R.id.layout_bom);
				layout_bom.setVisibility(View.VISIBLE);
			}
			// Redraws the rows after the mode change.
			mAdapters.notifyDataSetChanged();
			break;
		case R.id.btn_bom_cencle://解控
			status = "0";
			boolean c = changeData();
			if(c){
				setGuanKong(status,getStr());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Creates a new adapter over the current mListItemstr. Pull-up and scroll loading are turned
	 * off here, so only pull-down triggers GetDataTask.
	 */
	private void setListView() {
		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(false);
		mCurIndex = mLoadDataCount;
		mAdapters = new ChildrenManageListPullToAdapter(mListItemstr,this);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);//去除黑色的上下边框
		mListView.setDividerHeight(0); //去除分割线 
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The child is passed as a Serializable extra, and its id is parsed to int, so a
				// non-numeric id throws NumberFormatException.
				bundle.putSerializable("child_item", (Serializable) mListItemstr.get(position));
				bundle.putInt("child_position", Integer.valueOf(mListItemstr.get(position).getChilds_id()));
				intent.putExtras(bundle);
				intent.setClass(ChildrenManageListActivity.this,
						ChildManageListItemActivity.class);
				startActivity(intent);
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
	 * Waits about one second off the UI thread, then does the paging in onPostExecute on the UI
	 * thread.
	 */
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
			boolean hasMoreData = true;
			if (mIsStart) {
				mCurIndex = mLoadDataCount;
			} else {
				int start = mCurIndex;
				int end = mCurIndex + mLoadDataCount;
				// Caps end at the list size. For example, a cursor of 10 and 15 items gives end
				// 15, copies indices 10 to 14 and reports no more data.
				if (end >= result.size()) {
					end = result.size();
					hasMoreData = false;
				}
				for (int i = start; i < end; ++i) {
					mListItemstr.add(result.get(i));
				}
				mCurIndex = end;
			}
			mAdapters.notifyDataSetChanged();
			// Both completion calls are made, so whichever of the header or footer was active
			// stops its spinner.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}

	// ============================================================
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	@SuppressLint("SimpleDateFormat")
	private String formatDateTime(long time) {
		// A time of 0 yields an empty label instead of the epoch.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	
	/**
	 * Posts the parent id read from preferences; the reply reaches pareStrData under the method
	 * "business/child/childlist".
	 */
	private void getChildList() {

		ShowLoadingDialog.showRoundProcessDialog(ChildrenManageListActivity.this,
				R.layout.loading_process_dialog_anim05, true, true);

		YFHttpRequest request = initRequestTransit("business/child/childlist",
				false);
		request.addPostValue("parents_id",
				FunctionUtil.readSPstr(this, "user_id"));
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}
	
	/**
	 * Posts the parent id, the status and the comma-joined child ids; the reply reaches
	 * pareStrData under "business/child/controll".
	 */
	private void setGuanKong(String statusT,String childsLists) {

		ShowLoadingDialog.showRoundProcessDialog(ChildrenManageListActivity.this,
				R.layout.loading_process_dialog_anim05, true, true);

		YFHttpRequest request = initRequestTransit("business/child/controll",
				false);
//		parentsid:家长id  status:操作类型   childs:孩子的id
		request.addPostValue("parentsid",
				FunctionUtil.readSPstr(this, "user_id"));
		request.addPostValue("status", statusT);
		request.addPostValue("childs", childsLists);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}

	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		// The loading dialog is dismissed in the success, finished and failed callbacks alike.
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
		System.out.println("====requestDidFinished====result========" + result);
	}

	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFailed====method========" + method);
		System.out.println("====requestDidFailed====result========" + result);
		Toast.makeText(ChildrenManageListActivity.this, "加载数据失败，请重试!",
				Toast.LENGTH_LONG).show();
	}

	// =====================================
	private void pareStrData(String method, String result) {

		String return_strcode = "";
		String return_str = "";

		// A reply is parsed only if its text contains all three keys; otherwise a generic failure
		// toast is shown.
		if ((result.contains("returnCode")) && (result.contains("data"))
				&& (result.contains("desc"))) {
			try {
				JSONObject json = new JSONObject(result);

				return_str = json.getString("desc");
				return_strcode = json.getString("returnCode");

				// Only returnCode "200" counts as success; any other code shows the server's desc
				// text.
				if ("200".equals(return_strcode)) {

					// 孩子列表
					if ("business/child/childlist".equals(method)) {

						// New list objects are created here. A missing field makes getString throw
						// JSONException, which is caught below and stops the parse partway.
						mListItemstr = new LinkedList<ChildsData>();
						childsList = new ArrayList<String>();
						JSONArray json_chlid_arr = json.getJSONArray("data");
						for (int i = 0; i < json_chlid_arr.length(); i++) {

							ChildsData csd = new ChildsData();
							csd.setChilds_nick_name(json_chlid_arr
									.getJSONObject(i).getString("nick_name"));
							csd.setChilds_photo(json_chlid_arr.getJSONObject(i)
									.getString("photo"));
							csd.setChilds_age(json_chlid_arr.getJSONObject(i)
									.getString("age"));
							csd.setChilds_sex(json_chlid_arr.getJSONObject(i)
									.getString("sex"));
							csd.setChilds_status(json_chlid_arr.getJSONObject(i)
									.getString("status"));
							csd.setChilds_today_ban_begin(json_chlid_arr
									.getJSONObject(i).getString(
											"today_ban_begin"));
							csd.setChilds_today_ban_status(json_chlid_arr
									.getJSONObject(i).getString(
											"today_ban_status"));
							csd.setChilds_today_ban_end(json_chlid_arr
									.getJSONObject(i).getString("today_ban_end"));
							csd.setChilds_eye_enable(json_chlid_arr
									.getJSONObject(i).getString("eye_enable"));
							csd.setChilds_eye_up_time(json_chlid_arr
									.getJSONObject(i).getString("eye_up_time"));
							csd.setChilds_eye_down_time(json_chlid_arr
									.getJSONObject(i).getString(
											"eye_down_time"));
							csd.setChilds_id(json_chlid_arr
									.getJSONObject(i).getString("id"));
							csd.setChilds_gname(json_chlid_arr
									.getJSONObject(i).getString("gname"));
							csd.setChilds_token(json_chlid_arr
									.getJSONObject(i).getString("token"));
							csd.setChilds_phone_type(json_chlid_arr
								.getJSONObject(i).getString("phone_type"));
					        String mainpage_time = json_chlid_arr
							.getJSONObject(i).getString("Offlinetype");
					csd.setChilds_Offlinetype(mainpage_time);
					csd.setValimsg_num(json_chlid_arr
							.getJSONObject(i).getString("valimsg_num"));
					String screenlock = json_chlid_arr
					.getJSONObject(i).getString("screenlock");
			         csd.setScreenlock(screenlock);
			         // Every row starts unselected, which matches the childsList just emptied.
			         csd.setChoose(false);
							mListItemstr.add(csd);
						}
						// A fresh adapter is bound only while mIsStart is true; that stays the
						// case here because pull-up is disabled.
						if (mIsStart) {
							setListView();
						}
						
						if(mListItemstr.size()==0){
							Toast.makeText(ChildrenManageListActivity.this, "暂无数据",
									Toast.LENGTH_LONG).show();
							text_null.setVisibility(View.VISIBLE);
						}else{
							text_null.setVisibility(View.GONE);
						}
						
					}else if ("business/child/controll".equals(method)) {
						
						Toast.makeText(ChildrenManageListActivity.this,
								return_str, Toast.LENGTH_LONG).show();
						// On success, edit mode is closed, the selection is cleared and each
						// selected row takes the sent status; e.g. status "1" with childsList
						// ["5"] sets row 5 to "1". childsList is emptied only after the loop
						// because the loop reads it.
						item_cb.setChecked(false);
						isOpen = false;
						LinearLayout layout_bom = (LinearLayout) findViewById(R.id.layout_bom);
						layout_bom.setVisibility(View.GONE);
						isAllChoose = false;
						for(int i = 0 ;i<mListItemstr.size();i++){
							mListItemstr.get(i).setChoose(false);
							for(int j = 0;j<childsList.size();j++){
								if(mListItemstr.get(i).getChilds_id().equals(childsList.get(j))){
									mListItemstr.get(i).setChilds_status(status);
									break;
								}
							}
						}
						childsList =  new ArrayList<String>();
						mAdapters.notifyDataSetChanged();
					}

				} else {
					Toast.makeText(ChildrenManageListActivity.this, return_str,
							Toast.LENGTH_LONG).show();

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(ChildrenManageListActivity.this, "加载数据失败，请重试!",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("=======requestCode====="+requestCode);
		// Only request code 3 is handled; the list is reloaded when the returned is_add extra
		// equals "1".
		switch (requestCode) {
		case 3:
			System.out
					.println("==================接收回调================================");
			System.out.println("--------resultCode-------:" + resultCode);
			System.out.println("--------RESULT_OK-------:" + RESULT_OK);
			
			String is_add = data.getExtras().getString("is_add");
			
			if("1".equals(is_add)){
				getChildList();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Toggles select-all. childsList always starts empty, so selecting adds every id once and
	 * deselecting leaves it empty.
	 */
	private void setAllChooseView(){
		
		childsList =  new ArrayList<String>();
		if(isAllChoose){
			item_cb.setChecked(false);
			isAllChoose = false;
			for(int i = 0 ;i<mListItemstr.size();i++){
				mListItemstr.get(i).setChoose(false);
			}
		}else{
			item_cb.setChecked(true);
			isAllChoose = true;
			for(int i = 0 ;i<mListItemstr.size();i++){
				mListItemstr.get(i).setChoose(true);
				childsList.add(mListItemstr.get(i).getChilds_id());
			}
		}
		mAdapters.notifyDataSetChanged();
	}

	@Override
	public void setDeleteAction(int position) {
		System.out.println("============position============"+position);
		String tempId = mListItemstr.get(position).getChilds_id();
		
		if(mListItemstr.get(position).isChoose()){
			mListItemstr.get(position).setChoose(false);
			for(int i = 0;i< childsList.size() ;i++){
				if(tempId.equals(childsList.get(i))){
					childsList.remove(i);
					break;
				}
			}
		}else{
			mListItemstr.get(position).setChoose(true);
			childsList.add(tempId);
		}
		mAdapters.notifyDataSetChanged();
	}
	@Override
	protected void onResume() {
		super.onResume();
		FunctionUtil.UmengonResume(this, "ChildManageListActivity");
		// Reloads when the "child_contetx" preference is "1"; the flag is not reset here, so every
		// resume reloads while it stays "1".
		String is_change = FunctionUtil.readSPstr(this, "child_contetx");
		if("1".equals(is_change)){
			System.out.println(is_change+":=======2222=======MainInternetActivity2=======onResume()================");
			getChildList();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, "ChildManageListActivity");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		isOpen = false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes without the exit animation that the back image button plays.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
