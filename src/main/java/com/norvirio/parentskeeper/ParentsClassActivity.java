/*
 * Shows a parents' class home screen: a top advertising image, up to two category labels, a
 * recommended course list and grouped course sections, all built from one home JSON response. On
 * start it first renders the last response cached in shared preferences, then requests fresh data;
 * pull-to-refresh, the change button and a preference flag checked in onResume request again.
 * Every request reports to the shared listener, whose success path hands the method name and body
 * to pareStrUpdatetype, which either rebuilds the views or opens a follow-up screen. The listener
 * receives only method and body, so the request methods store their ids in temp fields that the
 * parser later puts into the launched Intent.
 */
package com.norvirio.parentskeeper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.adapter.BouEduListViewPullToAdapter;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.HttpJsonParseManager;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.mode.Advertising;
import com.norvirio.parentskeeper.mode.ModerTypeMode;
import com.norvirio.parentskeeper.mode.ParentsClassItemMode;
import com.norvirio.parentskeeper.mode.RecentsData;
import com.norvirio.parentskeeper.mode.RecommendData;
import com.norvirio.parentskeeper.refreshableview.RefreshableView;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyBitmapLoader;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives pull-to-refresh callbacks from RefreshableView and download actions through the adapter
 * interface, besides the click handler inherited from BaseActivity.
 */
public class ParentsClassActivity extends BaseActivity implements
		BouEduListViewPullToAdapter.IntEdica,RefreshableView.RefreshListener {
	private MyBitmapLoader bitmapLoader;
	private ImageView actImageView;
	private RefreshableView mRefreshableView;
	/**
	 * Container for the recommended course rows; it is cleared and refilled on each home or change
	 * response.
	 */
	private LinearLayout addHotelNameView_rmtj;
	private LinearLayout addHotelNameView_moder;
	/**
	 * Container for the grouped sections: each group adds a header row followed by its course
	 * rows, all as siblings in this one layout.
	 */
	private LinearLayout addHotelNameView_gxwh;

	/**
	 * The two category labels; onClick maps text_zmgj to list_ModerTypeMode index 0 and text_gxwh
	 * to index 1.
	 */
	private TextView text_zmgj;
	private TextView text_gxwh;
	/**
	 * Each list is replaced with a new instance by the parser rather than cleared, so click
	 * handlers always read the latest parsed data.
	 */
	private ArrayList<Advertising> list_Advertising = new ArrayList<Advertising>();
	private ArrayList<ModerTypeMode> list_ModerTypeMode = new ArrayList<ModerTypeMode>();
	private ArrayList<RecommendData> list_RecommendData = new ArrayList<RecommendData>();
	private ArrayList<RecentsData> list_RecentsData = new ArrayList<RecentsData>();
	/**
	 * Scratch list holding the courses of the group being parsed, before it is attached to its
	 * RecentsData entry.
	 */
	private ArrayList<RecommendData> list_RecentsData_Item = new ArrayList<RecommendData>();

	private ArrayList<ParentsClassItemMode> list_rmtj = new ArrayList<ParentsClassItemMode>();
	private ArrayList<ParentsClassItemMode> list_gxwh = new ArrayList<ParentsClassItemMode>();

	private String actType = "0";
	private String actImage = "";

	/**
	 * Ids saved when a request is sent and read back when its response arrives, because the
	 * listener callback carries only the method name and body.
	 */
	private String subject_id_temp = "";
	private String class_pay_id_temp = "";
	private String class_co_id_temp = "";
	
	/**
	 * Title passed to the sub-category screen; set from a label or group title just before
	 * getProviderHomeGetChildSubject is called.
	 */
	private String moderTypeName ="";

	/**
	 * Each request method below checks connectivity first and shows a toast instead of sending
	 * when offline; responses arrive at the shared listener.
	 */
	private void getProviderHome(String parent_id) {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().getProviderHome(this, parent_id, listener);
		}
	}

	private void getProviderHomeChange(String parent_id) {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			// Collects the ids of the currently shown recommendations so the change request can
			// tell the server which courses to replace.
			ArrayList<String> recent_course_id_list = new ArrayList<String>();
			for (int i = 0; i < list_RecommendData.size(); i++) {
				recent_course_id_list.add(list_RecommendData.get(i).getId());
			}
			// ArrayList.toString joins the ids in brackets with comma-space separators, e.g. ids
			// 12 and 15 become "[12, 15]"; an empty list yields "[]".
			String recent_course_id = recent_course_id_list.toString();
			new IntentManager().getProviderHomeChange(this, parent_id,
					recent_course_id, listener);
		}
	}

	private void getProviderHomeGetChildSubject(String subject_id) {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			// Saved only when the request is actually sent, so the id forwarded to the next screen
			// matches this request.
			subject_id_temp = subject_id;
			new IntentManager().getProviderHomeGetChildSubject(this, subject_id,
					listener);
		}
	}

	private void getProviderHomeDetail(String parent_id, String id) {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			class_pay_id_temp = id;
			new IntentManager().getProviderHomeDetail(this, parent_id, id,
					listener);
		}
	}

	private void getProviderHomeChapter(String parent_id, String co_id) {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			class_co_id_temp = co_id;
			new IntentManager().getProviderHomeChapter(this, parent_id, co_id,
					listener);
		}
	}

	/**
	 * Runs on the thread that created the activity, so the reload and finishRefresh touch views
	 * safely from the UI thread.
	 */
	Handler handler_refase = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// finishRefresh is called right after the request is queued, so the refresh indicator
			// closes before the new data arrives.
			getProviderHome(MainpagesInternetActivity.parent_id);
			mRefreshableView.finishRefresh();
		}
	};

	@Override
	public void onRefresh(RefreshableView refreshableView) {
		// Delays the reload by 2000 ms; the message code 1 is ignored by the handler.
		handler_refase.sendEmptyMessageDelayed(1, 2000);
	}

	/**
	 * Shared by every request; both success and failure dismiss the loading dialog before anything
	 * else.
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {
		@Override
		public void requestDidSuccess(String method, final String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========"
					+ method);
			System.out.println("====requestDidSuccess====result========"
					+ result);
			// All parsing and view updates happen here, chosen by the method name the request was
			// sent with.
			pareStrUpdatetype(method, result);
		}

		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidFailed====method========" + method);
			System.out.println("====requestDidFailed====result========" + result);
			// Failures only show a toast; the current views and cached data stay as they were.
			Toast.makeText(ParentsClassActivity.this, "获取数据失败，请检测网络之后重试", Toast.LENGTH_LONG).show();
		}

		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========" + method);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parents_class);
		initView();
	}

	/**
	 * Builds the view references, sizes the banner, paints the cached page, then fetches the live
	 * page.
	 */
	private void initView() {
		bitmapLoader = MyBitmapLoader.create(this);
		mRefreshableView = (RefreshableView) this.findViewById(R.id.refresh_root);
		mRefreshableView.setRefreshListener(this);
		addHotelNameView_rmtj = (LinearLayout) this
				.findViewById(R.id.ll_addView_rmtj);
		addHotelNameView_moder = (LinearLayout) this
				.findViewById(R.id.ll_addView_moder);
		addHotelNameView_gxwh = (LinearLayout) this
				.findViewById(R.id.ll_addView_gxwh);
		text_zmgj = (TextView) this.findViewById(R.id.text_zmgj);
		text_gxwh = (TextView) this.findViewById(R.id.text_gxwh);
		text_zmgj.setText("正面管教");
		text_gxwh.setText("掌上国学堂");

		actImageView = (ImageView) findViewById(R.id.image_zhibo);
		// 图片宽度
		int imageWh = FunctionUtil.getWindowWidth(this);
		// Integer division gives a 3:1 banner, e.g. a 1080 px wide window yields a 360 px high
		// image.
		int imageHg = Integer.valueOf(imageWh / 3);
		// 调整图片的宽度和高度
		ViewGroup.LayoutParams para = actImageView.getLayoutParams();
		para.height = imageHg;
		para.width = imageWh;
		actImageView.setLayoutParams(para);

		// Paints the last successful home response immediately so the screen is not empty while
		// the network request runs.
		String resultTemp = FunctionUtil.readSPstr(this,
				"function_parenr_mainpage");
		// The same three substring checks the parser uses; a missing or empty cache entry skips
		// the parse and avoids its "暂无数据" toast.
		if (resultTemp.contains("returnCode") && resultTemp.contains("data")
				&& resultTemp.contains("desc")) {
			pareStrUpdatetype("lesson/provider/home", resultTemp);
		}
		getProviderHome(MainpagesInternetActivity.parent_id);
	}

	/** 第一部分数据的显示和创建 **/
	private void setTopPicView(ArrayList<Advertising> list_Advertising) {
		String picPath = "";
		if (list_Advertising.size() > 0) {
			picPath = list_Advertising.get(0).getAd_img_url();
		}
		System.out.println("==========picPath========" + picPath);
		bitmapLoader
				.display(actImageView, picPath, null, FunctionUtil
						.setDrawableToBitmap(this, R.drawable.pc_test_top));
	}

	/** 类别分类部分第二部分数据的显示和创建 **/
	private void initModerView(ArrayList<ModerTypeMode> list_rmtj,
			LinearLayout addModerlNameView) {
		if (list_rmtj.size() > 1) {
			text_zmgj.setVisibility(View.VISIBLE);
			text_gxwh.setVisibility(View.VISIBLE);
			findViewById(R.id.layout_line_one).setVisibility(View.VISIBLE);
			text_zmgj.setText(list_rmtj.get(0).getCs_title());
			text_gxwh.setText(list_rmtj.get(1).getCs_title());
		} else if (list_rmtj.size() == 1) {
			text_zmgj.setVisibility(View.VISIBLE);
			text_gxwh.setVisibility(View.GONE);
			findViewById(R.id.layout_line_one).setVisibility(View.VISIBLE);

			text_zmgj.setText(list_rmtj.get(0).getCs_title());
		} else if (list_rmtj.size() == 0) {
			text_zmgj.setVisibility(View.GONE);
			text_gxwh.setVisibility(View.GONE);
			findViewById(R.id.layout_line_one).setVisibility(View.GONE);
		}
	}

	private void sortModerViewItem(int position, View childAt,
			ModerTypeMode mtm) {
		ImageView view = (ImageView) childAt.findViewById(R.id.text_type_image);

		TextView text_type = (TextView) childAt.findViewById(R.id.text_type);
		text_type.setText(mtm.getCs_title());

		LinearLayout layout_item = (LinearLayout) childAt
				.findViewById(R.id.layout_item);
		layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/** 类别分类部分第三部分（推荐相关数据）数据的显示和创建 **/
	private void initRecommendView(String type,
			ArrayList<RecommendData> list_rmtj, LinearLayout addHotelNameView) {
		System.out.println("========initRecommendView==========" + list_rmtj);
		int layoutInt = R.layout.parents_class_item;
		if ("1".equals(type) && addHotelNameView.getChildCount() > 0) {
			addHotelNameView.removeAllViews();
		}
		for (int i = 0; i < list_rmtj.size(); i++) {
			View hotelEvaluateView = View.inflate(this, layoutInt, null);
			addHotelNameView.addView(hotelEvaluateView);
			sortHotelViewItem(type, i, addHotelNameView.getChildAt(i),
					list_rmtj.get(i));
		}
	}

	/** 类别分类部分第四部分（潮流热词）数据的显示和创建 **/
	private void initRecommendViewList(String type,
			ArrayList<RecentsData> list_rmtj, LinearLayout addHotelNameView) {
		int layoutInt = R.layout.parents_classs_list_item;
		if (addHotelNameView.getChildCount() > 0) {
			addHotelNameView.removeAllViews();
		}
		for (int i = 0; i < list_rmtj.size(); i++) {
			View hotelEvaluateView = View.inflate(this, layoutInt, null);
			addHotelNameView.addView(hotelEvaluateView);
			// The container is passed so course rows are appended directly after this group's
			// header, keeping groups in response order.
			sortHotelViewItemList(type, i, hotelEvaluateView, list_rmtj.get(i),
					addHotelNameView, list_rmtj.get(i).getCss_id());
		}
	}

	/** 类别分类部分第四部分（潮流热词）数据的显示和创建 **/
	private LinearLayout sortHotelViewItemList(String type, int position,
			View addHotelView, final RecentsData rds,
			LinearLayout addHotelNameView, final String css_id) {
		View childAt = addHotelView;
		TextView layout_item_name = (TextView) childAt
				.findViewById(R.id.layout_item_name);
		layout_item_name.setText(rds.getCss_title());

		TextView layout_item_see_all = (TextView) childAt
				.findViewById(R.id.layout_item_see_all);
		layout_item_see_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FunctionUtil.UmengonEvent(ParentsClassActivity.this,
						"umeng_parentsclass_look_all_click");
				// Uses the group title and css_id captured for this row, not the category label
				// fields.
				moderTypeName = rds.getCss_title();
				getProviderHomeGetChildSubject(css_id);
			}
		});

		int layoutInt = R.layout.parents_class_item;
		// The new list is discarded immediately; the group's own course list is what is iterated.
		ArrayList<RecommendData> list_rmtj_2 = new ArrayList<RecommendData>();
		list_rmtj_2 = rds.getList_courses();

		for (int i = 0; i < list_rmtj_2.size(); i++) {
			View hotelEvaluateView = View.inflate(this, layoutInt, null);
			addHotelNameView.addView(hotelEvaluateView);
			sortHotelViewItem(type, i, hotelEvaluateView, list_rmtj_2.get(i));
		}
		return addHotelNameView;
	}

	/** 类别分类部分第三部分（推荐相关数据）数据的显示和创建 **/
	private void sortHotelViewItem(String type, int position, View childAt,
			final RecommendData rd) {
		ImageView image_rmtj = (ImageView) childAt.findViewById(R.id.image_rmtj);
		bitmapLoader.display(image_rmtj, rd.getCo_cover_img_url(), null,
				FunctionUtil.setDrawableToBitmap(this, R.drawable.pc_test));

		TextView text_rmtj_item_title = (TextView) childAt
				.findViewById(R.id.text_rmtj_item_title);
		text_rmtj_item_title.setText(rd.getCo_name());

		TextView text_rmtj_item_context = (TextView) childAt
				.findViewById(R.id.text_rmtj_item_context);
		text_rmtj_item_context.setText(rd.getCo_title());

		TextView text_rmtj_item_dy = (TextView) childAt
				.findViewById(R.id.text_rmtj_item_dy);
		text_rmtj_item_dy.setText("已有" + rd.getCo_subscribe_num() + "人订阅");

		TextView btn_rmtj_item_pay = (TextView) childAt
				.findViewById(R.id.btn_rmtj_item_pay);
		btn_rmtj_item_pay.setText("¥" + rd.getAndroid_price() + "/月");

		TextView btn_rmtj_item_type = (TextView) childAt
				.findViewById(R.id.btn_rmtj_item_type);
		// The type button is hidden and its click listener does nothing.
		btn_rmtj_item_type.setVisibility(View.GONE);
		btn_rmtj_item_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		LinearLayout ll_addHotelEvaluate = (LinearLayout) childAt
				.findViewById(R.id.ll_addHotelEvaluate);
		ll_addHotelEvaluate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores the tapped course alone so the chapter response can pass it as the "data"
				// extra to the next screen.
				list_rd_temp = new ArrayList<RecommendData>();
				list_rd_temp.add(rd);
				getProviderHomeChapter(MainpagesInternetActivity.parent_id,
						rd.getId());
			}
		});

		TextView btn_rmtj_item_dy = (TextView) childAt
				.findViewById(R.id.btn_rmtj_item_dy);
		// Badge states: "2" is red "已过期", "1" is "已订阅", and any other value, including null, shows
		// "未订阅".
		String isHas_css = rd.getHas_css();
		if ("2".equals(isHas_css)) {
			btn_rmtj_item_dy.setTextColor(getResources().getColor(
					R.color.class_item_red));
			btn_rmtj_item_dy
					.setBackgroundResource(R.drawable.parent_class_item_red_bg);
			isHas_css = "已过期";
		} else if ("1".equals(isHas_css)) {
			btn_rmtj_item_dy.setTextColor(getResources().getColor(
					R.color.main_bottom_btn_text02));
			btn_rmtj_item_dy
					.setBackgroundResource(R.drawable.parent_class_item_btn_bg);
			isHas_css = "已订阅";
		} else {
			btn_rmtj_item_dy.setTextColor(getResources().getColor(
					R.color.class_item_yel));
			btn_rmtj_item_dy
					.setBackgroundResource(R.drawable.parent_class_item_btn_no_bg);
			isHas_css = "未订阅";
		}
		btn_rmtj_item_dy.setText(isHas_css);
	}

	/**
	 * Single-course list serialized into the chapter screen's Intent; replaced on each row tap.
	 */
	ArrayList<RecommendData> list_rd_temp = new ArrayList<RecommendData>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_zhibo:
			FunctionUtil.UmengonEvent(this,
					"umeng_parentsclass_advertising_click");

			// Opens the first advertisement's link in the web view screen; no advertisement or an
			// empty link only shows a toast.
			if (list_Advertising.size() > 0) {
				String urlPath = list_Advertising.get(0).getAd_link_url();
				if ("".equals(urlPath) || urlPath == null) {
					Toast.makeText(this, "暂无内容", Toast.LENGTH_SHORT).show();
				} else {
					startActivity(new Intent(this,
							WebViewParentZhiBoActivity.class).putExtra("url",
							urlPath));
				}
			}else{
				Toast.makeText(this, "暂无内容", Toast.LENGTH_SHORT).show();

			}
			break;
		case R.id.text_zmgj:
			FunctionUtil.UmengonEvent(this,
					"umeng_parentsclass_positive_discipline_click");

			// Size checks keep each label tied to an existing category: the second label needs at
			// least two entries.
			if (list_ModerTypeMode.size() > 0) {
				moderTypeName = text_zmgj.getText().toString().trim();
				getProviderHomeGetChildSubject(list_ModerTypeMode.get(0).getId());
			} else {
				Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.text_gxwh:
			FunctionUtil.UmengonEvent(this,
					"umeng_parentsclass_traditional_chinese_click");

			if (list_ModerTypeMode.size() > 1) {
				moderTypeName = text_gxwh.getText().toString().trim();
				getProviderHomeGetChildSubject(list_ModerTypeMode.get(1).getId());
			} else {
				Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.text_change:
			FunctionUtil.UmengonEvent(this, "umeng_parentsclass_change_click");
			getProviderHomeChange(MainpagesInternetActivity.parent_id);
			break;
		}
	}

	@Override
	public void setDownloadAction(String position) {
		if ("".equals(position) || "null".equals(position)) {
			Toast.makeText(this, "暂无资源", Toast.LENGTH_LONG).show();
		} else {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(position));
			startActivity(i);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		FunctionUtil.UmengonResume(this, "ParentsClassActivity");
		// A stored "1" triggers a reload on every resume; a successful home response writes "0",
		// so the reload happens once per flag set.
		if ("1".equals(FunctionUtil.readSPstr(ParentsClassActivity.this,
				"parent_pay_contetx"))) {
			getProviderHome(MainpagesInternetActivity.parent_id);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, "ParentsClassActivity");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Dispatches a response by request method; any returnCode other than "200" toasts a failure,
	 * and a JSON error is only printed, leaving the views partly updated up to the failing step.
	 */
	private void pareStrUpdatetype(String method, String result) {
		// Plain substring checks on the raw text, not key lookups; a body lacking any of the three
		// words shows "暂无数据".
		if (result.contains("returnCode") && result.contains("data")
				&& result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				if ("200".equals(json.getString("returnCode"))) {
					if (method.equals("lesson/provider/home")) {
						System.out.println("=====获取家长课堂首页信息=======");
						// Clears the resume reload flag and caches this body for the next
						// initView.
						FunctionUtil.writeSPstr(this, "parent_pay_contetx", "0");
						FunctionUtil.writeSPstr(this,
								"function_parenr_mainpage", result);
						if (result.contains("data")) {
							JSONObject json_data = json.getJSONObject("data");
							/** 获取广告位信息 **/
							if (result.contains("ads")) {
								JSONArray json_data_ads = json_data
										.getJSONArray("ads");
								list_Advertising = new ArrayList<Advertising>();
								for (int i = 0; i < json_data_ads.length(); i++) {
									Advertising datas = new Advertising();
									datas.setId(FunctionUtil.pareJsonObj(
											result, json_data_ads
													.getJSONObject(i), "id"));
									datas.setAd_title(FunctionUtil
											.pareJsonObj(result, json_data_ads
													.getJSONObject(i),
													"ad_title"));
									datas.setAd_img_url(FunctionUtil
											.pareJsonObj(result, json_data_ads
													.getJSONObject(i),
													"ad_img_url"));
									datas.setAd_link_url(FunctionUtil
											.pareJsonObj(result, json_data_ads
													.getJSONObject(i),
													"ad_link_url"));
									list_Advertising.add(datas);
								}
							}
							/** 显示广告位图片 **/
							setTopPicView(list_Advertising);
							/** 获取课堂分类 **/
							if (json_data.has("css")) {
								JSONArray json_data_css = json_data
										.getJSONArray("css");
								list_ModerTypeMode = new ArrayList<ModerTypeMode>();
								for (int i = 0; i < json_data_css.length(); i++) {
									ModerTypeMode datas = new ModerTypeMode();
									datas.setId(FunctionUtil.pareJsonObj(
											result, json_data_css
													.getJSONObject(i), "id"));
									datas.setCs_title(FunctionUtil
											.pareJsonObj(result, json_data_css
													.getJSONObject(i),
													"cs_title"));
									datas.setCs_icon_url(FunctionUtil
											.pareJsonObj(result, json_data_css
													.getJSONObject(i),
													"cs_icon_url"));
									list_ModerTypeMode.add(datas);
								}
							}
							// Called even when "css" was absent, so the labels then reflect the
							// previously parsed categories.
							initModerView(list_ModerTypeMode,
									addHotelNameView_moder);
							/** 获取推荐 **/
							if (result.contains("recommend")) {
								JSONArray json_data_recommend = json_data
										.getJSONArray("recommend");
								list_RecommendData = new ArrayList<RecommendData>();
								list_RecommendData = new HttpJsonParseManager()
										.parsePareentItem(result,
												json_data_recommend);
							}
							// An empty recommendation list hides the section and removes its old
							// rows.
							if (list_RecommendData.size() > 0) {
								findViewById(R.id.layout_item_rmtj).setVisibility(View.VISIBLE);
								initRecommendView("1", list_RecommendData,
										addHotelNameView_rmtj);
							} else {
								findViewById(R.id.layout_item_rmtj).setVisibility(View.GONE);
								if (addHotelNameView_rmtj.getChildCount() > 0) {
									addHotelNameView_rmtj.removeAllViews();
								}
							}
							/** 获取潮流 **/
							if (result.contains("recents")) {
								JSONArray json_data_recents = json_data
										.getJSONArray("recents");
								list_RecentsData = new ArrayList<RecentsData>();
								// Each group takes its id, title and the course list parsed from
								// its own "courses" array.
								for (int ii = 0; ii < json_data_recents.length(); ii++) {
									RecentsData datass = new RecentsData();
									datass.setCss_id(FunctionUtil.pareJsonObj(
											result,
											json_data_recents.getJSONObject(ii),
											"css_id"));
									datass.setCss_title(FunctionUtil
											.pareJsonObj(
													result,
													json_data_recents
															.getJSONObject(ii),
													"css_title"));

									if (result.contains("courses")) {
										JSONArray json_data_courses = json_data_recents
												.getJSONObject(ii)
												.getJSONArray("courses");
										list_RecentsData_Item = new ArrayList<RecommendData>();
										list_RecentsData_Item = new HttpJsonParseManager()
												.parsePareentItem(result,
														json_data_courses);
									}
									datass.setList_courses(list_RecentsData_Item);
									list_RecentsData.add(datass);
								}
							}
							// The grouped section is rebuilt only when at least one group exists;
							// otherwise its old rows are removed.
							if (list_RecentsData.size() > 0) {
								initRecommendViewList("2", list_RecentsData,
										addHotelNameView_gxwh);
							} else {
								if (addHotelNameView_gxwh.getChildCount() > 0) {
									addHotelNameView_gxwh.removeAllViews();
								}
							}
						} else {
							Toast.makeText(this, desc, Toast.LENGTH_LONG)
									.show();
						}
					} else if (method.equals("lesson/provider/home/change")) {
						/** 获取推荐 **/
						if (result.contains("data")) {
							JSONArray json_data_recommend = json
									.getJSONArray("data");
							list_RecommendData = new ArrayList<RecommendData>();
							list_RecommendData = new HttpJsonParseManager()
									.parsePareentItem(result,
											json_data_recommend);
						}
						if (list_RecommendData.size() > 0) {
							findViewById(R.id.layout_item_rmtj).setVisibility(View.VISIBLE);
							initRecommendView("1", list_RecommendData,
									addHotelNameView_rmtj);
						} else {
							// Unlike the home path, old recommendation rows are left in place when
							// the change returns none; only the section is hidden.
							findViewById(R.id.layout_item_rmtj).setVisibility(View.GONE);
						}
					} else if (method
							.equals("lesson/provider/home/getChildSubject")) {
						System.out.println("=======首页查看全部获取课堂子类别====");
						// The next screen receives the raw response plus the id and title saved
						// when the request was sent.
						startActivity(new Intent(this,
								PareantsClassChCulActivity.class).putExtra(
								"result", result).putExtra("id",
								subject_id_temp).putExtra("title", moderTypeName));
					} else if (method.equals("lesson/provider/course/detail")) {
						System.out.println("=======家长课堂——课程订阅详情====");
						startActivity(new Intent(this,
								PareantsClassChCulItemActivity.class).putExtra(
								"result", result).putExtra("id",
								class_pay_id_temp));
					} else if (method
							.equals("lesson/provider/course/chapter")) {
						System.out.println("=======家长课堂——课程章详情====");
						// Type "2" and the saved course id go with the serialized single-course
						// list to the chapter screen.
						Intent intent2 = new Intent(this,
								ParentsClassExperienceListActivity.class);
						Bundle bundleObject = new Bundle();
						bundleObject.putSerializable("data", list_rd_temp);
						intent2.putExtras(bundleObject);
						intent2.putExtra("result", result);
						intent2.putExtra("type", "2");
						intent2.putExtra("id", class_co_id_temp);
						startActivity(intent2);
					}
				} else {
					Toast.makeText(ParentsClassActivity.this, "获取数据失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(ParentsClassActivity.this, "暂无数据", Toast.LENGTH_LONG)
					.show();
		}
	}
}
