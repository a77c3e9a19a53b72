/*
 * Shows the parent's subscribed courses in a pull-to-refresh list and opens a course when one is
 * tapped. The first list comes from the "result" intent extra and later lists come from network
 * replies. Both go through pareStrData, which picks a branch by method name, so the extra is
 * handled exactly like a mySubscribe reply. mListItemstr holds the full parsed list, mListItems
 * holds the rows the adapter shows, and mCurIndex marks how far paging has reached. A tap fills
 * list_rd_temp and class_id_temp, which the later chapter or detail reply and getClassBuyAction
 * then read.
 */
package com.norvirio.parentskeeper;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvirio.parentskeeper.adapter.MySubClassListViewAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.HttpJsonParseManager;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.mode.MySubClassList;
import com.norvirio.parentskeeper.mode.RecommendData;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyDialog;
import com.norvirio.parentskeeper.util.RoundImageViewUtil;
import com.norvirio.parentskeeper.util.ShowClassBuyDialog;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;
import com.norvirio.parentskeeper.view.ListViewPullToRefreshBase;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @Description: 家长课堂-我的订阅页面
 */
public class MySubscriptionClassListActivity extends BaseActivity implements MySubClassListViewAdapter.ITFMySubItem, ShowClassBuyDialog.GetClassBuyIterFace{

	/**
	 * Formats the last-updated label of the pull-to-refresh header.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private ListViewPullToRefresh mPullListView;
	private ListView mListView;
	private MySubClassListViewAdapter mAdapters;
	/**
	 * The first bind shows up to this many rows, and each pull-up adds up to this many more.
	 */
	private final static int mLoadDataCount = 10;// 每次加载加载10条新数据
	/**
	 * Rows bound to the adapter; always a prefix of mListItemstr in the same order.
	 */
	private ArrayList<MySubClassList> mListItems;
	/**
	 * Set by the refresh listener before GetDataTask runs: true means a pull-down that reloads
	 * from the server, false means a pull-up that pages the already loaded list.
	 */
	private boolean mIsStart = true;
	private ImageLoader mImageLoader;
	private RoundImageViewUtil rivu;
	/**
	 * Full parsed list; the source for paging and for the position passed to goMySubItemActivity.
	 */
	private ArrayList<MySubClassList> mListItemstr;
	/**
	 * Number of items of mListItemstr already handed to mListItems.
	 */
	private int mCurIndex = 0;
	/**
	 * The pull settings in setListView are applied only while this is true; the first pull-down
	 * clears it.
	 */
	private boolean is_first = true;
    private TextView text_null;
	private String result_temp = "";
	/**
	 * Id of the last tapped course, read later by getClassBuyAction.
	 */
	private String class_id_temp = "";
	/**
	 * One-element list describing the last tapped course, forwarded to the next screen.
	 */
	private ArrayList<RecommendData> list_rd_temp = new ArrayList<RecommendData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_my_sub_class_list);
		initView();
	}
	
	/**
	 * 初始化组件
	 */
	private void initView() {
		
		// The launching screen passes a mySubscribe reply here; handing it to pareStrData under
		// that method name shows the list without a request.
		result_temp = this.getIntent().getStringExtra("result");
		text_null = (TextView)this.findViewById(R.id.text_null);
		System.out.println("==========result_temp======"+result_temp);
		pareStrData("lesson/provider/subscribe/mySubscribe",result_temp);
	}
	
	/**
	 * @Description: 初始化测试数据
	 */
	private void setTestData(){
		// Builds 46 items with ids "0" to "45" and empty cover URLs, then binds them like real
		// data: three pull-ups add 10 rows each, and the fourth shows all 46.
		mListItemstr = new ArrayList<MySubClassList>();
		for (int i = 0; i <46; i++) {
			MySubClassList mscl = new MySubClassList();
			mscl.setId(""+i);
			mscl.setCo_cover_img_url("");
			mscl.setCo_title("内容"+i);;
			mscl.setCo_name("标题"+i);
			mListItemstr.add(mscl);
		}
		
		setListView();
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:				// 返回
			this.finish();
		break;
		default:
		break;
	
		}
	}
	
	/**
	 * @Description: 设置listview适配器
	 */
	private void setListView(){
		// Each call rebuilds the page list and the adapter and registers the listeners again, so a
		// fresh reply always restarts at the first page.
		mPullListView = (ListViewPullToRefresh) this.findViewById(R.id.lstv);
		if(is_first){
			mPullListView.setPullLoadEnabled(false);
			mPullListView.setScrollLoadEnabled(true);
		}
		// Set to 10 even when fewer items exist; with 4 items the next pull-up has start 10 and
		// end 20 ≥ 4, so it shows all 4 and sets no-more-data.
		mCurIndex = mLoadDataCount;
		mListItems = new ArrayList<MySubClassList>();
		if(mListItemstr.size()>=mLoadDataCount){
			mListItems.addAll(mListItemstr.subList(0, mLoadDataCount));
		}else{
			mListItems.addAll(mListItemstr);
		}
		// 实例化适配器对象
		mAdapters = new MySubClassListViewAdapter(mListItems,this );
		// 在PullToRefresh控件中获取内嵌listview控件
		mListView = mPullListView.getRefreshableView();
		// 设置listview适配器
		mListView.setAdapter(mAdapters);
		// 去掉边缘渐隐效果
		mListView.setFadingEdgeLength(0);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		
		// 设置下拉加载事件监听
		mPullListView.setOnRefreshListener(new ListViewPullToRefreshBase.OnRefreshListener<ListView>() {
			// 下拉
			@Override
			public void onPullDownToRefresh(
					ListViewPullToRefreshBase<ListView> refreshView) {
				// Pull-down makes GetDataTask request the list again from the server.
				mIsStart = true;
				new GetDataTask().execute();
			}
			
			// 上拉
			@Override
			public void onPullUpToRefresh(
					ListViewPullToRefreshBase<ListView> refreshView) {
				// Pull-up pages through the already loaded list without a request.
				mIsStart = false;
				new GetDataTask().execute();
			}
		});
		// 设置最近更新时间
		setLastUpdateTime();
	}
	
	/**
	 * 设置上拉下拉加载数据时间
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * 时间转换
	 * @param time
	 * @return
	 */
	private String formatDateTime(long time) {

		// Zero means no time, which gives an empty label.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));

	}
	
    /**
     * All three request helpers work the same way: when offline they toast and send nothing,
     * otherwise they give IntentManager the shared listener, which receives the reply.
     */
    private void getProviderMysubscribe(String parent_id) {
        if (!NetworkCheck.isConnect(this)) {
            Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
        } else {
            new IntentManager().getProviderMysubscribe(this, parent_id, listener);
        }
    }
    
    private void getProviderHomeChapter(String parent_id, String co_id){
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().getProviderHomeChapter(this, parent_id, co_id, listener);
		} 
    }
    
    private void getProviderHomeDetail(String parent_id, String id){

    	if (!NetworkCheck.isConnect(this)) {
    		Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
    	} else {
    		new IntentManager().getProviderHomeDetail(this, parent_id, id, listener);
    	} 
    
    }

	/**
	 * Success and failure both dismiss the loading dialog. Success forwards the method and body to
	 * pareStrData; failure only toasts.
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {

		@Override
		public void requestDidSuccess(String method, String result) {

			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========" + method);
			System.out.println("====requestDidSuccess====result========" + result);
			pareStrData(method, result);
			
		}

		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidFailed====method========" + method);
			System.out.println("====requestDidFailed====result========" + result);
			Toast.makeText(MySubscriptionClassListActivity.this, "获取数据失败，请检测网络之后重试", Toast.LENGTH_LONG).show();
		}

		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========" + method);
		}
	};
	
	/**
	 * 
	 * @Description: 数据解析
	 */
	private void pareStrData(String method, String result){
		
		// A body lacking any of the three keys toasts a load failure without parsing; JSON errors
		// are only printed.
		if (result.contains("returnCode") && result.contains("data") && result.contains("desc")) {

			JSONObject json;
			try {
				json = new JSONObject(result);
				String desc = json.getString("desc");
				
				// Any code other than "200" shows the server's desc text.
				if ("200".equals(json.getString("returnCode"))) {
					// A mySubscribe reply resets the shared flag to "0", so onResume reloads only
					// after the flag is set to "1" again.
					if(method.equals("lesson/provider/subscribe/mySubscribe")){
						//保存加载我的订阅页面的标示
						FunctionUtil.writeSPstr(this, "parents_class_isvip_pay", "0");
						
						System.out.println("=======家长课堂——我的订阅====");
						if(result.contains("data")){
							mListItemstr = new ArrayList<MySubClassList>();
							JSONArray json_data = json.getJSONArray("data");
							// Replaces the whole list. text_null shows only when it is empty, and
							// setListView then restarts paging from the first page.
							mListItemstr = new HttpJsonParseManager().parseMySubClassList(json_data.toString(), json_data);
							System.out.println("==========mListItemstr.size()=======:"+mListItemstr.size());
							//无数据时显示提示
							if(mListItemstr.size()>0){
								text_null.setVisibility(View.GONE);
							}else{
								text_null.setVisibility(View.VISIBLE);
							}
							setListView();
						}
					}else if(method.equals("lesson/provider/course/chapter")){
						
						System.out.println("=======家长课堂——课程章详情====");
						
						// Chapter reply: forwards the raw body and the tapped course in
						// list_rd_temp to the experience list with type "1".
						Intent intent2 = new Intent(MySubscriptionClassListActivity.this, ParentsClassExperienceListActivity.class);
						Bundle bundleObject = new Bundle();
						bundleObject.putSerializable("data", list_rd_temp);
						intent2.putExtras(bundleObject);
						intent2.putExtra("result", result);
						intent2.putExtra("type", "1");
						startActivity(intent2);

					}else if(method.equals("lesson/provider/course/detail")){
						
						System.out.println("==========家长课堂——课程详情============");
						
						// Detail reply, requested from getClassBuyAction: forwards the body and
						// list_rd_temp to the course item screen.
						Intent intent2 = new Intent(MySubscriptionClassListActivity.this, PareantsClassChCulItemActivity.class);
						intent2.putExtra("result", result).putExtra("data", list_rd_temp);
						startActivity(intent2);

					}

				} else {
					Toast.makeText(MySubscriptionClassListActivity.this, desc, Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(MySubscriptionClassListActivity.this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
		}
		
	}

	@Override
	public void goMySubItemActivity(String title, int position) {
		
		// position indexes mListItemstr, which matches the shown rows because mListItems is its
		// prefix. A fresh list is made so only the tapped course is forwarded.
		list_rd_temp = new ArrayList<RecommendData>();
		RecommendData rd = new RecommendData();
		rd.setCo_name(mListItemstr.get(position).getCo_name());
		rd.setCo_title(mListItemstr.get(position).getCo_title());
		rd.setCo_subscribe_num(mListItemstr.get(position).getCo_subscribe_num());
		rd.setAndroid_price(mListItemstr.get(position).getAndroid_price());
		rd.setHas_css(mListItemstr.get(position).getHas_css());
		rd.setId(mListItemstr.get(position).getId());
		rd.setCo_cover_img_url(mListItemstr.get(position).getCo_cover_img_url());
		rd.setCss_begin_datetime(mListItemstr.get(position).getCss_begin_datetime());
		rd.setCss_end_datetime(mListItemstr.get(position).getCss_end_datetime());
		list_rd_temp.add(rd);
		
		class_id_temp = mListItemstr.get(position).getId();
		
		String isHas_css = mListItemstr.get(position).getHas_css();
		// has_css "1" fetches the chapter list. Any other value, null included, shows the buy
		// dialog; getClassBuyAction then requests the detail for class_id_temp.
		if("1".equals(isHas_css)){
			getProviderHomeChapter(MainpagesInternetActivity.parent_id,mListItemstr.get(position).getId());
		}else{
			//弹框，去订阅
			MyDialog.showClassBuyDialog(MySubscriptionClassListActivity.this, "温馨提示", "已过有效期，请重新购买！", "去订阅", "取消");
		}
	}
	
	/**
	 * Waits one second off the UI thread and returns the already loaded list; the paging itself
	 * happens in onPostExecute on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, ArrayList<MySubClassList>> {
		@Override
		protected ArrayList<MySubClassList> doInBackground(Void... params) {
			// 延迟一秒后返回数据
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return mListItemstr;
		}

		@Override
		protected void onPostExecute(ArrayList<MySubClassList> result) {
			boolean hasMoreData = true;// 用来判断是否还有更多数据
			if (mIsStart) {
				is_first = false;
				// The refresh indicator ends below while this request runs; the reply rebuilds the
				// list through setListView.
				getProviderMysubscribe(MainpagesInternetActivity.parent_id);
				
			} else {
				// 开始，结束
				int start = mCurIndex;
				int end = mCurIndex + mLoadDataCount;
				if (start == result.size()) {
					// 没有更多数据
					Toast.makeText(MySubscriptionClassListActivity.this, "没有更多的数据", Toast.LENGTH_LONG).show();
				} else {
					// On the last page the rows are replaced by the whole list, which is the same
					// as appending the rest.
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
			// Runs on both paths and ends both indicators, whichever one started.
			mAdapters.notifyDataSetChanged();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}
	
	@Override
	public void getClassBuyAction() {
		
		// Requests the detail of the course last tapped in goMySubItemActivity.
		getProviderHomeDetail(MainpagesInternetActivity.parent_id,class_id_temp);
		
	}
	
    @Override
	protected void onResume() {
		super.onResume();
		FunctionUtil.UmengonResume(this, "MySubscriptionClassListActivity");
		String parents_class_is_vip_pay = FunctionUtil.readSPstr(this, "parents_class_isvip_pay");
		// Reloads the list only when the shared flag reads "1".
		if("1".equals(parents_class_is_vip_pay)){
			getProviderMysubscribe(MainpagesInternetActivity.parent_id);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, "MySubscriptionClassListActivity");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back, but returns false for every key.
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			//返回手机上次界面
			this.finish();
				break;
			default:
				break;
		}
		return false;
	}
}
