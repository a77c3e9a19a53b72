/*
 * Shows two pull-to-refresh lists, news items and app entries, plus a banner for a live or event
 * activity whose settings come from shared preferences. Each list is fetched whole from the
 * server: requestDidSuccess routes the reply by method name to a parser, which stores the full
 * list and, on a fresh load, rebuilds the view with its first 10 rows. Pull-up pages 10 more rows
 * from that stored list after a one-second AsyncTask. Pull-down starts a new request instead. A
 * banner tap either passes a VIP check and opens the live page, or fetches event details through a
 * separate listener that saves them to preferences and opens MesPushWebActivity.
 */
package com.norvirio.parentskeeper;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norvirio.parentskeeper.adapter.BouEduListViewPullToAdapter;
import com.norvirio.parentskeeper.adapter.FindListViewPullToAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.mode.EducationAPP;
import com.norvirio.parentskeeper.mode.FindNews;
import com.norvirio.parentskeeper.util.CustomDialog;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.RoundImageViewUtil;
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
 * Implementing IntEdica makes setDownloadAction the callback that BouEduListViewPullToAdapter can
 * call with an app row's link.
 */
public class FindActivity extends BaseActivity implements
		BouEduListViewPullToAdapter.IntEdica {
	private ListViewPullToRefresh mPullListView;//教育资讯
	private FindListViewPullToAdapter mAdapters;
	/**
	 * Full news list from the last successful fetch; null until the first reply is parsed.
	 * mListItems below is filled from its front.
	 */
	private LinkedList<FindNews> mListItemstr;
	/**
	 * Rows the news adapter actually shows; it grows by pages copied out of mListItemstr.
	 */
	private LinkedList<FindNews> mListItems;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private ListView mListView;
	/**
	 * Page size: the first page and each pull-up add this many rows, while the request itself asks
	 * for up to 100 items.
	 */
	private static final int mLoadDataCount = 10;
	/**
	 * True for the first load and for pull-down, false for pull-up. pareStrData rebuilds the view
	 * only while it is true, and GetDataTask uses it to choose between refetching and paging.
	 */
	private boolean mIsStart = true;
	/**
	 * Number of rows already copied into mListItems; it is reset to 10 by setListView and advanced
	 * by GetDataTask.
	 */
	private int mCurIndex = 0;
	private TextView text_jyzx,text_tyyy;
	/**
	 * While true, setListView sets the pull and scroll loading flags. GetDataTask clears it before
	 * a pull-down refetch, so later rebuilds leave those flags as they are.
	 */
	private boolean is_first = true;
	
	//直播活动
	private ImageView actImageView;
	private RoundImageViewUtil rivu;
	/**
	 * Returned by initImageLoader in initView and used by onResume, which Android always runs
	 * after onCreate, so it is set before use.
	 */
	private ImageLoader mImageLoader;
	
	//体育运营
	private ListViewPullToRefresh mPullListView_app;
	private BouEduListViewPullToAdapter mAdapters_app;
	private LinkedList<EducationAPP> mListItemstr_app;
	private LinkedList<EducationAPP> mListItems_app;
	private ListView mListView_app;
	private boolean isEdu = true;
	private SimpleDateFormat mDateFormat_app = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final int mLoadDataCount_app = 10;
	private boolean mIsStart_app = true;
	private int mCurIndex_app = 0;
	/**
	 * Stays true until setListView_app first runs, so a failed first fetch of the app tab is
	 * retried on the next tap of that tab.
	 */
	private boolean is_first_app = true;
	
	/**
	 * Banner mode read from preferences in each onResume: "1" opens the live page, "2" opens event
	 * details, and any other value hides the banner.
	 */
	private String actType = "0";
	private String actImage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById there reads from it.
		setContentView(R.layout.activity_find);
		initView();
	}

	private void initView() {
		
		//直播活动
		actImageView=(ImageView)findViewById(R.id.image_zhibo);
		// Banner is full window width and one third as tall, using integer division; for example,
		// a width of 1080 gives a height of 360.
		int imageWh = FunctionUtil.getWindowWidth(FindActivity.this);
		int imageHg = Integer.valueOf(imageWh/3);
		ViewGroup.LayoutParams para;
		para = actImageView.getLayoutParams();  
		para.height = imageHg;
		para.width = imageWh;
		actImageView.setLayoutParams(para); 

		rivu = new RoundImageViewUtil();
		// The loader is used in onResume to fetch the banner image.
		mImageLoader = rivu.initImageLoader(this, mImageLoader,"test_actImageView");
		
		// 体育运营
		mPullListView_app = (ListViewPullToRefresh) findViewById(R.id.lstv_app);
		// 教育资讯
		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		// The news tab starts selected: white background on its label, the other colour on the app
		// label.
		text_jyzx = (TextView) findViewById(R.id.text_jyzx);
		text_tyyy = (TextView) findViewById(R.id.text_tyyy);
		text_jyzx.setBackgroundResource(R.color.white);
		text_tyyy.setBackgroundResource(R.color.find_change_bg);
		
		// Only the news list is fetched at start; the app list waits until its tab is first
		// opened.
		if(NetworkCheck.isConnect(FindActivity.this))
		{
			getNewsList("0");
		}
		else
		{
			Toast.makeText(FindActivity.this, "网络不通，请检查网络再试", 
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		// No listener is set in this code; these view ids must reach onClick by some other route.
		switch (v.getId()) {
		case R.id.image_zhibo:
			// Taken for actType "1". The live page opens only if isVip returns true, and isVip
			// shows its own message when it does not.
			if("1".endsWith(actType)){
				if (isVip()) {
					Intent webview = new Intent(FindActivity.this,
							WebViewZhiBoActivity.class);
					startActivity(webview);
				}
			}else if("2".endsWith(actType)){
				// The event id is read from preferences each time and passed to getActivityMeg.
				String acid=FunctionUtil.readSPstr(FindActivity.this,"function_zb_activity_bm_id");
				getActivityMeg(acid);
			}
			break;
		case R.id.text_jyzx:
			mPullListView.setVisibility(View.VISIBLE);
			mPullListView_app.setVisibility(View.GONE);
			// Switching tabs only toggles which list is visible and swaps the label backgrounds;
			// both adapters keep their rows.
			isEdu = true;
			text_jyzx.setBackgroundResource(R.color.white);
			text_tyyy.setBackgroundResource(R.color.find_change_bg);
			break;
		case R.id.text_tyyy:
			mPullListView.setVisibility(View.GONE);
			mPullListView_app.setVisibility(View.VISIBLE);
			isEdu = false;
			text_tyyy.setBackgroundResource(R.color.white);
			text_jyzx.setBackgroundResource(R.color.find_change_bg);
			// is_first_app is cleared only by setListView_app, so this fetch repeats on every tap
			// until one reply has been shown.
			if(is_first_app)
			{
				if(NetworkCheck.isConnect(FindActivity.this))
				{
					getNewsList_app("0");
				}
				else
				{
					Toast.makeText(FindActivity.this, "网络不通，请检查网络再试", 
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}
	/**
	 * Without a connection it shows a message and sends nothing; otherwise IntentManager sends the
	 * request and reports to listener.
	 */
	private void getActivityMeg(String acid) {
		//查询活动信息findActivityId
		if (!NetworkCheck.isConnect(FindActivity.this)) {
			Toast.makeText(FindActivity.this, "网络不流畅，请检测网络",
					Toast.LENGTH_LONG).show();
			return;
		} else {
			new IntentManager().getActivityMeg(FindActivity.this,//活动信息
					acid, listener);
		}
	}
		/**
		 * Separate callback for the event request: its replies go to pareStrUpdatetype and never
		 * reach this activity's own requestDidSuccess override.
		 */
		private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {
			@Override
			public void requestDidSuccess(String method, String result) {
				ShowLoadingDialog.dismissDialog();
				System.out
						.println("====requestDidSuccess====method========" + method);
				System.out.println("====requestDidSuccess====result========"
						+ result);
				pareStrUpdatetype(method, result);
			}

			@Override
			public void requestDidFailed(String method, String result) {
				// On failure the loading dialog is dismissed before the message, so it is not left
				// on screen.
				ShowLoadingDialog.dismissDialog();
				System.out
						.println("====requestDidFailed====method========" + method);
				System.out.println("====requestDidFailed====result========"
						+ result);
				Toast.makeText(FindActivity.this, "获取数据失败，请检测网络之后重试", Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void requestDidStart(String method) {
				System.out
						.println("====requestDidStart====method========" + method);
			}
		};

		/**
		 * 解析url业务接口数据
		 */
		private void pareStrUpdatetype(String method, String result) {
			// Checks that the reply text contains the three keys before parsing. Any other text
			// only shows the no-data message, and a JSONException is just printed, with no
			// message.
			System.out.println("==================pareStrUpdatetype()===============");
			if (result.contains("returnCode") && result.contains("data")
					&& result.contains("desc")) {
				try {
					JSONObject json = new JSONObject(result);
					String desc = json.getString("desc");
					if ("200".equals(json.getString("returnCode"))) {
						//获取活动信息
						if (method.equals("business/activity/findActivityId")) {
							System.out.println("=====获取活动信息=======");
							if (result.contains("data")) {
								JSONObject json_data = json.getJSONObject("data");
								// Each field goes through FunctionUtil.pareJsonObj with both the
								// raw text and the data object, and every value is saved under its
								// own function_push_* key for the next screen.
								String share_url = FunctionUtil.pareJsonObj(result, json_data,
										"share_url");
								String share_title = FunctionUtil.pareJsonObj(result, json_data,
										"share_title");
								String share_content = FunctionUtil.pareJsonObj(result,
										json_data, "share_content");
								String markactivity = FunctionUtil.pareJsonObj(result,
										json_data, "markactivity");
								String type = FunctionUtil.pareJsonObj(result, json_data,
										"type");
								String id = FunctionUtil.pareJsonObj(result, json_data,
										"id");
								String img = FunctionUtil.pareJsonObj(result, json_data,
										"img");
								// activity_url is saved as function_push_action_share_url, and
								// activity_magess as the action title.
								String url = FunctionUtil.pareJsonObj(result, json_data,
										"activity_url");
								String title= FunctionUtil.pareJsonObj(result, json_data,
										"activity_magess");
								String content = FunctionUtil.pareJsonObj(result,
										json_data, "activity_content");
								//最新活动信息
								
								FunctionUtil.writeSPstr(FindActivity.this,
										"function_push_share_url", share_url);
								FunctionUtil.writeSPstr(FindActivity.this,
										"function_push_share_title", share_title);
								FunctionUtil.writeSPstr(FindActivity.this,
										"function_push_share_context", share_content);
								FunctionUtil.writeSPstr(FindActivity.this,
										"function_push_share_markactivity", markactivity);
								
								FunctionUtil.writeSPstr(FindActivity.this,
										"function_push_action_type", type);
								FunctionUtil.writeSPstr(FindActivity.this,
										"function_push_action_id", id);
								FunctionUtil.writeSPstr(FindActivity.this,
										"function_push_action_title", title);
								FunctionUtil.writeSPstr(FindActivity.this,
										"function_push_action_content", content);
								FunctionUtil.writeSPstr(FindActivity.this,
										"function_push_action_img", img);
								FunctionUtil.writeSPstr(FindActivity.this,
										"function_push_action_share_url", url);
								
								// This flag marks the next share as an event share, so the shared
								// content changes; it is written before the activity starts.
								FunctionUtil.writeSPstr(this,
										"function_push_action_message", "1");//活动信息的分享，更换分享的内容
								Intent intent = new Intent(FindActivity.this,
										MesPushWebActivity.class);
								// Type "9" is passed to MesPushWebActivity as an extra; the values
								// it uses are the ones saved to preferences just above.
								intent.putExtra("type", "9");
								startActivity(intent);
							}else {
								Toast.makeText(FindActivity.this, "获取数据失败，请重试",Toast.LENGTH_LONG).show();
							}
						}
					}else{
						Toast.makeText(FindActivity.this, desc, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}else{
				Toast.makeText(FindActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
			}
		}
	/**
	 * Builds the news view from mListItemstr; it runs on the first reply and after each pull-down
	 * refetch. A new adapter over the first page replaces the old one, so pull-up paging always
	 * starts again from row 10. For example, with 25 items it shows 10 and sets mCurIndex to 10.
	 */
	private void setListView() {
		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		// 判断是否可以上拉
		if(is_first)
		{
			mPullListView.setPullLoadEnabled(false);
			// 判断是否可以滚动加载
			mPullListView.setScrollLoadEnabled(true);
		}
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<FindNews>();
		if(mListItemstr.size()>=mLoadDataCount)
		{
			// subList takes indexes 0 to 9. With fewer than 10 items the whole list is copied, and
			// mCurIndex still becomes 10.
			mListItems.addAll(mListItemstr.subList(0, mLoadDataCount));
		}
		else
		{
			mListItems.addAll(mListItemstr);
		}
		mAdapters = new FindListViewPullToAdapter(mListItems, FindActivity.this);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				// mListItems is filled from the front of mListItemstr, so a row's position is used
				// to index the full list directly.
				String url = mListItemstr.get(position).getLink();
				String title = mListItemstr.get(position).getTitle();
				String images = mListItemstr.get(position).getImages();
				String source = mListItemstr.get(position).getSource();
				startActivity(new Intent(FindActivity.this,WebViewActivity.class).
						putExtra("url", url).putExtra("title", title)
						.putExtra("images", images).putExtra("source", source));
			}
		});

		// Refresh listeners are set only here, after the adapter exists, so GetDataTask can always
		// use mAdapters.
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
	 * Same paging setup as setListView, but for the app list. It clears is_first_app itself, which
	 * also stops onClick from fetching again on later tab switches.
	 */
	private void setListView_app() {
		mPullListView_app = (ListViewPullToRefresh) findViewById(R.id.lstv_app);
		// 判断是否可以上拉
		if(is_first_app)
		{
			mPullListView_app.setPullLoadEnabled(false);
			// 判断是否可以滚动加载
			mPullListView_app.setScrollLoadEnabled(true);
			is_first_app = false;
		}
		mCurIndex_app = mLoadDataCount_app;
		mListItems_app = new LinkedList<EducationAPP>();
		if(mListItemstr_app.size()>=mLoadDataCount_app)
		{
			mListItems_app.addAll(mListItemstr_app.subList(0, mLoadDataCount_app));
		}
		else
		{
			mListItems_app.addAll(mListItemstr_app);
		}
		mAdapters_app = new BouEduListViewPullToAdapter(mListItems_app, FindActivity.this);
		mListView_app = mPullListView_app.getRefreshableView();
		mListView_app.setAdapter(mAdapters_app);
		mListView_app.setFadingEdgeLength(0);

		mListView_app.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				String url = mListItemstr_app.get(position).getLink();
				// An empty link, or the text "null", counts as no resource; any other link is
				// opened through ACTION_VIEW.
				if(!"".equals(url)&&!"null".equals(url))
				{
					Intent i = new Intent(Intent.ACTION_VIEW,  
							  Uri.parse(url)); 
					  startActivity(i);
				}
				else
				{
					Toast.makeText(FindActivity.this, "暂无资源", Toast.LENGTH_LONG).show();
				}
			}
		});

		mPullListView_app
				.setOnRefreshListener(new ListViewPullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							ListViewPullToRefreshBase<ListView> refreshView) {
						mIsStart_app = true;
						new GetDataTask_app().execute();
					}

					@Override
					public void onPullUpToRefresh(
							ListViewPullToRefreshBase<ListView> refreshView) {
						mIsStart_app = false;
						new GetDataTask_app().execute();
					}
				});
		mPullListView_app.setLastUpdatedLabel(formatDateTime(System.currentTimeMillis()));
	}
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * A time of 0 gives an empty label; any other time is formatted with mDateFormat.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	
	private void getNewsList(String number)
	{
		// Loading dialog is dismissed by requestDidSuccess, requestDidFinished or
		// requestDidFailed.
		ShowLoadingDialog.showRoundProcessDialog(FindActivity.this, R.layout.loading_process_dialog_anim05, true, true);
		
		// This method name is what requestDidSuccess compares to send the reply to pareStrData.
		YFHttpRequest request = initRequestTransit("api/news/getList",false);//获取新闻列表
		request.addPostValue("phone", FunctionUtil.readSPstr(FindActivity.this, "user_name"));
		request.addPostValue("phoneType", "1");//手机类型:1:android 2:ios
		request.addPostValue("pageSize", "100");//分页大小
		// Every call in this code passes "0", so each fetch asks from the start.
		request.addPostValue("number", number);//position
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}
	private void getNewsList_app(String number)
	{
		ShowLoadingDialog.showRoundProcessDialog(FindActivity.this, R.layout.loading_process_dialog_anim05, true, true);
		
		YFHttpRequest request = initRequestTransit("api/app/getList",false);//获取应用列表
		request.addPostValue("phone", FunctionUtil.readSPstr(FindActivity.this, "user_name"));
		request.addPostValue("phoneType", "1");//手机类型:1:android 2:ios
		request.addPostValue("pageSize", "100");//分页大小
		request.addPostValue("number", number);//position
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}
	
	@Override
	public void requestDidSuccess(String method, String result) {
		super.requestDidSuccess(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========" + method);
		System.out.println("====requestDidSuccess====result========" + result);
		// Only the news method name is matched; every other reply reaching this override is parsed
		// as the app list.
		if(method.equals("api/news/getList"))
		{
			pareStrData(method, result);
		}
		else
		{
			pareStrData_app(method, result);
		}
	}
	
	@Override
	public void requestDidFinished(String method, String result) {
		super.requestDidFinished(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFinished====method========" + method);
		System.out.println("====requestDidFinished====result========" + result);
	}
	
	@Override
	public void requestDidFailed(String method, String result) {
		super.requestDidFailed(method, result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFailed====method========" + method);
		System.out.println("====requestDidFailed====result========" + result);
		Toast.makeText(FindActivity.this, "加载数据失败，请重试!", Toast.LENGTH_LONG)
		.show();
	}

	private void pareStrData(String method,String str) {
		// Plain substring checks run before JSON parsing, so a reply missing any of the three
		// words shows the failure message without parsing.
		if (str.contains("returnCode") && str.contains("data")&& str.contains("desc")) {
			try {
				JSONObject json = new JSONObject(str);
				String desc = json.getString("desc");
				// returnCode is compared as the string "200"; any other code skips parsing and
				// leaves the old list.
				if ("200".equals(json.getString("returnCode"))) {
					// The items are read into a new list, which replaces the old one only when all
					// are read. A missing key throws JSONException, which keeps the old list and view.
					LinkedList<FindNews> items = new LinkedList<FindNews>();
					JSONArray json_data = json.getJSONArray("data");
					for (int i = 0; i < json_data.length(); i++) {
						FindNews fn = new FindNews();
						fn.setId(json_data.getJSONObject(i).getString("id"));
						fn.setTitle(json_data.getJSONObject(i).getString("title"));
						fn.setSource(json_data.getJSONObject(i).getString("source"));
						fn.setUpdateTime(json_data.getJSONObject(i).getString(
								"updateTime"));
						fn.setLink(json_data.getJSONObject(i).getString("link"));
						fn.setImages(json_data.getJSONObject(i).getString("images"));
						items.add(fn);
					}
					mListItemstr = items;
					// During a pull-up, mIsStart is false, so a reply stores the list but does not
					// rebuild the view.
					if(mIsStart)
					{
						setListView();
					}
				}
				// Shows the server's desc when no list is held, either because it was never loaded
				// or because the last reply had an empty array.
				if(mListItemstr == null || mListItemstr.size()==0)
				{
					Toast.makeText(FindActivity.this, desc, Toast.LENGTH_LONG)
						.show();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Toast.makeText(FindActivity.this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
			}
		}
		else {
			Toast.makeText(FindActivity.this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
		}
	}
	private void pareStrData_app(String method,String str) {
		if (str.contains("returnCode") && str.contains("data")&& str.contains("desc")) {
			try {
				JSONObject json = new JSONObject(str);
				String desc = json.getString("desc");
				if ("200".equals(json.getString("returnCode"))) {
					// Like pareStrData, the new items replace mListItemstr_app only once every
					// element has been read. A missing key throws JSONException, which keeps the
					// old list and view.
					LinkedList<EducationAPP> items = new LinkedList<EducationAPP>();
					
					JSONArray json_data = json.getJSONArray("data");
					for (int i = 0; i < json_data.length(); i++) {
						EducationAPP eduapp = new EducationAPP();
						eduapp.setId(json_data.getJSONObject(i).getString("id"));
						eduapp.setDownNum(json_data.getJSONObject(i).getString("downNum"));
						eduapp.setIcon(json_data.getJSONObject(i).getString("icon"));
						eduapp.setLink(json_data.getJSONObject(i).getString("link"));
						eduapp.setTheme(json_data.getJSONObject(i).getString("theme"));
						eduapp.setName(json_data.getJSONObject(i).getString("name"));
						eduapp.setScore(json_data.getJSONObject(i).getString("score"));
						eduapp.setDescr(json_data.getJSONObject(i).getString("descr"));
						eduapp.setDevelopers(json_data.getJSONObject(i).getString("developers"));
						eduapp.setType(json_data.getJSONObject(i).getString("type"));
						eduapp.setSize(json_data.getJSONObject(i).getString("size"));
						eduapp.setPublishTime(json_data.getJSONObject(i).getString("publishTime"));
						items.add(eduapp);
					}
					mListItemstr_app = items;
					if(mIsStart_app)
					{
						setListView_app();
					}
				}
				// A non-200 reply shows desc only when no app list has been held yet; otherwise
				// the old list stays without a message.
				if(mListItemstr_app == null || mListItemstr_app.size()==0)
				{
					Toast.makeText(FindActivity.this, desc, Toast.LENGTH_LONG)
						.show();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Toast.makeText(FindActivity.this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
			}
		}
		else {
			Toast.makeText(FindActivity.this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void setDownloadAction(String position) {
		// Same link rule as a row tap: an empty string or "null" shows the no-resource message.
		if(!"".equals(position)&&!"null".equals(position))
		{
			Intent i = new Intent(Intent.ACTION_VIEW,  
					  Uri.parse(position)); 
			  startActivity(i);
		}
		else
		{
			Toast.makeText(FindActivity.this, "暂无资源", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * The background step only waits one second and returns the stored list; no data is fetched
	 * here. All list changes happen in onPostExecute on the main thread.
	 */
	private class GetDataTask_app extends AsyncTask<Void, Void, LinkedList<EducationAPP>> {

		@Override
		protected LinkedList<EducationAPP> doInBackground(Void... params) {
			//模拟数据加载
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {

			}
			
			return mListItemstr_app;
		}

		@Override
		protected void onPostExecute(LinkedList<EducationAPP> result) {
			boolean hasMoreData = true;
			//设置默认状态，加载完成状态
			if(mIsStart_app)
			{
				// Pull-down does not refresh here: it starts a new request, whose reply rebuilds
				// the view, while the refresh indicator below is closed at once.
				if(NetworkCheck.isConnect(FindActivity.this))
				{
					getNewsList_app("0");
				}
				else
				{
					Toast.makeText(FindActivity.this, "网络不通，请检查网络再试", 
							Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				// Pull-up pages from the stored list. For example, with 25 items and mCurIndex_app
				// at 20, end is 30, which is at least 25, so the whole list is copied, no more
				// data is reported and mCurIndex_app becomes 25. The next pull-up then finds start
				// equal to size.
				int start = mCurIndex_app;
				int end = mCurIndex_app + mLoadDataCount_app;
				if(start == result.size()) {
					Toast.makeText(FindActivity.this, "没有更多的数据", Toast.LENGTH_LONG)
					.show();
				}
				else
				{
					if(end >= result.size())
					{
						end = result.size();
						hasMoreData = false;
						// The last page clears the list and copies the full one, instead of
						// appending, so every row appears once.
						mListItems_app.clear();
						mListItems_app.addAll(mListItemstr_app);//加载最后一次
					}
					else
					{
						for(int i=start;i<end;i++)
						{
							mListItems_app.add(result.get(i));
						}
					}
					mCurIndex_app = end;
				}
			}
			// Runs on both paths, so the pull indicators always close and the label shows the
			// current time.
			mAdapters_app.notifyDataSetChanged();
			mPullListView_app.onPullDownRefreshComplete();
			mPullListView_app.onPullUpRefreshComplete();
			mPullListView_app.setHasMoreData(hasMoreData);
			mPullListView_app.setLastUpdatedLabel(formatDateTime(System.currentTimeMillis()));
			super.onPostExecute(result);
		}
	}
	private class GetDataTask extends AsyncTask<Void, Void, LinkedList<FindNews>> {

		@Override
		protected LinkedList<FindNews> doInBackground(Void... params) {
			//模拟数据加载
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {

			}
			
			// Returns the same list object that paging reads from, not a copy.
			return mListItemstr;
		}

		@Override
		protected void onPostExecute(LinkedList<FindNews> result) {
			boolean hasMoreData = true;
			//设置默认状态，加载完成状态
			if(mIsStart)
			{
				if(NetworkCheck.isConnect(FindActivity.this))
				{
					// Clearing is_first here stops setListView, which runs when the refetched
					// reply arrives, from setting the loading flags again.
					is_first = false;
					getNewsList("0");
				}
				else
				{
					Toast.makeText(FindActivity.this, "网络不通，请检查网络再试", 
							Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				int start = mCurIndex;
				int end = mCurIndex + mLoadDataCount;
				// When every row is already shown, only the message is given; hasMoreData stays
				// true below.
				if(start == result.size()) {
					Toast.makeText(FindActivity.this, "没有更多的数据", Toast.LENGTH_LONG)
					.show();
				}
				else
				{
					// Example: with 25 items, pulls at mCurIndex 10 and 20 give rows 10 to 19,
					// then the full list with no more data.
					if(end >= result.size())
					{
						end = result.size();
						hasMoreData = false;
						mListItems.clear();
						mListItems.addAll(mListItemstr);//加载最后一次
					}
					else
					{
						for(int i=start;i<end;i++)
						{
							mListItems.add(result.get(i));
						}
					}
					mCurIndex = end;
				}
			}
			mAdapters.notifyDataSetChanged();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(result);
		}

	}
	
	//=================================直播判断方式
		private boolean isVip() {
			// Membership is checked only with a connection; offline, it shows a message and
			// returns false.
			if (NetworkCheck.isConnect(FindActivity.this)) {
				String isVip = FunctionUtil.readSPstr(FindActivity.this,
						"parents_isvip");
				// Values "1" and "2" from preferences count as members; any other value, including
				// a missing one, opens the membership dialog.
				if ("1".equals(isVip) || "2".equals(isVip)) {
					return true;
				} else {
					showAlerDeltDialog();
					return false;
				}
			} else {
				Toast.makeText(FindActivity.this, "网络不通，请检查网络再试",
						Toast.LENGTH_LONG).show();
				return false;
			}
		}
		
		public void showAlerDeltDialog()
		{
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle("温馨提示");
			builder.setMessage("需要开通会员才可以进入直播活动");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							//支付接口
							MainpagesInternetActivity.MainpagesIA.getPayMesList();
						}
					});

			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.create().show();
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Returns false for every key without calling super, so no key, including back, is
			// handled by this activity.
			return false;
		}
		@Override
		protected void onResume() {
			super.onResume();
			FunctionUtil.UmengonResume(this, "FindActivity");
			
			// Banner settings are read again on each resume, so changes saved elsewhere take
			// effect when the screen returns.
			actType = FunctionUtil.readSPstr(FindActivity.this,
			"function_is_open_zb_activity");
			if("1".equals(actType)||"2".equals(actType)){
				findViewById(R.id.layout_live_activity).setVisibility(View.VISIBLE);
				actImage=FunctionUtil.readSPstr(FindActivity.this,
						"function_zb_activity_image");
						
						// The image is loaded first, then displayed by URI into the banner on
						// completion; if loading fails or is cancelled, the bundled find_zhibo
						// image is shown.
						mImageLoader.loadImage(actImage, new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								actImageView.setImageResource(R.drawable.find_zhibo);
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								mImageLoader.displayImage(imageUri, actImageView);
								
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								actImageView.setImageResource(R.drawable.find_zhibo);
							}
						});
			}else{
				findViewById(R.id.layout_live_activity).setVisibility(View.GONE);
			}
		}
		@Override
		protected void onPause() {
			super.onPause();
			// Pairs with the FunctionUtil call in onResume, so each resume is matched by a pause.
			FunctionUtil.UmengonPause(this, "FindActivity");
		}

}
