/*
 * Shows a grid of course sections the parent has collected or liked. The "type" intent extra picks
 * which: "1" means collection, anything else means likes. The first response comes in as the
 * "result" extra and goes through pareStrData. Later responses from the shared HTTP listener go
 * through the same method, which branches on the method string. Tapping an item stores its id,
 * title, position and course id in fields, then either requests the section's video list or shows
 * a buy dialog; confirming that dialog requests course detail with the stored course id. onResume
 * re-requests the list while a shared preference flag reads "1", and every successful list parse
 * sets the flag back to "0".
 */
package com.norvirio.parentskeeper;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.norvirio.parentskeeper.adapter.MyCollectGridViewsAdapter;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.mode.CourseSectionData;
import com.norvirio.parentskeeper.mode.MyData;
import com.norvirio.parentskeeper.mode.RecommendData;
import com.norvirio.parentskeeper.refreshableview.RefreshableView;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyDialog;
import com.norvirio.parentskeeper.util.ShowClassBuyDialog;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 说明  我的收藏、我的点赞Activity
 */
public class MyCollectGridViewsActivity extends Activity implements MyCollectGridViewsAdapter.ITFGridviewItem,ShowClassBuyDialog.GetClassBuyIterFace,RefreshableView.RefreshListener{
	//自动下拉刷新
	private RefreshableView mRefreshableView;

	private PullToRefreshGridView mPullRefreshListView;
	private MyCollectGridViewsAdapter adapter;
	/**
	 * Filled only by setData; the grid adapter is built from list_CourseSectionData, not from this
	 * list.
	 */
	List<MyData> list = new ArrayList<MyData>();
	/**
	 * pageIndex starts at 1 and grows by one on each pull-up; pageSize is not read in this class.
	 */
	int pageSize = 10, pageIndex = 1;
	private SimpleDateFormat mDateFormat  =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private String result_temp = "";
	/**
	 * Replaced in initView by the intent extra; if the extra is absent this becomes null, which
	 * fails the "1" test and selects the likes branch everywhere.
	 */
	private String type = "1";//请求参数 1为我的收藏，其他为我的点赞
	/**
	 * Set in initView so the first "result" extra is parsed as if it had come back from that
	 * endpoint.
	 */
	private String strREQMethod = "";//请求接口参数
	/**
	 * se_id_temp, class_id_temp, se_title_num and se_position_num are written by
	 * goGridViewItemActivity and read later, when the section or detail response arrives.
	 */
	private String se_id_temp = ""; // 课程视频id
	private String class_id_temp = ""; //课程id
	/**
	 * Null until the first successful list parse; each later parse replaces it with a new list
	 * instead of appending.
	 */
	private ArrayList<CourseSectionData> list_CourseSectionData = null; //课程节list对象
	private String se_title_num = ""; //课程节 标题
	private int se_position_num = 0;//课程节 位置
	/**
	 * Nothing in this class adds to this list, so the detail screen always receives it empty.
	 */
	private ArrayList<RecommendData> list_rd_temp = new ArrayList<RecommendData>(); //课程list对象
	
	@Override
	public void onRefresh(RefreshableView view) {
		// After a 2000 ms delay the handler re-requests the list on the thread that created the
		// handler.
		handler_refase.sendEmptyMessageDelayed(1,2000);
	}
	
	//刷新，消息handler
	Handler handler_refase = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//请求接口
			if("1".equals(type)){
				getProviderMycollection(MainpagesInternetActivity.parent_id);//我的收藏
			}else{
				getProviderMylike(MainpagesInternetActivity.parent_id);//我的点赞
			}
			// Called as soon as the request call returns, without waiting for the listener to
			// receive a response.
			mRefreshableView.finishRefresh();//刷新收尾
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollect_giidviews);
		
		initView();
	}

	private  void initView()
	{
		mRefreshableView = (RefreshableView) findViewById(R.id.refresh_root);
		mRefreshableView.setRefreshListener(this);
		
		// pareStrData calls contains on this value, so the launching intent must supply a non-null
		// "result" string.
		result_temp = getIntent().getStringExtra("result");
		System.out.println("=========result_temp========="+result_temp);
		
		type = getIntent().getStringExtra("type");
		if("1".equals(type)){
			((TextView)findViewById(R.id.title)).setText("我的收藏");
			strREQMethod = "lesson/provider/sectionCollection/myCollection";//请求接口参数
		}else{
			((TextView)findViewById(R.id.title)).setText("我的点赞");
			strREQMethod = "lesson/provider/sectionLike/myLike";//请求接口参数
		}
		
		mPullRefreshListView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// The label shows the current time as yyyy-MM-dd HH:mm:ss, for example "上次更新:
				// 2000-01-01 09:30:00" (example value).
				String label = formatDateTime(System.currentTimeMillis());
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新: " + label);

				// The task ignores its argument; on completion it only notifies the adapter and
				// closes the pull indicator.
				new GetDataTask().execute("1");
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				++pageIndex;
				// GetDataTask2 does not read the page number; it only refreshes the adapter and
				// ends the pull state.
				new GetDataTask2().execute("" + pageIndex);
			}
		});
		// Parses the initial response synchronously, which builds the adapter before the screen is
		// first shown.
		pareStrData(strREQMethod,result_temp);
	}
	
	/**
	 * 设置gridView适配器
	 */
	private void setGridView()
	{
		// A new adapter is created on every list parse, so the grid is rebuilt from
		// list_CourseSectionData each time.
		adapter = new MyCollectGridViewsAdapter(MyCollectGridViewsActivity.this,list_CourseSectionData);
		mPullRefreshListView.setAdapter(adapter);
	}
	private class GetDataTask extends AsyncTask<String, Integer, String> {
		private String text = "";
		@Override
		protected String doInBackground(String... params) {
			return text;
		}
		@Override
		protected void onPostExecute(String result) {
			// adapter is null until a list response has been parsed, and this check covers pulls
			// made before then.
			if (adapter != null) adapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
		}
	}
	private class GetDataTask2 extends AsyncTask<String, Integer, String> {
		private String text ="";
		@Override
		protected String doInBackground(String... params) {
			return text;
		}
		@Override
		protected void onPostExecute(String result) {
			if (adapter != null) adapter.notifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
		}
	}
	private String formatDateTime(long time) {
		// A time of 0 gives an empty label instead of the epoch date.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	private void setData(){
		list = new ArrayList<MyData>();
		for(int i = 0 ; i < 13 ;i++){
			MyData md = new MyData();
			md.setNews("news"+i);
			md.setNews_summary("news_summary"+i);
			md.setNews_title("news_title"+i);
			md.setPic_url("pic_url"+i);
			list.add(md);
		}
	}

	public void onClick(View v)
	{
		// Only the back image reacts; clicks from any other view id are ignored.
		switch (v.getId()) {
		case R.id.img_back:
			this.finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 课程节接口---getProviderHomeSection
	 * 课程节子类 获取数据
	 * @param parent_id
	 * @param se_id
	 */
	private  void getProviderHomeSection(final String parent_id,final String se_id)
	{
		// When offline, a toast is shown and no request is made, so the listener is never called.
		if(!NetworkCheck.isConnect(MyCollectGridViewsActivity.this))
		{
            Toast.makeText(MyCollectGridViewsActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		}else{
			IntentManager aIntentManager = new IntentManager();
			aIntentManager.getProviderHomeSection(MyCollectGridViewsActivity.this,parent_id,se_id,listener);
		}
	}
	
	/**
	 * 接口---getProviderMycollection --我的收藏
	 * @param parent_id
	 */
	private  void getProviderMycollection(final String parent_id)
	{
		if(!NetworkCheck.isConnect(MyCollectGridViewsActivity.this))
		{
            Toast.makeText(MyCollectGridViewsActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		}else{
			IntentManager aIntentManager = new IntentManager();
			aIntentManager.getProviderMycollection(MyCollectGridViewsActivity.this,parent_id,listener);
		}
	}
	
	/**
	 * 接口---getProviderMylike --我的点赞
	 * @param parent_id
	 */
	private  void getProviderMylike(final String parent_id)
	{
		if(!NetworkCheck.isConnect(MyCollectGridViewsActivity.this))
		{
            Toast.makeText(MyCollectGridViewsActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		}else{
			IntentManager aIntentManager = new IntentManager();
			aIntentManager.getProviderMylike(MyCollectGridViewsActivity.this,parent_id,listener);
		}
	}

	/**
	 * 课程详情接口---getProviderHomeDetail
	 * @param parent_id
	 * @param id
	 */
	private  void getProviderHomeDetail(final String parent_id,final String id)
	{
		if(!NetworkCheck.isConnect(MyCollectGridViewsActivity.this))
		{
            Toast.makeText(MyCollectGridViewsActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		}else{
			IntentManager aIntentManager = new IntentManager();
			aIntentManager.getProviderHomeDetail(MyCollectGridViewsActivity.this,parent_id,id,listener);
		}
	}

	
	/* 接口返回 */
	private  HttpRequest.HttpEventListener listener = new  HttpRequest.HttpEventListener() {
		
		@Override
		public void requestDidSuccess(String method, String result) {
			//取消Loading
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========"+method);
			System.out.println("====requestDidSuccess====result========"+result);
			pareStrData(method,result);
		}
		
		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========"+method);
		}
		@Override
		public void requestDidFailed(String method, String result) {
			//取消Loading
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidFailed====method========"+method);
			System.out.println("====requestDidFailed====result========"+result);
			Toast.makeText(MyCollectGridViewsActivity.this, "获取数据失败，请检测网络之后重试", Toast.LENGTH_LONG).show();
		}
	}; 
	

	//获取数据处理方法
	private void pareStrData(final String method,final String result)
	{
		// A substring check only: all three keys must appear somewhere in the text, otherwise the
		// load-failure toast is shown. A JSONException raised after this check is printed to the
		// stack trace and nothing is shown to the user.
		if (result.contains("returnCode") && result.contains("data") && result.contains("desc"))
		{
			JSONObject json;
			try {
				json = new JSONObject(result);
				String desc = json.getString("desc");//接口返回提示字段
				JSONArray json_data = null;
				// Any returnCode other than "200" skips every branch, and no message is shown.
				if ("200".equals(json.getString("returnCode")))
				{   
					if(method.equals("lesson/provider/course/section"))//课程节列表
					{
						System.out.println("==========家长课堂——课程节===========");
						// The extras come from the fields that goGridViewItemActivity stored when
						// the item was tapped.
						startActivity(new Intent(MyCollectGridViewsActivity.this, ParentsClassVideoItemActivity.class)
						.putExtra("result", result)
						.putExtra("title", se_title_num)
						.putExtra("position", se_position_num)
						.putExtra("se_id",se_id_temp));
					}
					else if(method.equals("lesson/provider/sectionCollection/myCollection"))// 我收藏的课程节列表
					{
						System.out.println("=====2====家长课堂——我的收藏========");
						//接口请求成功
						FunctionUtil.writeSPstr(MyCollectGridViewsActivity.this, "parents_class_isvip_pay", "0");
						if (result.contains("data")) 
						{
							list_CourseSectionData = new ArrayList<CourseSectionData>();
							json_data = json.getJSONArray("data");
							for (int j = 0; j < json_data.length(); j++) 
							{
								CourseSectionData csd = new CourseSectionData();
								csd.setId(FunctionUtil.pareJsonObj(result,json_data.getJSONObject(j), "id"));
								csd.setCo_id(FunctionUtil.pareJsonObj(result,json_data.getJSONObject(j), "co_id"));
								csd.setHas_css(FunctionUtil.pareJsonObj(result,json_data.getJSONObject(j), "has_css"));
								csd.setRead(FunctionUtil.pareJsonObj(result,json_data.getJSONObject(j), "read"));
								csd.setSe_cover_img_url(FunctionUtil.pareJsonObj(result,json_data.getJSONObject(j), "se_cover_img_url"));
								csd.setSe_free(FunctionUtil.pareJsonObj(result,json_data.getJSONObject(j), "se_free"));
								csd.setSe_title(FunctionUtil.pareJsonObj(result,json_data.getJSONObject(j), "se_title"));
								csd.setSe_type(FunctionUtil.pareJsonObj(result,json_data.getJSONObject(j), "se_type"));
								list_CourseSectionData.add(csd);
							}
						}
						System.out.println("==========list_CourseSectionData.size()======"+list_CourseSectionData.size());
						System.out.println("==========list_CourseSectionData======"+list_CourseSectionData);
						// The text_null view is shown only when the parsed array is empty, for
						// example "data": [] gives size 0 and the view becomes visible.
						if(list_CourseSectionData.size()>0){
							((TextView)findViewById(R.id.text_null)).setVisibility(View.GONE);
						}else{
							((TextView)findViewById(R.id.text_null)).setVisibility(View.VISIBLE);
						}
						// The grid is rebuilt even when the list is empty, so stale items from an
						// earlier parse disappear.
						setGridView();
					}
					else if(method.equals("lesson/provider/sectionLike/myLike"))// 我点赞的课程节列表
					{
						System.out.println("=======2==家长课堂——我的点赞========");
						//接口请求成功
						FunctionUtil.writeSPstr(MyCollectGridViewsActivity.this, "parents_class_isvip_pay", "0");
						if (result.contains("data")) 
						{
							list_CourseSectionData = new ArrayList<CourseSectionData>();
							json_data = json.getJSONArray("data");
							for (int j = 0; j < json_data.length(); j++) 
							{
								CourseSectionData csd = new CourseSectionData();
								csd.setId(FunctionUtil.pareJsonObj(result,json_data.getJSONObject(j), "id"));
								csd.setCo_id(FunctionUtil.pareJsonObj(result,json_data.getJSONObject(j), "co_id"));
								csd.setHas_css(FunctionUtil.pareJsonObj(result,json_data.getJSONObject(j), "has_css"));
								csd.setRead(FunctionUtil.pareJsonObj(result,json_data.getJSONObject(j), "read"));
								csd.setSe_cover_img_url(FunctionUtil.pareJsonObj(result,json_data.getJSONObject(j), "se_cover_img_url"));
								csd.setSe_free(FunctionUtil.pareJsonObj(result,json_data.getJSONObject(j), "se_free"));
								csd.setSe_title(FunctionUtil.pareJsonObj(result,json_data.getJSONObject(j), "se_title"));
								csd.setSe_type(FunctionUtil.pareJsonObj(result,json_data.getJSONObject(j), "se_type"));
								list_CourseSectionData.add(csd);
							}
						}
						System.out.println("==========list_CourseSectionData.size()======"+list_CourseSectionData.size());
						if(list_CourseSectionData.size()>0){
							((TextView)findViewById(R.id.text_null)).setVisibility(View.GONE);
						}else{
							((TextView)findViewById(R.id.text_null)).setVisibility(View.VISIBLE);
						}
						// This branch parses the same fields as the collection branch but sends no
						// list dump to the log.
						setGridView();
					}
					else if(method.equals("lesson/provider/course/detail"))//家长课堂 课程详情
					{
						System.out.println("==========家长课堂——课程详情============");
						// Opens the course detail screen after the buy dialog was confirmed.
						startActivity(new Intent(MyCollectGridViewsActivity.this, PareantsClassChCulItemActivity.class)
						.putExtra("result", result)
						.putExtra("data",list_rd_temp));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(MyCollectGridViewsActivity.this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void goGridViewItemActivity(CourseSectionData csd, int position) {
		// These fields must be set before any request goes out, because the response handlers read
		// them later.
		se_id_temp = csd.getId(); // 课程视频id
		se_position_num = position;
		se_title_num = csd.getSe_title();
		class_id_temp = csd.getCo_id();
		
		// Checks run in order. A free section opens directly whatever its has_css is; otherwise
		// has_css "1" opens it, "2" shows the expired dialog, and any other value shows the
		// not-subscribed dialog. For example, se_free "0" with has_css "2" shows the expired
		// dialog.
		if("1".equals(csd.getSe_free())){//免费课程，直接进入
			//课程节列表-课程视频列表
			getProviderHomeSection(MainpagesInternetActivity.parent_id,se_id_temp);
		}else if("1".equals(csd.getHas_css())){ //表示已经购买
			//课程节列表-课程视频列表
			getProviderHomeSection(MainpagesInternetActivity.parent_id,se_id_temp);
		}else if("2".equals(csd.getHas_css())){ //表示已经过期
			MyDialog.showClassBuyDialog(MyCollectGridViewsActivity.this,"温馨提示","已过有效期，请重新购买！","去订阅","取消");
		}else{ //表示未购买
			MyDialog.showClassBuyDialog(MyCollectGridViewsActivity.this,"温馨提示","该课程未订阅，订阅后才能观看！","去订阅","取消");
		}
	}

	/**
	 * Buy-dialog callback; it uses class_id_temp from the last tapped item, so it only makes sense
	 * after goGridViewItemActivity has run.
	 */
	@Override
	public void getClassBuyAction() {
		//课程详情接口
		getProviderHomeDetail(MainpagesInternetActivity.parent_id,class_id_temp);
	}
	
	/**
	 * activity切换不停留时间根踪
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume under a page tag ending in _sc for collection or _dz for likes;
		// onPause must use the same tag.
		if("1".equals(type)){
			FunctionUtil.UmengonResume(MyCollectGridViewsActivity.this,
					"MyCollectGridViewsActivity_sc");
		}else{
			FunctionUtil.UmengonResume(MyCollectGridViewsActivity.this,
					"MyCollectGridViewsActivity_dz");
		}
		//判断是否购买成功，如果成功 则刷新页面
		if("1".equals(FunctionUtil.readSPstr(MyCollectGridViewsActivity.this,"parents_class_isvip_pay"))){
			if("1".equals(type)){//我收藏的--- lesson/provider/sectionCollection/myCollection
				getProviderMycollection(MainpagesInternetActivity.parent_id);
			}else{//我点赞的  接口   lesson/provider/sectionLike/myLike
				getProviderMylike(MainpagesInternetActivity.parent_id);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if ("1".equals(type)) {
			FunctionUtil.UmengonPause(MyCollectGridViewsActivity.this,
					"MyCollectGridViewsActivity_sc");
		} else {
			FunctionUtil.UmengonPause(MyCollectGridViewsActivity.this,
					"MyCollectGridViewsActivity_dz");
		}
	};
	
	/**
	 * 实现返回键返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes the activity and returns true to consume the key; every other key
		// goes to the default handling.
		boolean returnValue;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			returnValue = true;
			break;

		default:
			returnValue = super.onKeyDown(keyCode, event);
			break;
		}
		return returnValue;
	}
}
