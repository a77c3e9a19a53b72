/*
 * Shows the VIP plans parsed from the JSON passed in the "result" intent extra, heads them with
 * the user's current membership status read from shared preferences, and lets the user pick a plan
 * and pay through WeChat or Alipay. onCreate parses the JSON in setView and builds the list. A
 * click on a pay, order-history or activity button sends a request through IntentManager. Every
 * response comes back to the one shared listener, and pareStr dispatches it on the request's
 * method name, either to payWeiXin or payV2 or to another screen. An Alipay result comes back on a
 * worker thread and reaches the UI through mHandler. The "parents_isvip_pay" preference ties the
 * steps together: a successful Alipay payment sets it to "1", onResume refetches the plan list
 * while it is "1", and setView resets it to "0".
 */
package com.norvirio.parentskeeper;

import static com.norvirio.parentskeeper.util.FunctionUtil.UmengonPause;
import static com.norvirio.parentskeeper.util.FunctionUtil.UmengonResume;
import static com.norvirio.parentskeeper.util.FunctionUtil.pareJsonObj;
import static com.norvirio.parentskeeper.util.FunctionUtil.readSPstr;
import static com.norvirio.parentskeeper.util.FunctionUtil.writeSPstr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.norvirio.parentskeeper.adapter.PayVIPListViewPullToAdapter;
import com.norvirio.parentskeeper.alipay.AuthResult;
import com.norvirio.parentskeeper.alipay.PayResult;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.HttpJsonParseManager;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.mode.PayVIPData;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;
import com.norvirio.parentskeeper.view.ListViewPullToRefreshBase;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayVipUserActivity extends Activity implements
		PayVIPListViewPullToAdapter.ITFPayUpgrade {
	/**
	 * Holds the most recently created instance; it is assigned in onCreate and onDestroy leaves it
	 * untouched.
	 */
	public static PayVipUserActivity PayVipUserAc = null;

	private TextView text_top = null;
	private TextView text_bom = null;
	private TextView text_pay = null;
	private TextView text_null = null;

	private ListView mListView;
	private ListViewPullToRefresh mPullListView;
	/**
	 * Adapter-side copy of the plans, filled in setListView; setUpgradeAction indexes into this
	 * list.
	 */
	private LinkedList<PayVIPData> mListItems;
	/**
	 * The full plan list parsed from the last JSON; the selection highlight and both payment
	 * requests index into this list through itemID.
	 */
	private LinkedList<PayVIPData> mListItemstr;
	private PayVIPListViewPullToAdapter mAdapters;

	// 设置时间显示的样式。
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * True for a pull-down refresh and false for a pull-up load; GetDataTask.onPostExecute reads
	 * it to choose its branch.
	 */
	private boolean mIsStart = true;
	/**
	 * Index of the next plan that a pull-up load would append, advanced in steps of
	 * mLoadDataCount.
	 */
	private int mCurIndex = 0;
	private static final int mLoadDataCount = 10;
	private String result = "";
	private LinearLayout linear_list = null;
	private String shopname = "";
	private String parentsid = "";
	private String phone = "";
	private String fess_number = "";
	private String text_vip_str = "";
	/**
	 * Kept in a field so the Alipay worker Runnable in payV2 can read the order string after payV2
	 * returns.
	 */
	private String orderInfo = "";
	private String openid = "";
	/**
	 * Index of the selected plan, starting at 0 so it matches the first price that setView shows;
	 * the payment request methods read the plan at this index.
	 */
	private int itemID = 0;
	private String fess_finalPrice;
	private String openFunction = "";
	private String coloseFunction = "";

	/**
	 * Single listener for every request this screen sends: both outcomes dismiss the loading
	 * dialog, and a success hands the method name and raw body to pareStr.
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {

		@Override
		public void requestDidSuccess(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out
					.println("====requestDidSuccess====method========" + method);
			System.out.println("====requestDidSuccess====result========"
					+ result);
			pareStr(method, result);
		}

		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========" + method);
		}

		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out
					.println("====requestDidFailed====method========" + method);
			System.out.println("====requestDidFailed====result========" + result);
			// The literal 1 is the value of Toast.LENGTH_LONG.
			Toast.makeText(PayVipUserActivity.this, "获取数据失败，请检测网络之后重试", 1)
					.show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_vip_user);
		
		PayVipUserAc = this;
		
		// The WeChat API object is created and registered here, before any payment, so that
		// payWeiXin finds it non-null.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		result = getIntent().getStringExtra("result");
		initView();
		try {
			setView(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		linear_list = (LinearLayout) findViewById(R.id.linear_list);
		text_top = (TextView) findViewById(R.id.text_top);
		text_null = (TextView) findViewById(R.id.text_null);
		text_bom = (TextView) findViewById(R.id.text_bom);
		text_pay = (TextView) findViewById(R.id.text_pay);
		// The activity banner is shown only when the stored flag is exactly "1"; any other value,
		// including an absent one, hides it.
		if ("1".equals(readSPstr(this, "function_isopen_activityid"))) {
			findViewById(R.id.image_activity).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.image_activity).setVisibility(View.GONE);
		}

	}

	private void setView(String results) throws JSONException {
		// Clears the "payment just made" flag, so onResume does not fetch the plan list again once
		// this JSON has been rendered.
		writeSPstr(this, "parents_isvip_pay", "0");
		JSONObject json = new JSONObject(results);
		JSONObject jsonData = json.getJSONObject("data");

		// Each getString is guarded by a substring test on the raw text, because getString throws
		// when the key is missing.
		if (results.contains("chargetitle")) {
			openFunction = jsonData.getString("chargetitle");
		}
		if (results.contains("freetitle")) {
			coloseFunction = jsonData.getString("freetitle");
		}

		setBomView(coloseFunction, openFunction);

		mListItemstr = new LinkedList<PayVIPData>();
		mListItemstr = new HttpJsonParseManager().getPayVIPList(results);
		if (mListItemstr.size() > 0) {
			text_pay.setText(mListItemstr.get(0).getFess_finalPrice());
		}

		// The list container's height is sized to the plan count: 800 when there are no plans,
		// otherwise 200 per plan plus 8, so three plans give 3 * 200 + 8 = 608.
		ViewGroup.LayoutParams lp = linear_list.getLayoutParams();
		if (mListItemstr.size() == 0) {
			Toast.makeText(this, "暂无数据", 1).show();
			lp.height = 800;
			text_null.setVisibility(View.VISIBLE);
		} else {
			text_null.setVisibility(View.GONE);
			lp.height = mListItemstr.size() * 200 + 8;
			setListView();
		}
	}

	private void setBomView(String textOpen, String textColose) {
		String isVip = readSPstr(this, "parents_isvip");
		String isVipTime = readSPstr(this, "parents_isvip_time");

		String text_top01 = "您目前是";
		String text_top02 = "普通用户";
		String text_top03 = "，尚未升级到";
		String text_top04 = "VIP用户";
		// "0" means a regular user. "1" means a VIP with an expiry time. Any other stored value is
		// shown as a trial user with the stored expiry.
		if (!"0".equals(isVip)) {
			if ("1".equals(isVip)) {
				text_top02 = "VIP用户";
				text_top03 = "，有效期至";
				text_top04 = isVipTime;
			} else {
				text_top02 = "VIP试用期用户";
				text_top03 = "，有效期至";
				text_top04 = isVipTime;
			}
		}
		int colorStr = getResources().getColor(R.color.pay_vip_text);
		String strTop = text_top01 + text_top02 + text_top03 + text_top04;
		// The two spans colour the status word and the final part. For a regular user, "普通用户"
		// starts at index 4 (after the 4 characters of "您目前是") and ends at 8. "VIP用户" starts at 4
		// + 4 + 6 = 14 and ends at 19. indexOf returns the first match only.
		int fstart_top01 = strTop.indexOf(text_top02);
		int fend_top01 = fstart_top01 + text_top02.length();
		SpannableStringBuilder styleTop01 = new SpannableStringBuilder(strTop);
		styleTop01.setSpan(new ForegroundColorSpan(colorStr), fstart_top01,
				fend_top01, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		int fstart_top02 = strTop.indexOf(text_top04);
		int fend_top02 = fstart_top02 + text_top04.length();
		styleTop01.setSpan(new ForegroundColorSpan(colorStr), fstart_top02,
				fend_top02, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		text_top.setText(styleTop01);
		// 底部文字
		if (!"".equals(textOpen)) {
		}
		if (!"".equals(textColose)) {
		}
		// The bottom text is always this fixed notice about iOS child devices.
		String text002 = "孩子端为iOS系统的设备暂不支持应用管理、应用记录功能。\n\n";
		String str = text002;
		text_bom.setText(str);
	}

	// 获取活动信息接口
	private void getActivityMeg(String acid) {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", 1).show();
		} else {
			new IntentManager().getActivityMeg(this, acid, listener);
		}
	}

	// 获取支付相关信息接口
	private void getPayMesList() {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", 1).show();
		} else {
			new IntentManager().getPayMesList(this, listener);
		}
	}

	// 获取我的订单信息接口
	private void getPayOrderList() {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", 1).show();
		} else {
			new IntentManager().getPayOrderList(this, listener);
		}
	}

	// 获取支付宝支付信息接口
	private void getPayZFBInfo() {
		// The selected plan's fields go into instance fields before the network check, because
		// pareStr writes shopname to preferences only when the asynchronous response arrives.
		fess_finalPrice = mListItemstr.get(itemID).getFess_finalPrice();
		shopname = mListItemstr.get(itemID).getFess_name();
		parentsid = readSPstr(this, "user_id");
		phone = readSPstr(this, "user_name");
		fess_number = mListItemstr.get(itemID).getFess_number();
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", 1).show();
		} else {
			new IntentManager().getPayZFBInfo(this, fess_finalPrice, shopname,
					parentsid, phone, fess_number, listener);
		}
	}

	// 获取微信支付信息接口
	private void getPayWeiXinInfo() {
		fess_finalPrice = mListItemstr.get(itemID).getFess_finalPrice();
		shopname = mListItemstr.get(itemID).getFess_name();
		parentsid = readSPstr(this, "user_id");
		phone = readSPstr(this, "user_name");
		fess_number = mListItemstr.get(itemID).getFess_number();
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", 1).show();
		} else {
			new IntentManager().getPayWeiXinInfo(this, openid,
					fess_finalPrice, shopname, parentsid, phone, fess_number,
					listener);
		}
	}

	/**
	 * Routes a successful response by its request method. The WeChat order response is recognised
	 * by its key names alone. All other responses must carry returnCode, data and desc, and only
	 * returnCode "200" is acted on; any other code shows the server's desc.
	 */
	private void pareStr(String method, String result) {
		System.out.println("==================pareStr()===============");
		if (method.equals("wxpay/androidindexPay")) {
			if (result.contains("appid") && result.contains("prepayid")
					&& result.contains("partnerid")) {
				System.out.println("===微信支付==result=======" + result);
				// These values are written before the WeChat app is launched, so screens opened
				// after payment can read the bought plan's name.
				writeSPstr(this, "parents_isvip_pay_shopname", shopname);
				writeSPstr(this, "parents_isvip_pay_shopmes", text_vip_str);
				payWeiXin(result);
			} else {
				Toast.makeText(this, "获取数据失败，请检测网络之后重试", 1).show();
			}
		} else {
			if (result.contains("returnCode") && result.contains("data")
					&& result.contains("desc")) {
				try {
					JSONObject json = new JSONObject(result);
					String desc = json.getString("desc");
					String returnCode = json.getString("returnCode");
					if ("200".equals(returnCode)) {
						if (method.equals("business/pays/selebill")) {
							// The order-history screen receives the raw response text and does its
							// own parsing.
							startActivity(new Intent(PayVipUserActivity.this,
									PayVipHistoryActivity.class).putExtra(
									"result", result));
						} else if (method.equals("business/fess/listingfess")) {
							if (result.contains("data")) {
								JSONObject json_data = json
										.getJSONObject("data");
								if (result.contains("isVip")) {
									String isVip = json_data
											.getString("isVip");
									// Membership state is written before setView runs, because
									// setView calls setBomView, which reads these preferences to
									// build the status line.
									writeSPstr(this, "parents_isvip", isVip);
								}
								if (result.contains("vip_valid_time")) {
									String vip_valid_time = json_data
											.getString("vip_valid_time");
									writeSPstr(this, "parents_isvip_time",
											vip_valid_time);
								}
							}
							// Re-renders the whole screen from the fresh plan list; this also
							// rebuilds the adapter and resets the pay flag to "0".
							setView(result);
						} else if (method.equals("antpay/androidindexPay")) {
							// For the Alipay method, "data" is a plain string holding the signed
							// order info that payV2 passes to the Alipay SDK.
							String data = json.getString("data");
							System.out.println("=====data=======" + data);
							payV2(data);
						} else if (method
								.equals("business/activity/findActivityId")) {
							System.out.println("=====获取活动信息=======");
							if (result.contains("data")) {
								JSONObject json_data = json
										.getJSONObject("data");

								// Each activity field is read with pareJsonObj and then copied
								// into preferences, which is how this screen hands the data to
								// MesPushWebActivity; only the extra "type" = "9" travels in the
								// Intent.
								String share_url = pareJsonObj(result,
										json_data, "share_url");
								String share_title = pareJsonObj(result,
										json_data, "share_title");
								String share_content = pareJsonObj(result,
										json_data, "share_content");
								String markactivity = pareJsonObj(result,
										json_data, "markactivity");
								String type = pareJsonObj(result, json_data,
										"type");
								String id = pareJsonObj(result, json_data, "id");
								String img = pareJsonObj(result, json_data,
										"img");
								String url = pareJsonObj(result, json_data,
										"activity_url");
								String title = pareJsonObj(result, json_data,
										"activity_magess");
								String content = pareJsonObj(result, json_data,
										"activity_content");

								writeSPstr(this, "function_push_share_url",
										share_url);
								writeSPstr(this, "function_push_share_title",
										share_title);
								writeSPstr(this, "function_push_share_context",
										share_content);
								writeSPstr(this,
										"function_push_share_markactivity",
										markactivity);
								writeSPstr(this, "function_push_action_type",
										type);
								writeSPstr(this, "function_push_action_id", id);
								writeSPstr(this, "function_push_action_title",
										title);
								writeSPstr(this,
										"function_push_action_content", content);
								writeSPstr(this, "function_push_action_img",
										img);
								writeSPstr(this,
										"function_push_action_share_url", url);
								writeSPstr(this,
										"function_push_action_message", "1");

								startActivity(new Intent(
										PayVipUserActivity.this,
										MesPushWebActivity.class).putExtra(
										"type", "9"));
							} else {
								Toast.makeText(this, "获取数据失败，请重试", 1).show();
							}
						}
					} else {
						Toast.makeText(this, desc, 1).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(this, "获取数据失败，请检测网络之后重试", 1).show();
			}
		}
	}

	// 支付宝 APP_ID
	public static final String APPID = "YOUR_ALIPAY_APP_ID";
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;

	/**
	 * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result
	 * map is posted to mHandler with what = SDK_PAY_FLAG.
	 */
	public void payV2(String orderInfoMes) {
		orderInfo = orderInfoMes;
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayVipUserActivity.this);
				// 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(orderInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				System.out.println("==============SDK_PAY_FLAG============");
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				System.out
						.println("==SDK_PAY_FLAG==同步返回需要验证的信息===resultStatus====="
								+ resultStatus);
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					writeSPstr(PayVipUserActivity.this, "parents_isvip_pay", "1");
					writeSPstr(PayVipUserActivity.this, "child_contetx", "1");
					startActivity(new Intent(
							PayVipUserActivity.this,
							PayVipUserResultActivity.class).putExtra("pay", "1"));
					finish();
				} else {
					startActivity(new Intent(PayVipUserActivity.this,
							PayVipUserResultActivity.class).putExtra("pay", "0"));
				}
				break;
			}
			case SDK_AUTH_FLAG: {
				@SuppressWarnings("unchecked")
				AuthResult authResult = new AuthResult(
						(Map<String, String>) msg.obj, true);
				String resultStatus = authResult.getResultStatus();

				// 判断resultStatus 为“9000”且result_code
				// 为“200”则代表授权成功
				if (TextUtils.equals(resultStatus, "9000")
						&& TextUtils.equals(authResult.getResultCode(), "200")) {
					Toast.makeText(PayVipUserActivity.this,
							"授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()),
							Toast.LENGTH_SHORT).show();

				} else {
					// 其他状态值则为授权失败
					Toast.makeText(PayVipUserActivity.this,
							"授权失败" + String.format("authCode:%s", authResult.getAuthCode()),
							Toast.LENGTH_SHORT).show();

				}
				break;
			}
			default:
				break;
			}
		}
	};

	// 支付参数===微信支付
	private IWXAPI api;

	/**
	 * Builds a WeChat PayReq from the seven fields of the server's response. If any key is
	 * missing, getString throws, and the catch block shows the message instead of sending the
	 * request. The request goes out only if api was created in onCreate.
	 */
	private void payWeiXin(String contents) {
		PayReq req = new PayReq();

		String appid = null;
		String partnerId = null;
		String prepayId = null;
		String nonceStr = null;
		String timeStamp = null;
		String packageValue = null;
		String sign = null;

		try {
			JSONObject json = new JSONObject(contents);
			appid = json.getString("appid");
			partnerId = json.getString("partnerid");
			prepayId = json.getString("prepayid");
			nonceStr = json.getString("noncestr");
			timeStamp = json.getString("timestamp");
			packageValue = json.getString("package");
			sign = json.getString("sign");
			System.out.println("=========appid=========" + appid);
			System.out.println("=========partnerId=========" + partnerId);
			System.out.println("=========prepayId=========" + prepayId);
			System.out.println("=========nonceStr=========" + nonceStr);
			System.out.println("=========timeStamp=========" + timeStamp);
			System.out.println("=========packageValue=========" + packageValue);
			System.out.println("=========sign=========" + sign);

			if (api != null) {
				req.appId = appid;
				req.partnerId = partnerId;
				req.prepayId = prepayId;
				req.nonceStr = nonceStr;
				req.timeStamp = timeStamp;
				req.packageValue = packageValue;
				req.sign = sign;
				api.sendReq(req);
			}
		} catch (Exception e) {
			System.out.println("===========e.getMessage()========"
					+ e.getMessage());
			Log.e("PAY_GET", "异常：" + e.getMessage());
			Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Dispatches by view id. Only the WeChat button records "parents_pay_type" = "1" before
	 * requesting its order. Both pay buttons act on the plan at itemID.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.pay_weixin_btn:
			// 微信支付
			writeSPstr(this, "parents_pay_type", "1");
			getPayWeiXinInfo();
			break;
		case R.id.pay_zfb_btn:
			// 支付宝支付
			getPayZFBInfo();
			break;
		case R.id.text_order_history:
			// 我的订单
			getPayOrderList();
			break;
		case R.id.image_activity:
			// 活动信息
			String acid = readSPstr(this, "function_activityid");
			getActivityMeg(acid);
			break;
		default:
			break;
		}
	}

	/**
	 * Disables pull and scroll loading, sets the paging cursor past the first page, and gives the
	 * adapter a copy of every parsed plan. The refresh listener still runs GetDataTask when a
	 * refresh is triggered.
	 */
	private void setListView() {

		mPullListView = (ListViewPullToRefresh) findViewById(R.id.lstv);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(false);

		// The cursor starts at 10, which is the position the first pull-up load would append from.
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<PayVIPData>();
		mListItems.addAll(mListItemstr.subList(0, mListItemstr.size()));

		mAdapters = new PayVIPListViewPullToAdapter(mListItems,
				PayVipUserActivity.this);

		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapters);
		mListView.setFadingEdgeLength(0);
		// 禁止listview 中的listitem 出现的分隔线
		mListView.setDividerHeight(0);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {

			}
		});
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
		// 设置最后刷新时间
		setLastUpdateTime();
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * A time of 0 gives an empty label instead of the 1970 epoch date.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	/**
	 * Waits one second off the UI thread and returns the same parsed list; onPostExecute then
	 * applies the paging step on the UI thread.
	 */
	private class GetDataTask extends
			AsyncTask<Void, Void, LinkedList<PayVIPData>> {

		@Override
		protected LinkedList<PayVIPData> doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return mListItemstr;
		}

		@Override
		protected void onPostExecute(LinkedList<PayVIPData> result) {

			boolean hasMoreData = true;
			// A pull-down only resets the cursor to 10. A pull-up appends from the cursor in steps
			// of 10: with 25 plans and the cursor at 10, it appends items 10 to 19 and moves the
			// cursor to 20; the next pull clamps end from 30 to 25, appends 20 to 24 and reports
			// no more data.
			if (mIsStart) {
				mCurIndex = mLoadDataCount;
			} else {
				int start = mCurIndex;
				int end = mCurIndex + mLoadDataCount;
				if (end >= result.size()) {
					end = result.size();
					hasMoreData = false;
				}

				for (int i = start; i < end; ++i) {
					mListItems.add(result.get(i));
				}
				mCurIndex = end;
			}
			mAdapters.notifyDataSetChanged();
			// Both completion calls run, so whichever gesture started the task, its indicator is
			// stopped.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}

	/**
	 * Opens the plan-type screen with the tapped plan as a Serializable extra, so PayVIPData has
	 * to stay Serializable.
	 */
	@Override
	public void setUpgradeAction(int position) {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("pay_item", mListItems.get(position));
		intent.setClass(PayVipUserActivity.this, PayVipUserTypeActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Marks exactly one plan as chosen ("1") and every other plan "0", records the index for the
	 * pay buttons, redraws the list and shows that plan's final price.
	 */
	@Override
	public void setLayoutBgAction(int position) {
		itemID = position;
		for (int i = 0; i < mListItemstr.size(); i++) {
			if (i == position) {
				mListItemstr.get(i).setIs_choose("1");
			} else {
				mListItemstr.get(i).setIs_choose("0");
			}
		}
		mAdapters.notifyDataSetChanged();
		text_pay.setText(mListItemstr.get(position).getFess_finalPrice());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengonResume(this, "PayVipUserActivity");

		// After a successful Alipay payment the flag is "1", so returning here refetches the plan
		// list and the server's VIP state; setView then resets the flag.
		String isPay = readSPstr(this, "parents_isvip_pay");
		if ("1".equals(isPay)) {
			getPayMesList();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengonPause(this, "PayVipUserActivity");
	}

	/**
	 * Back finishes the screen directly; every key, back included, returns false without calling
	 * the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
