/*
 * Shows one lesson section as a header image that can be swapped for an embedded web video, above
 * a two-page pager holding a description page and a comments page. The section JSON arrives in the
 * launching intent and is parsed by pareStrData exactly like a network reply; then the first page
 * of comments is requested. Every network reply comes back through listener into pareStrData,
 * which branches on the request path string. Comments live in a full list mListItemstr and a
 * visible list mListItems, with mCurIndex counting how many are shown. Scroll loading reveals ten
 * more locally before asking the server for older comments, using the last visible comment's
 * create time as the cursor.
 */
package com.norvirio.parentskeeper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.adapter.ClassItemPLlistAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.HttpJsonParseManager;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.mode.ClassListItemPLData;
import com.norvirio.parentskeeper.mode.ParentClassConItemMode;
import com.norvirio.parentskeeper.mode.ParentClassVideoItemMode;
import com.norvirio.parentskeeper.util.ClassItemDialog;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyBitmapLoader;
import com.norvirio.parentskeeper.util.MyDialog;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;
import com.norvirio.parentskeeper.view.ListViewPullToRefreshBase;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own pager listener, click listener, rating-dialog callback (getChooseSureAction)
 * and comment-row callback (goItemActivity).
 */
public class ParentsClassVideoItemActivityOld extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, ClassItemDialog.GetClassChValueIterFace,
		ClassItemPLlistAdapter.ITFClassItemPL {

	private MyBitmapLoader imageLoader;
	private View classItemKcjsView;
	private ImageView actImageView;
	private WebView web;
	private View line;
	/**
	 * Half the screen width, because there are two tabs; a page index times this value gives the
	 * indicator's pixel offset.
	 */
	private int lineWidth;
	private ViewPager viewPager;
	private ArrayList<View> views;
	private TextView textview_class_ktjs;
	private TextView textview_class_ktpl;
	private final int POSITION_KTJS = 0;
	private final int POSITION_KTPL = 1;
	private final int DURATION = 500;
	/**
	 * Page the indicator line currently sits under; startAnimation reads it as the start position.
	 */
	private int currPage = 0;
	private String order_type = "1";
	private TextView text_ktjs_jj;
	private LinearLayout addHotelNameView_ktjs;
	private ImageView text_ktpl_sc;
	private ImageView text_ktpl_dz;
	private ImageView text_ktpl_pl;
	private boolean isChooseSC = false;
	private boolean isChooseDZ = false;
	private TextView text_null;
	private TextView text_num;
	private ListView mListView;
	private ListViewPullToRefresh mPullListView;
	private ClassItemPLlistAdapter mAdapters;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private boolean mIsStart = true;
	private ArrayList<ClassListItemPLData> mListItems;
	private static final int mLoadDataCount = 10;
	/**
	 * Number of entries from mListItemstr already copied into mListItems; it is the start index of
	 * the next local reveal.
	 */
	private int mCurIndex = 0;
	/**
	 * Every comment received so far; a first-page reply replaces it and a load-more reply is
	 * handed to the parser to be extended.
	 */
	private ArrayList<ClassListItemPLData> mListItemstr;
	private boolean is_first = true;
	/**
	 * True when the current comment request carried a non-empty date cursor; pareStrData uses it
	 * to append instead of replacing.
	 */
	private boolean moreNetWorkData = false;
	private RelativeLayout layout_video;
	private TextView btn_ffyl;
	private String actImage = "";//暂时没用
	private TextView title;
	/**
	 * Raw section JSON passed in the intent under "result"; it must be present because pareStrData
	 * calls contains on it.
	 */
	private String result_temp = "";
	private String se_id = "";
	private ParentClassVideoItemMode pcvim = new ParentClassVideoItemMode();
	/**
	 * Create time of the last visible comment, sent as the cursor when asking the server for the
	 * next page.
	 */
	private String last_commentDate = "";
	/**
	 * Server-reported comment count, shown in text_num and compared with the list size to decide
	 * whether to ask for more.
	 */
	private int total;
	private TextView text_zpjj_title;
	/**
	 * Filled from se_source_url; playback is refused when it is empty, the text "null", or null.
	 */
	private String videoUrl="";
	private String se_title_num = "";
	/**
	 * Intent position shifted by one, so position 0 is stored as 1.
	 */
	private int se_position_num = 0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_video_item);
        // All setup, including the first comment request, happens in initViews.
        initViews();
    }
	private void getTextData() {
	}
	private void initViews() {
		imageLoader = MyBitmapLoader.create(this);
		result_temp = getIntent().getStringExtra("result");
		se_title_num = getIntent().getStringExtra("title");
		se_position_num = getIntent().getIntExtra("position", 0)+1;
		se_id = getIntent().getStringExtra("se_id");
		title = (TextView)findViewById(R.id.title);
		title.setText(se_title_num);
		actImageView=(ImageView) findViewById(R.id.image_zhibo);
		// The header image takes the full width and a third of the height, e.g. a 1080x1920 screen
		// gives 1080x640.
		int imageWh = FunctionUtil.getWindowWidth(ParentsClassVideoItemActivityOld.this);
		int imageH = FunctionUtil.getWindowHight(ParentsClassVideoItemActivityOld.this);
		int imageHg = Integer.valueOf(imageH/3);
		final ViewGroup.LayoutParams para2 = actImageView.getLayoutParams();
		para2.height = imageHg;
		para2.width = imageWh; 
		actImageView.setLayoutParams(para2);
		
		web=(WebView) findViewById(R.id.webView1);
		// The web view reuses the same LayoutParams object, so the inline video occupies exactly
		// the box of the image it replaces.
		web.setLayoutParams(para2); 
		
		line=findViewById(R.id.line);
		ViewGroup.LayoutParams lp=line.getLayoutParams();
		viewPager=(ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);
		
		// E.g. a 1080-pixel-wide display gives a 540-pixel indicator.
		lineWidth=getWindowManager().getDefaultDisplay().getWidth()/2;
		lp.width=lineWidth;
		line.setLayoutParams(lp);
		
		textview_class_ktjs = (TextView) findViewById(R.id.textview_class_ktjs);
		textview_class_ktjs.setTextColor(getResources().getColor(R.color.class_item_yes));
		textview_class_ktjs.setOnClickListener(this);
		
		textview_class_ktpl = (TextView) findViewById(R.id.textview_class_ktpl);
		textview_class_ktpl.setTextColor(getResources().getColor(R.color.class_item_no));
		textview_class_ktpl.setOnClickListener(this);
		textview_class_ktjs.setBackgroundResource(R.color.class_item_bg_yes);
		textview_class_ktpl.setBackgroundResource(R.color.white);
		// view初始化
		views = new ArrayList<View>();

		// Both pages are inflated once and kept in views; the adapter adds and removes these same
		// instances, so the child views found here stay valid for the whole screen.
		LayoutInflater inflater=getLayoutInflater();
		classItemKcjsView=inflater.inflate(R.layout.activity_class_item_kcjs, null);
		text_ktjs_jj=(TextView) classItemKcjsView.findViewById(R.id.text_ktjs_jj);
		addHotelNameView_ktjs=(LinearLayout) classItemKcjsView.findViewById(R.id.ll_addView_ktjs);
		views.add(classItemKcjsView);
		
		View classItemKcplView=inflater.inflate(R.layout.activity_class_item_kcpl, null);
		text_ktpl_sc=(ImageView) classItemKcplView.findViewById(R.id.text_ktpl_sc);
		text_ktpl_dz=(ImageView) classItemKcplView.findViewById(R.id.text_ktpl_dz);
		text_ktpl_pl=(ImageView) classItemKcplView.findViewById(R.id.text_ktpl_pl);
		
		text_null=(TextView) classItemKcplView.findViewById(R.id.text_null);
		text_num=(TextView) classItemKcplView.findViewById(R.id.text_num);
		mPullListView = (ListViewPullToRefresh) classItemKcplView.findViewById(R.id.lstv);
		btn_ffyl = (TextView) classItemKcplView.findViewById(R.id.btn_ffyl);
		views.add(classItemKcplView);
		
		btn_ffyl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyDialog.ClassItemPLDialog(ParentsClassVideoItemActivityOld.this, "课程评价", 5);
			}
		});
		
		// Loading happens when the list is scrolled to its end rather than by a pull-up gesture;
		// the refresh listener is attached later in setListView.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		
		is_first = false;
		// Index 0 of views is the description page and index 1 the comments page, matching
		// POSITION_KTJS and POSITION_KTPL.
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view==object;
			}		
			@Override
			public int getCount() {
				return views.size();
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The page view itself is the key object, which is why isViewFromObject can
				// compare by identity.
				View view=views.get(position);
				container.addView(view);
				return view;
			}
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(views.get(position));
			}
		});
		
		// Fills the description page and the collection and like icons from the intent JSON before
		// any network call.
		pareStrData("lesson/provider/course/section", result_temp);

		// An empty date means the first page, so the reply will replace the comment list.
		getProviderHomeSeectionComment(se_id,"",true);
	}

	/**
	 * Renders the parsed section; each content entry inflates one row appended to the description
	 * container, and sortHotelViewItemKTJS then fills row i from entry i, which relies on the
	 * container holding no earlier rows.
	 */
	private void setView(ParentClassVideoItemMode pcvim) {

		text_ktjs_jj.setText(pcvim.getSe_prefece());
		
		ArrayList<ParentClassConItemMode> list_class_con = new ArrayList<ParentClassConItemMode>();
		list_class_con.clear();
		list_class_con=pcvim.getListClassContext();
		for (int i = 0; i < list_class_con.size(); i++) {
            View hotelEvaluateView = View.inflate(this, R.layout.parent_class_ktjs_item, null);
            addHotelNameView_ktjs.addView(hotelEvaluateView);
            sortHotelViewItemKTJS(i,addHotelNameView_ktjs,list_class_con);
		}
		
		// The server flags are compared as text, "true" or "True"; any other value, including
		// null, counts as not chosen. These flags are what the like and collection replies later
		// flip.
		if("true".equals(pcvim.getCollection())||"True".equals(pcvim.getCollection())){
			isChooseSC = true;
			text_ktpl_sc.setImageResource(R.drawable.class_ktpl_sc_yes);
		}else{
			isChooseSC = false;
			text_ktpl_sc.setImageResource(R.drawable.class_ktpl_sc_no);
		}
		
		if("true".equals(pcvim.getLike())||"True".equals(pcvim.getLike())){
			isChooseDZ = true;
			text_ktpl_dz.setImageResource(R.drawable.class_ktpl_dz_yes);
		}else{
			isChooseDZ = false;
			text_ktpl_dz.setImageResource(R.drawable.class_ktpl_dz_no);
		}
	}
	
	/**
	 * Type "1" shows the content as text; every other type, including "2" and an unset type,
	 * treats the content as an image URL with pc_test_top as placeholder.
	 */
	private void sortHotelViewItemKTJS(int position, LinearLayout addHotelNameView,
			ArrayList<ParentClassConItemMode> list) {
		View childAt = addHotelNameView.getChildAt(position);
		TextView text_kcjs = (TextView) childAt.findViewById(R.id.text_kcjs);
		ImageView image_kcjs = (ImageView) childAt.findViewById(R.id.image_kcjs);
		if("1".equals(list.get(position).getType())){
			text_kcjs.setVisibility(View.VISIBLE);
			image_kcjs.setVisibility(View.GONE);
			text_kcjs.setText(list.get(position).getContext());
		}else{
			text_kcjs.setVisibility(View.GONE);
			image_kcjs.setVisibility(View.VISIBLE);
			imageLoader.display(image_kcjs,list.get(position).getContext(), null,FunctionUtil.setDrawableToBitmap(ParentsClassVideoItemActivityOld.this, R.drawable.pc_test_top));
		}
	}

	/**
	 * 设置动画
	 */
	private TranslateAnimation initAnimation(int from, int to) {
		// From and to are page indices, so moving from 0 to 1 with a 540-pixel line slides from 0
		// to 540 over 500 ms; fill-after keeps the line at its end point because its layout
		// position never changes.
		TranslateAnimation animation=new TranslateAnimation(lineWidth*from, lineWidth*to, 0, 0);
		animation.setDuration(DURATION);
		animation.setFillAfter(true);
		return animation;
	}
	
	/**
	 * Plays the video inline inside the web view that replaced the header image, with JavaScript
	 * on and gb2312 as the default text encoding.
	 */
	private void setWebHttps(String url){
		web.loadUrl(url);  
        web.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// 证书无效时不继续加载
				handler.cancel();
			}
		});  
		
		WebSettings webSettings = web.getSettings();  
		webSettings.setJavaScriptEnabled(true);  
		
		webSettings.setDefaultTextEncodingName("gb2312");  
	}


	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int selected) {
		// A swipe posts message 1 or 2 so that swipes and tab taps share the handler's update
		// path.
		switch (selected) {
		case POSITION_KTJS: {
			Message msg1 = new Message();
			msg1.what = 1;
			handler.sendMessage(msg1);
			break;
		}
		case POSITION_KTPL: {
			Message msg2 = new Message();
			msg2.what = 2;
			handler.sendMessage(msg2);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back: {
			finish();
			break;
		}
		// Collection and like both send a request; the icon changes only when a successful reply
		// reaches pareStrData.
		case R.id.text_ktpl_sc: {
			getProviderSectioncollection(MainpagesInternetActivity.parent_id,se_id);
			break;
		}
		case R.id.text_ktpl_dz: {
			getProviderSectionlike(MainpagesInternetActivity.parent_id,se_id);
			break;
		}
		// Full-screen playback hands the URL to an external app, while image_video below plays it
		// inline.
		case R.id.img_full_video: {
			System.out.println("========全屏播放=========="+videoUrl);
			if (!"".equals(videoUrl)&&!"null".equals(videoUrl)&&null != videoUrl) {
				setVideoView(videoUrl);
			}else{
				Toast.makeText(ParentsClassVideoItemActivityOld.this,"暂无视频",Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.image_video: {
			((ImageView)findViewById(R.id.image_zhibo)).setVisibility(View.GONE);
			System.out.println("========播放=========="+videoUrl);
			if(!"".equals(videoUrl)&&!"null".equals(videoUrl)&&null != videoUrl){
				setWebHttps(videoUrl);
			}else{
				Toast.makeText(ParentsClassVideoItemActivityOld.this,"暂无视频",Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.textview_class_ktjs: {
			// Tab taps post messages 3 and 4, which move the pager instead of animating directly.
			Message msg3 = new Message();
			msg3.what = 3;
			handler.sendMessage(msg3);
			break;
		}
		case R.id.textview_class_ktpl: {
			Message msg4 = new Message();
			msg4.what = 4;
			handler.sendMessage(msg4);
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Lets the system pick a player for the URL, matched on any video MIME type.
	 */
	private void setVideoView(String urlVideo){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(urlVideo);
        intent.setDataAndType(uri, "video/*");
        startActivity(intent);
    }

	/**
	 * Messages 1 and 2 come from swipes and animate the line; 3 and 4 come from taps and call
	 * setCurrentItem, which fires onPageSelected when the page actually changes, so the line still
	 * animates through message 1 or 2.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				startAnimation(POSITION_KTJS);
				setTopLine(POSITION_KTJS);
				order_type = "1";
				setChangeViewktjs();

			} else if (msg.what == 2) {
				startAnimation(POSITION_KTPL);
				setTopLine(POSITION_KTPL);
				order_type = "2";
				setChangeViewktpl();

			} else if (msg.what == 3) {
				viewPager.setCurrentItem(POSITION_KTJS);
				setTopLine(POSITION_KTJS);
				order_type = "3";
				setChangeViewktjs();

			} else if (msg.what == 4) {
				viewPager.setCurrentItem(POSITION_KTPL);
				setTopLine(POSITION_KTPL);
				order_type = "4";
				setChangeViewktpl();
			}

		};
	};

	private void setChangeViewktjs() {
	}

	private void setChangeViewktpl() {
	}

	@SuppressLint("ResourceAsColor")
	private void setTopLine(int type) {
		switch (type) {
		case 0:
			textview_class_ktjs.setTextColor(getResources().getColor(R.color.class_item_yes));
			textview_class_ktpl.setTextColor(getResources().getColor(R.color.class_item_no));
			textview_class_ktjs.setBackgroundResource(R.color.class_item_bg_yes);
			textview_class_ktpl.setBackgroundResource(R.color.white);
			break;
		case 1:
			textview_class_ktpl.setTextColor(getResources().getColor(R.color.class_item_yes));
			textview_class_ktjs.setTextColor(getResources().getColor(R.color.class_item_no));
			textview_class_ktpl.setBackgroundResource(R.color.class_item_bg_yes);
			textview_class_ktjs.setBackgroundResource(R.color.white);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts from currPage and then stores the target, so the next slide begins where this one
	 * ended, e.g. 0 to 1 and then 1 to 0.
	 */
	private void startAnimation(int to) {
		android.view.animation.TranslateAnimation ta = initAnimation(currPage,
				to);
		line.startAnimation(ta);
		currPage = to;
	}


	private void getProviderSectionlike(String parent_id,String se_id) {
		// Offline, only a toast is shown and no request is sent; otherwise the reply reaches
		// listener under "lesson/provider/sectionLike".
		if (!NetworkCheck.isConnect(ParentsClassVideoItemActivityOld.this)) {
			Toast.makeText(ParentsClassVideoItemActivityOld.this,"网络不流畅，请检测网络",Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().getProviderSectionlike(ParentsClassVideoItemActivityOld.this, parent_id,se_id,listener);
		}
	}
	
	private void getProviderSectioncollection(String parent_id,String se_id) {
		if (!NetworkCheck.isConnect(ParentsClassVideoItemActivityOld.this)) {
			Toast.makeText(ParentsClassVideoItemActivityOld.this,"网络不流畅，请检测网络",Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().getProviderSectioncollection(ParentsClassVideoItemActivityOld.this, parent_id,se_id,listener);
		}
	}
	
	private void getProviderHomeSeectionComment(String se_id,String last_commentDate,boolean isFirstTime) {
		// The flag is set before the connectivity check, so it changes even when the request is
		// not sent.
		if("".equals(last_commentDate)){
			moreNetWorkData = false;
		}else{
			moreNetWorkData = true;
		}
		if (!NetworkCheck.isConnect(ParentsClassVideoItemActivityOld.this)) {
			Toast.makeText(ParentsClassVideoItemActivityOld.this,"网络不流畅，请检测网络",Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().getProviderHomeSeectionComment(ParentsClassVideoItemActivityOld.this, se_id,last_commentDate,isFirstTime,listener);
		}
	}
	
	private void getProviderComment(Context mContext,String parent_id,String content,String type,String se_id,
			String star,String anonymous,String comment_id,String answer_id,boolean isComment) {
		if (!NetworkCheck.isConnect(ParentsClassVideoItemActivityOld.this)) {
			Toast.makeText(ParentsClassVideoItemActivityOld.this,"网络不流畅，请检测网络",Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().getProviderComment(ParentsClassVideoItemActivityOld.this, parent_id, content, type, se_id, star, anonymous, comment_id, answer_id, isComment, listener);
		}
	}

	/**
	 * Shared by all request kinds; success routes the body to pareStrData by its method path, and
	 * failure closes the loading dialog and shows a generic message.
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {
		@Override
		public void requestDidSuccess(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========"+ method);
			System.out.println("====requestDidSuccess====result========"+ result);
			pareStrData(method, result);
		}

		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========" + method);
		}

		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			FunctionUtil.showToast(ParentsClassVideoItemActivityOld.this, getString(R.string.login_marked_words_false));
			System.out.println("====requestDidFailed====method========" + method);
			System.out.println("====requestDidFailed====result========" + result);
		}
	};
	
	private void pareStrData(String method,String result){
		// A cheap text check for the three keys runs before JSON parsing; any later parse error
		// lands in the catch and shows the same failure message.
		if(!result.contains("returnCode")||!result.contains("data")||!result.contains("desc")){
			Toast.makeText(ParentsClassVideoItemActivityOld.this,"加载数据失败，请重试!",Toast.LENGTH_LONG).show();
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			final String desc = json.getString("desc");
			// Any return code other than "200" shows the server's desc text.
			if("200".equals(json.getString("returnCode"))){
				if(method.equals("lesson/provider/course/section")){
					System.out.println("==========家长课堂——课程节===========");
					JSONObject json_data = json.getJSONObject("data");
					pcvim=new ParentClassVideoItemMode();
					pcvim.setId(FunctionUtil.pareJsonObj(result, json_data, "id"));
					pcvim.setLike(FunctionUtil.pareJsonObj(result, json_data, "like"));
					pcvim.setCollection(FunctionUtil.pareJsonObj(result, json_data, "collection"));
					pcvim.setSe_type(FunctionUtil.pareJsonObj(result, json_data, "se_type"));
					
					pcvim.setSe_content(FunctionUtil.pareJsonObj(result, json_data, "se_content"));
					pcvim.setSe_title(FunctionUtil.pareJsonObj(result, json_data, "se_title"));
					pcvim.setSe_tranlation(FunctionUtil.pareJsonObj(result, json_data, "se_tranlation"));
					pcvim.setSe_prefece(FunctionUtil.pareJsonObj(result, json_data, "se_prefece"));
					videoUrl = FunctionUtil.pareJsonObj(result, json_data, "se_source_url");
					pcvim.setSe_source_url(videoUrl);
					
					// Each se_detail entry has the form kind===content, e.g. "word===Hello"
					// becomes type "1" with content "Hello". Entries without "===" are dropped,
					// "img" becomes type "2", and any other kind leaves the type unset. Because
					// split runs with limit -1, strs[1] always exists, so "word===" yields empty
					// content.
					JSONArray json_data_se_detail = json_data.getJSONArray("se_detail");
					ArrayList<ParentClassConItemMode> listClassCon=new ArrayList<ParentClassConItemMode>();
					for(int j=0;j<json_data_se_detail.length();j++){
						String str = json_data_se_detail.get(j).toString();
						if(str.contains("===")){
							String strs[] = str.split("===", -1);
							ParentClassConItemMode pcim=new ParentClassConItemMode();
							if("word".equals(strs[0].trim())){
								pcim.setType("1");
							}else if("img".equals(strs[0].trim())){
								pcim.setType("2");
							}
							pcim.setContext(strs[1].trim());
							listClassCon.add(pcim);
						}
					}
					pcvim.setListClassContext(listClassCon);
					setView(pcvim);
				}else if(method.equals("lesson/provider/sectionLike")){
					// The reply data is not read; a 200 reply simply flips the local flag and
					// icon, so the state stays correct only while each request toggles it on the
					// server.
					if(isChooseDZ){
						isChooseDZ = false;
						text_ktpl_dz.setImageResource(R.drawable.class_ktpl_dz_no);
						Toast.makeText(ParentsClassVideoItemActivityOld.this,"取消点赞",Toast.LENGTH_SHORT).show();
					}else{
						isChooseDZ = true;
						text_ktpl_dz.setImageResource(R.drawable.class_ktpl_dz_yes);
						Toast.makeText(ParentsClassVideoItemActivityOld.this,"点赞成功",Toast.LENGTH_SHORT).show();
					}
				}else if(method.equals("lesson/provider/sectionCollection")){
					if(isChooseSC){
						isChooseSC = false;
						text_ktpl_sc.setImageResource(R.drawable.class_ktpl_sc_no);
						Toast.makeText(ParentsClassVideoItemActivityOld.this,"取消收藏",Toast.LENGTH_SHORT).show();
					}else{
						isChooseSC = true;
						text_ktpl_sc.setImageResource(R.drawable.class_ktpl_sc_yes);
						Toast.makeText(ParentsClassVideoItemActivityOld.this,"收藏成功",Toast.LENGTH_SHORT).show();
					}
				}else if(method.equals("lesson/provider/course/sectionComment")){//课程评论
					// Load-more: new comments are appended to mListItemstr. If its size still
					// equals mCurIndex, nothing new arrived. Otherwise the next ten are revealed,
					// or, when that window reaches the end, the visible list becomes the whole
					// list, e.g. 25 items with mCurIndex 20 gives end 25 and all 25 shown.
					if(moreNetWorkData){//加载更多
						JSONObject json_data = json.getJSONObject("data");
						if(result.contains("total")){
							// A non-numeric total throws, and the catch below reports a load
							// failure.
							total = Integer.valueOf(json_data.getString("total"));
						}
						if(result.contains("comments")&&result.contains("_id")){
							JSONArray json_data_comments = json_data.getJSONArray("comments");
							mListItemstr = new HttpJsonParseManager().parseClassListItemPL(result, json_data_comments, mListItemstr);
						}
						System.out.println("==========mListItemstr.size()=======:"+mListItemstr.size());
						System.out.println("==========mCurIndex=======:"+mCurIndex);
						System.out.println("==========mLoadDataCount=====:"+mLoadDataCount);
						if (mListItemstr.size() == mCurIndex) {
							Toast.makeText(ParentsClassVideoItemActivityOld.this, "没有更多的数据", Toast.LENGTH_SHORT).show();
						} else {
							int start = mCurIndex;
							int end = mCurIndex + 10;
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
							mPullListView.setHasMoreData(true);
							setLastUpdateTime();
						}
					}else{
						// First page: a fresh list replaces the old one, the empty-state text
						// shows when no comments came back, and setListView rebuilds the adapter.
						mListItemstr = new ArrayList<ClassListItemPLData>();
						JSONObject json_data = json.getJSONObject("data");
						if(result.contains("total")){
							total = Integer.valueOf(json_data.getString("total"));
						}
						if(result.contains("comments")&&result.contains("_id")){
							JSONArray json_data_comments = json_data.getJSONArray("comments");
							mListItemstr = new HttpJsonParseManager().parseClassListItemPL(result, json_data_comments, mListItemstr);
						}
						System.out.println("==========mListItemstr.size()=======:"+mListItemstr.size());
						if(mListItemstr.size()>0){
							text_null.setVisibility(View.GONE);
						}else{
							text_null.setVisibility(View.VISIBLE);
						}
						
						setListView();
					}
					// If the reply had no "total", the previous count stays on screen.
					text_num.setText(total+"");
				}else if(method.equals("lesson/provider/comment")){
					Toast.makeText(ParentsClassVideoItemActivityOld.this,"评论成功",Toast.LENGTH_LONG).show();
					// Reloads the first page so the new comment appears.
					getProviderHomeSeectionComment(se_id,"",true);
				}
			}else{
				Toast.makeText(ParentsClassVideoItemActivityOld.this,desc,Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ParentsClassVideoItemActivityOld.this,"加载数据失败，请重试!",Toast.LENGTH_LONG).show();
		}
	}

	
	/**
	 * Rebuilds the visible list with at most the first ten comments and a new adapter each time,
	 * e.g. 23 comments show 10.
	 */
	private void setListView() {
		if (is_first) {
			// 不支持上拉加载
			mPullListView.setPullLoadEnabled(false);
			// 支持滚动加载
			mPullListView.setScrollLoadEnabled(true);
		}
		// Set to 10 even when fewer comments exist; the reveal in GetDataTask only indexes when
		// mListItems is shorter than mListItemstr.
		mCurIndex = Integer.valueOf(10);
		mListItems = new ArrayList<ClassListItemPLData>();
		if(mListItemstr.size()>=Integer.valueOf(10)){
			mListItems.addAll(mListItemstr.subList(0, Integer.valueOf(10)));
		}else{
			mListItems.addAll(mListItemstr);
		}
		mAdapters = new ClassItemPLlistAdapter(mListItems, this);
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

		// Pull-down sets mIsStart and refetches the first page; scroll loading clears it and
		// reveals more.
		mPullListView.setOnRefreshListener(new ListViewPullToRefreshBase.OnRefreshListener<ListView>() {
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
		// Zero formats as an empty label.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	
	/**
	 * Waits one second off the main thread, then decides in onPostExecute whether to refetch,
	 * reveal cached comments, or ask the server for older ones.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, ArrayList<ClassListItemPLData>> {
		@Override
		protected ArrayList<ClassListItemPLData> doInBackground(
				Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return mListItemstr;
		}

		@Override
		protected void onPostExecute(ArrayList<ClassListItemPLData> result) {
			if (mIsStart) {
				boolean isConnect = NetworkCheck
						.isConnect(ParentsClassVideoItemActivityOld.this);
				if (!isConnect) {
					Toast.makeText(ParentsClassVideoItemActivityOld.this, "网络不通，请检查网络再试", Toast.LENGTH_LONG).show();
				} else {
					is_first = false;
					getProviderHomeSeectionComment(se_id,"",true);
				}
			} else {
				System.out.println("====加载更多===mListItems.size()======"+mListItems.size());
				if (mListItems.size() == 0) {
					Toast.makeText(ParentsClassVideoItemActivityOld.this, "没有更多的数据", Toast.LENGTH_LONG).show();
				} else {
					System.out.println("====加载更多===mListItemstr.size()======"+mListItemstr.size());
					
					// Local reveal first, e.g. 23 cached and 10 shown: end becomes 20, and on the
					// next scroll 30 is clipped to 23.
					if(mListItems.size()<mListItemstr.size()){
						int start = mCurIndex;
						int end = mCurIndex + Integer.valueOf(10);
						if (end > mListItemstr.size()) {
							end = mListItemstr.size();
						}
						for (int i = start; i < end; i++) {
							mListItems.add(mListItemstr.get(i));
						}
						mCurIndex = end;
					}else{
						System.out.println("====网络加载更多===total======"+total);

						// Once everything cached is shown, the server is asked only while total
						// exceeds the cached count, using the last visible comment's create time
						// as the cursor; that reply takes the load-more branch.
						if(total<=mListItemstr.size()){
							Toast.makeText(ParentsClassVideoItemActivityOld.this, "没有更多的数据",Toast.LENGTH_LONG).show();
						}else{
							last_commentDate = mListItems.get(mListItems.size()-1).getCreate_time();
							getProviderHomeSeectionComment(se_id,last_commentDate, false);
						 }
					}
				}
			}
			// Refresh indicators are reset at once, even while a network reply may still be
			// pending.
			mAdapters.notifyDataSetChanged();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(true);
			setLastUpdateTime();
			
			super.onPostExecute(result);
		}
	}
	/**
	 * Rating dialog callback: isChooses maps to anonymous "1", empty text is rejected, and the
	 * comment is sent as type "1" with empty comment and answer ids.
	 */
	@Override
	public void getChooseSureAction(String startNums, String contextPJs,
			boolean isChooses) {
		String anonymous = "0";
		if(isChooses){
			anonymous = "1";
		}
		if("".equals(contextPJs)){
			Toast.makeText(this,"评论内容不能为空",Toast.LENGTH_SHORT).show();
		}else{
			getProviderComment(ParentsClassVideoItemActivityOld.this, MainpagesInternetActivity.parent_id, contextPJs, "1",
					se_id, startNums, anonymous,"", "",
					true);
		}
	}
	@Override
	public void goItemActivity(String title,int position) {
		// Opens the chapter item screen, passing the title and position.
		startActivity(new Intent(ParentsClassVideoItemActivityOld.this,PareantsClassChCulItemActivity.class).putExtra("title", title).putExtra("position", position));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return false;
	}
}
