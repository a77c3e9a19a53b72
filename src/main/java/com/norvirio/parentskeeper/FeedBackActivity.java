/*
 * Lets a signed-in user submit a short text feedback message and view their past feedback in a
 * pull-to-refresh list. onCreate calls initView, which fetches the list; BaseActivity delivers
 * each response to requestDidSuccess or requestDidFailed, and paresLogStr uses the request path to
 * tell the list fetch from the submit. A fetch rebuilds mListItemstr, the full list, and
 * setListView shows its first page in mListItems. Pulling up pages further through that in-memory
 * list; pulling down fetches it again from the server. A successful submit clears the input and
 * fetches the list again.
 */
package com.norvirio.parentskeeper;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.norvirio.parentskeeper.adapter.FeedBackPullToAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.mode.FeedBackList;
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

public class FeedBackActivity extends BaseActivity {
	/** 页面控件-上拉加载和下拉刷新的控件*/
	private ListViewPullToRefresh mPullListView;
	/** 页面控件-刷新控件中的ListView*/
	private ListView mListView;
	/** 页面控件-adapter适配类*/
	private FeedBackPullToAdapter mAdapters;
	/** 页面控件-输入框*/
	private EditText edit_text;
	/** 页面数据-更新时间的格式*/
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/** 页面数据-状态标识，true进行刷新，false进行加载*/
	private boolean mIsStart = true;
	/** 页面数据-当前页面的索引*/
	private int mCurIndex = 0;
	/** 页面数据-每次需要加载的数量*/
	private static final int mLoadDataCount = 10;
	/** 变量传递-数据内容（总数）*/
	private LinkedList<FeedBackList> mListItemstr;
	/** 变量传递-数据内容（加载的，小于或等于mListItemstr）*/
	private LinkedList<FeedBackList> mListItems;
	/**
	 * 变量传递-第几次加载
	 * true为初次加载
	 * false 为刷新
	 */
	private boolean is_first = true; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView();
	}
	/**
	 * <b>函数名称</b>：initView 初始化
	 * 
	 * <b>函数描述</b>：初始化页面
	 * 
	 */
	private void initView(){
		edit_text = (EditText) findViewById(R.id.edit_text);
		mPullListView=(ListViewPullToRefresh) findViewById(R.id.lstv);
		getFeedBackList();
	}
	/**
	 * <b>函数名称</b>：setkeybody 隐藏键盘主体
	 * <b>函数描述</b>: 
	 * @param edit_text void
	 */
	private void setkeybody(EditText edit_text){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the window token of the given field, so the keyboard closes for whichever window
		// holds that field; flag 0 means no extra hide conditions.
		imm.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			// Same exit path as the back key in onKeyDown: finish, then the shared transition
			// animation.
			AnimationUtil.animationCSXL(this);
			break;
		case R.id.text_save:
			FunctionUtil.UmengonEvent(this, "userAdvice_submit_click");
			// 隐藏键盘
			setkeybody(edit_text);
			// 判断数据是否为空
			String text = edit_text.getText().toString();
			// Only an exactly empty string is rejected, so text made only of spaces passes; 50
			// characters is accepted and 51 is rejected.
			if ("".equals(text)) {
				Toast.makeText(this, "亲，建议输入框不能为空", Toast.LENGTH_SHORT).show();
				return;
			}else if(text.length()>50){
				Toast.makeText(this, "反馈建议不能超过50个文字", Toast.LENGTH_SHORT).show();
				return;
			}
			//发送反馈意见
			feedBacking();
			break;
		default:
			break;
		}
	}
	/**
	 * <b>函数名称</b>：feedBacking void
	 * 
	 * <b>函数描述</b>：发送反馈意见给服务器
	 * 
	 */
	private void feedBacking(){
		//加载动画
		ShowLoadingDialog.showRoundProcessDialog(FeedBackActivity.this, R.layout.loading_process_dialog_anim05, true, true);
		//初始化网络请求类
		YFHttpRequest request = initRequestTransit("business/feedback/insertbeedback", false);
		// The text is read from the field again here, so it is the same text that onClick
		// validated just before; f_id and fp_id are always sent as "0".
		request.addPostValue("feedback_text", edit_text.getText().toString());
		request.addPostValue("p_id", FunctionUtil.readSPstr(this, "user_id"));
		request.addPostValue("phone", FunctionUtil.readSPstr(this, "user_name"));
		request.addPostValue("f_id", "0");
		request.addPostValue("fp_id", "0");
		request.setRequestMethod("HTTPS_POST");	
		request.asyncStart();
	}
	/**
	 * <b>函数名称</b>：getFeedBackList void
	 * 
	 * <b>函数描述</b>：发送获取反馈意见列表给服务器
	 * 
	 */
	private void getFeedBackList(){
		//加载动画
		ShowLoadingDialog.showRoundProcessDialog(FeedBackActivity.this, R.layout.loading_process_dialog_anim05, true, true);
		//初始化网络请求类
		YFHttpRequest request = initRequestTransit("business/feedback/getMyfeedback", false);
		request.addPostValue("pid", FunctionUtil.readSPstr(this, "user_id"));
		request.setRequestMethod("HTTPS_POST");	
		request.asyncStart();
	}
	@Override
	public void requestDidSuccess(String method, String result) {
		// One loading dialog is shared by both requests, so it is dismissed before parsing
		// whichever response arrived.
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========"+method);
		System.out.println("====requestDidSuccess====result========"+result);
		paresLogStr(method, result);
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
		System.out.println("====requestDidFailed====method========"+method);
		System.out.println("====requestDidFailed====result========"+result);
		// The request path passed in by the base class picks the message; a failure for any other
		// path only closes the dialog.
		if("business/feedback/getMyfeedback".equals(method)){
			Toast.makeText(this, "获取反馈信息列表失败，请重试", Toast.LENGTH_LONG).show();
		}else if("business/feedback/insertbeedback".equals(method)){
			Toast.makeText(this, "反馈意见失败，请检测网络，请重试", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * <b>函数名称</b>：paresLogStr void
	 * 
	 * <b>函数描述</b>：解析返回值结果
	 * 
	 * @param method
	 * @param result
	 */
	private void paresLogStr(String method, String result){
		// JSON is parsed only when the raw text contains all three key names; otherwise the
		// submit-failure toast is shown, even when the response was for the list fetch.
		if(result.contains("returnCode") && result.contains("data") && result.contains("desc")){
			 JSONObject json;
			try {
				json = new JSONObject(result);
				String desc = json.getString("desc");
				// returnCode is compared as a string, so a numeric 200 also matches, because
				// getString converts it; any other code shows the server's desc text.
				if("200".equals(json.getString("returnCode"))){
					if("business/feedback/getMyfeedback".equals(method)){//如果是获取反馈信息列表
						// Each successful fetch replaces the full list instead of appending to it;
						// a missing field in any item throws JSONException, and the list view is
						// then left as it was.
						mListItemstr  = new LinkedList<FeedBackList>();
						JSONArray json_data = json.getJSONArray("data");
						for (int i = 0; i < json_data.length(); i++) {
							FeedBackList fbl = new FeedBackList();
							fbl.setFeed_create_time(json_data.getJSONObject(i).getString("create_time"));
							fbl.setFeed_f_id(json_data.getJSONObject(i).getString("f_id"));
							fbl.setFeed_feedback_text(json_data.getJSONObject(i).getString("feedback_text"));
							fbl.setFeed_id(json_data.getJSONObject(i).getString("id"));
							fbl.setFeed_phone(json_data.getJSONObject(i).getString("phone"));
							fbl.setFeed_pid(json_data.getJSONObject(i).getString("pid"));
							mListItemstr.add(fbl);
						}
						// An empty result hides the list and shows the text_null placeholder view.
						if(mListItemstr.size()==0){
							mPullListView.setVisibility(View.GONE);
							findViewById(R.id.text_null).setVisibility(View.VISIBLE);
						}else{
							mPullListView.setVisibility(View.VISIBLE);
							findViewById(R.id.text_null).setVisibility(View.GONE);
							setListView();
						}
					}else if("business/feedback/insertbeedback".equals(method)){//如果是发送反馈意见
			        	// After a successful submit, the list is fetched again, so the new entry
			        	// appears through the normal list path.
			        	edit_text.setText("");
			        	edit_text.setHint("请输入您遇到的问题或意见");
			        	getFeedBackList();
			        	Toast.makeText(this, "提交成功", Toast.LENGTH_LONG).show();
			        }
				}else{
					Toast.makeText(this, desc, Toast.LENGTH_LONG).show();
				}
			 }catch (JSONException e) {
				e.printStackTrace();
			 }
		}else{
			Toast.makeText(this, "反馈意见失败，请检测网络，请重试", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * <b>函数名称</b>：setListView void
	 * 
	 * <b>函数描述</b>：创建listview
	 * 
	 */
	private void setListView(){
		mPullListView=(ListViewPullToRefresh) findViewById(R.id.lstv);
		// is_first is cleared only by a pull-down refresh, so the load modes are set on fetches
		// until the first pull-down.
		if(is_first){
			mPullListView.setPullLoadEnabled(false);
			mPullListView.setScrollLoadEnabled(true);
		}
		// The index is set to one full page even when fewer items exist. For example, with 7
		// items, 7 are shown and mCurIndex is 10; the next pull-up then replaces them with all 7
		// and sets mCurIndex to 7.
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<FeedBackList>();
        if(mListItemstr.size()>=mLoadDataCount){
        	mListItems.addAll(mListItemstr.subList(0, mLoadDataCount));
        }else{
        	mListItems.addAll(mListItemstr);
        }
		// A new adapter is built over mListItems on every fetch; GetDataTask later changes that
		// same list in place and calls notifyDataSetChanged.
		mAdapters = new FeedBackPullToAdapter(mListItems,FeedBackActivity.this);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);
		mListView.setFadingEdgeLength(0);
		mListView.setDividerHeight(0);
		mListView.setClickable(false);
		mListView.setCacheColorHint(0);
		mListView.setSelector(android.R.color.transparent); 
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				System.out.println("=========="
						+ "position==========" + position);
			}
		});
		// Setting the listener again on each fetch replaces the previous one; mIsStart tells
		// onPostExecute which direction was pulled.
		mPullListView.setOnRefreshListener(new ListViewPullToRefreshBase.OnRefreshListener<ListView>(){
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
	 * <b>函数名称</b>：dataChanged 动态刷新ListView界面
	 * 
	 */
	private void dataChanged() {
        mAdapters.notifyDataSetChanged();
    }
	/**
	 * <b>函数名称</b>：setLastUpdateTime void
	 * <b>函数描述</b>: 设置上次更新时间
	 */
	private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
    }
	private String formatDateTime(long time) {
        // A time of 0 gives an empty label; the only caller passes the current time.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }
	/**
	 * <b>类名称</b>：GetDataTask
	 */
	private class GetDataTask extends AsyncTask<Void, Void, LinkedList<FeedBackList>> {
		// 后台处理部分
		@Override
		protected LinkedList<FeedBackList> doInBackground(Void... params) {
			// Simulates a background job.
			try {
				// No network work happens here: after a one-second delay the task returns the list
				// already held in memory.
				Thread.sleep(1000);
			} catch (InterruptedException e){}
			return mListItemstr;
		} 
		// 根据AsyncTask的原理，onPostExecute里的result的值就是doInBackground()的返回值
		@Override
		protected void onPostExecute(LinkedList<FeedBackList> result){
			boolean hasMoreData = true;
			// A pull-down does not change the list at this point; it starts a new request, and the
			// list is rebuilt when that response reaches paresLogStr.
			if(mIsStart){
				// 下拉刷新
				if(NetworkCheck.isConnect(FeedBackActivity.this)){
					// 重新网络请求
					is_first = false;
					getFeedBackList();
				}else{
					Toast.makeText(FeedBackActivity.this, "网络不通，请检查网络再试",
							Toast.LENGTH_LONG).show();
				}
			}else{
				int start = mCurIndex;
				int end = mCurIndex + mLoadDataCount;
				// Paging trace with 25 items: the first page shows 0–9 and mCurIndex is 10; the
				// next pull-up adds items 10–19 and sets mCurIndex to 20; the next has end 30,
				// which is at least 25, so it shows all 25 and sets mCurIndex to 25; a further
				// pull-up hits start == size and only shows the no-more-data toast.
				if(start == result.size()) {
					Toast.makeText(FeedBackActivity.this,"没有更多的数据", 
							Toast.LENGTH_LONG).show();
				}else{
					// 判断是否还有可加载数据
					if(end >= result.size()) {
						end = result.size();
						hasMoreData = false;
						// On the last page the shown list is replaced with the whole list rather
						// than having the tail appended, which gives the same contents as adding
						// items start to end.
						mListItems.clear();
						mListItems.addAll(mListItemstr);
					}else{
						// 按照每页最多加载数进行加载
						for(int i = start; i < end; i++) {
							mListItems.add(result.get(i));
						}
					}
					mCurIndex = end;
				}
			}
			// Both pull directions are marked complete whichever one started the task, so neither
			// indicator stays spinning.
			mAdapters.notifyDataSetChanged();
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
		FunctionUtil.UmengonResume(this, "FeedBackActivity");
	}
	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, "FeedBackActivity");
	}
	/**
	 * <b>函数名称</b>：onKeyDown 监听返回键
	 * 
	 * <b>函数描述</b>：
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			AnimationUtil.animationCSXL(this);
		}
		// Returning false reports every key as unhandled, including back after finish has been
		// called.
		return false;
	}	
}
