/*
 * Sells one VIP membership item, passed in as a PayVIPData extra, by letting the user pick WeChat
 * Pay (payType 1) or Alipay (payType 2) and then fetching a signed order from the server. onCreate
 * registers the WeChat API and calls initView, which fills the price views. The pay button sends a
 * request through IntentManager, and the shared listener hands the reply to pareStr. pareStr picks
 * payWeiXin or payV2 by the request's method name. payV2 runs the Alipay SDK on a worker thread
 * and posts its result to mHandler, which writes shared-preference flags and opens
 * PayVipUserResultActivity.
 */
package com.norvirio.parentskeeper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.norvirio.parentskeeper.alipay.AuthResult;
import com.norvirio.parentskeeper.alipay.PayResult;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.mode.PayVIPData;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付类型
 *
 */
public class PayVipUserTypeActivity extends Activity {
	// 初始控件
	private TextView text_shopName = null;
	private TextView text_vip = null;
	private TextView text01_pay = null;
	private TextView text02_pay = null;
	private ImageView image_weixin_change = null;
	private ImageView image_zfb_change = null;

	// 支付方式
	private int payType = 1; // 1-微信 2-支付宝

	/**
	 * Filled only by initView from the "pay_item" extra; the fess_* strings and shopname below are
	 * copied from it.
	 */
	private PayVIPData payData = null;
	private String shopname = "";
	private String parentsid = "";
	private String phone = "";
	private String fess_number = "";
	private String fess_finalPrice;
	/**
	 * Trimmed text of text_vip, captured at the end of initView; it is later saved and passed on
	 * as "vipname".
	 */
	private String text_vip_str = "";
	private String fess_price;
	private String fess_survive;

	/**
	 * Set in onCreate to the most recently created instance, so other classes can reach it
	 * statically.
	 */
	public static PayVipUserTypeActivity payVipUserTypeActivity = null;

	/**
	 * Written by payV2 just before the worker thread starts; the Runnable reads it from this
	 * field.
	 */
	private String orderInfo = "";
	private IWXAPI api;

	// 支付宝
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Message code that mHandler treats as an authorization result rather than a payment result.
	 */
	private static final int SDK_AUTH_FLAG = 2;

	/**
	 * Not reassigned within this class; it is forwarded as-is in the WeChat order request.
	 */
	private String openid = "";

	public static final String APPID = "YOUR_ALIPAY_APP_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_vip_user_type);

		payVipUserTypeActivity = this;

		// The API must be registered before payWeiXin can call sendReq; payWeiXin skips sending if
		// api is null.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");

		initView();
	}

	private void initView() {
		// Assumes the starting Intent carries a PayVIPData under "pay_item"; every price and name
		// shown comes from it.
		payData = (PayVIPData) getIntent().getSerializableExtra("pay_item");
		fess_number = payData.getFess_number();
		fess_finalPrice = payData.getFess_finalPrice();
		fess_price = payData.getFess_price();
		fess_survive = payData.getFess_survive();
		shopname = payData.getFess_name();

		// User id and user name come from shared preferences and are sent with both order requests
		// as parentsid and phone.
		parentsid = FunctionUtil.readSPstr(PayVipUserTypeActivity.this,
				"user_id");
		phone = FunctionUtil.readSPstr(PayVipUserTypeActivity.this,
				"user_name");

		text_shopName = (TextView) findViewById(R.id.text_shopName);
		text_vip = (TextView) findViewById(R.id.text_vip);
		text01_pay = (TextView) findViewById(R.id.text01_pay);
		text02_pay = (TextView) findViewById(R.id.text02_pay);
		image_weixin_change = (ImageView) findViewById(R.id.image_weixin_change);
		image_zfb_change = (ImageView) findViewById(R.id.image_zfb_change);

		text_shopName.setText(shopname);

		// This is an exact string match: "0" hides the months label, while a value like "12" shows
		// it as 12 months.
		if ("0".equals(fess_survive)) {
			text_vip.setVisibility(View.GONE);
		} else {
			text_vip.setVisibility(View.VISIBLE);
			text_vip.setText("爱熊宝VIP会员 (" + fess_survive + "个月)");
		}
		// An original price of exactly "0" hides both the divider and the original-price row; any
		// other string is shown with " 元".
		if ("0".equals(fess_price)) {
			findViewById(R.id.line_yj).setVisibility(View.GONE);
			((RelativeLayout) findViewById(R.id.layout_yj))
					.setVisibility(View.GONE);
		} else {
			findViewById(R.id.line_yj).setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.layout_yj))
					.setVisibility(View.VISIBLE);
			text01_pay.setText(fess_price + " 元");
		}

		text02_pay.setText(fess_finalPrice + " 元");

		// Read after the label is set, so it holds the composed text; if the label was hidden, it
		// keeps whatever text the view already had.
		text_vip_str = text_vip.getText().toString().trim();
	}

	//支付宝
	private void getPayZFBInfo(String price, String shopname, String parentsid,
			String phone, String fess_number) {
		// When offline, only a toast is shown and no request is made.
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			IntentManager intentManagr = new IntentManager();
			intentManagr.getPayZFBInfo(this, price, shopname, parentsid, phone,
					fess_number, listener);
		}
	}

	//微信
	private void getPayWeiXinInfo(String openid, String price,
			String shopname, String parentsid, String phone, String fess_number) {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			IntentManager intentManagr = new IntentManager();
			intentManagr.getPayWeiXinInfo(this, openid, price, shopname,
					parentsid, phone, fess_number, listener);
		}
	}

	/**
	 * One listener serves both order requests; the method string tells pareStr which endpoint
	 * answered, and both outcomes close the loading dialog.
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {

		@Override
		public void requestDidSuccess(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========"
					+ method);
			System.out
					.println("====requestDidSuccess====result========" + result);
			pareStr(method, result);
		}

		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidFailed====method========" + method);
			System.out
					.println("====requestDidFailed====result========" + result);
			Toast.makeText(PayVipUserTypeActivity.this, "获取数据失败，请检测网络之后重试",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========" + method);
		}
	};

	private void pareStr(String method, String result) {
		System.out.println("==================pareStr()===============");

		// The WeChat reply is checked only by substring for three keys; if any is absent, a
		// generic failure toast is shown.
		if (method.equals("wxpay/androidindexPay")) {
			if (result.contains("appid") && result.contains("prepayid")
					&& result.contains("partnerid")) {
				System.out.println("===微信支付==result=======" + result);
				//微信支付
				FunctionUtil.writeSPstr(PayVipUserTypeActivity.this,
						"parents_isvip_pay_shopname", shopname);
				FunctionUtil.writeSPstr(PayVipUserTypeActivity.this,
						"parents_isvip_pay_shopmes", text_vip_str);

				payWeiXin(result);
			} else {

				Toast.makeText(PayVipUserTypeActivity.this, "获取数据失败，请检测网络之后重试",
						Toast.LENGTH_LONG).show();
			}

		} else {
			// Other replies need returnCode, data and desc. Only returnCode "200" from
			// "antpay/androidindexPay" starts payV2; a "200" from any other method does nothing,
			// and a non-"200" code shows desc as a toast.
			if (result.contains("returnCode") && result.contains("data")
					&& result.contains("desc")) {
				try {
					JSONObject json = new JSONObject(result);
					String desc = json.getString("desc");

					if ("200".equals(json.getString("returnCode"))) {
						if (method.equals("antpay/androidindexPay")) {
							String data = json.getString("data");
							System.out.println("=====data======="+data);
							payV2(data);
						}
					} else {
						Toast.makeText(PayVipUserTypeActivity.this, desc,
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					// A malformed JSON body is only printed, so the user sees no message.
					e.printStackTrace();
				}
			} else {

				Toast.makeText(PayVipUserTypeActivity.this, "获取数据失败，请检测网络之后重试",
						Toast.LENGTH_LONG).show();

			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回
			finish();
			break;
		case R.id.pay_weixin_btn:// 微信支付
			// Icons change only on a real switch; tapping the already selected channel does
			// nothing.
			if (payType == 2) {
				payType = 1;
				image_weixin_change.setImageResource(R.drawable.pay_type_yes);
				image_zfb_change.setImageResource(R.drawable.pay_type_no);
			}
			break;
		case R.id.pay_zfb_btn:// 支付宝支付
			if (payType == 1) {
				payType = 2;
				image_weixin_change.setImageResource(R.drawable.pay_type_no);
				image_zfb_change.setImageResource(R.drawable.pay_type_yes);
			}
			break;
		case R.id.pay_btn:// 支付
			// Only the WeChat path records "parents_pay_type" as "1" before requesting the order.
			if (payType == 1) {//微信
				FunctionUtil.writeSPstr(PayVipUserTypeActivity.this,
						"parents_pay_type", "1");
				getPayWeiXinInfo(openid, fess_finalPrice, shopname, parentsid,
						phone, fess_number);

			} else {//支付宝
				getPayZFBInfo(fess_finalPrice, shopname, parentsid, phone,
						fess_number);

			}
			break;
		}
	}

	/**
	 * 支付宝支付业务
	 */
	public void payV2(String orderInfoMes) {
		orderInfo = orderInfoMes;
		// PayTask.payV2 blocks until the Alipay flow ends, so the result map is handed back
		// through mHandler rather than used here.
		final Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(PayVipUserTypeActivity.this);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				System.out.println("==============SDK_PAY_FLAG============");
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();

				System.out.println("==SDK_PAY_FLAG==同步返回需要验证的信息===resultStatus====="+resultStatus);

				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// On success, two preference flags are set, the result screen opens with pay
					// "1", and this screen finishes.
					FunctionUtil.writeSPstr(PayVipUserTypeActivity.this,
							"parents_isvip_pay", "1");
					FunctionUtil.writeSPstr(PayVipUserTypeActivity.this,
							"child_contetx", "1");
					startActivity(new Intent(PayVipUserTypeActivity.this,
							PayVipUserResultActivity.class).putExtra("pay",
							"1").putExtra("name", shopname)
							.putExtra("vipname", text_vip_str));
					finish();
				} else {
					// 判断resultStatus 为非9000则代表可能支付失败
					startActivity(new Intent(PayVipUserTypeActivity.this,
							PayVipUserResultActivity.class).putExtra("pay",
							"0").putExtra("name", shopname)
							.putExtra("vipname", text_vip_str));
				}
				break;
			}
			case SDK_AUTH_FLAG: {
				@SuppressWarnings("unchecked")
				AuthResult authResult = new AuthResult((Map<String, String>) msg.obj,
						true);
				String resultStatus = authResult.getResultStatus();

				// 判断resultStatus 为“9000”且result_code
				// 为“200”则代表授权成功
				if (TextUtils.equals(resultStatus, "9000")
						&& TextUtils.equals(authResult.getResultCode(), "200")) {
					Toast.makeText(PayVipUserTypeActivity.this,
							"授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
							.show();
				} else {
					// 其他状态值则为授权失败
					Toast.makeText(PayVipUserTypeActivity.this,
							"授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
							.show();

				}
				break;
			}
			default:
				break;
			}
		}
	};

	private void payWeiXin(String contents) {
		try {
			// All seven keys are required; a missing one throws from getString, is caught below
			// and is shown as an "异常" toast.
			JSONObject json = new JSONObject(contents);

			String appid = json.getString("appid");
			String partnerId = json.getString("partnerid");
			String prepayId = json.getString("prepayid");
			String nonceStr = json.getString("noncestr");
			String timeStamp = json.getString("timestamp");
			String packageValue = json.getString("package");
			String sign = json.getString("sign");

			System.out.println("=========appid========="+appid);
			System.out.println("=========partnerId========="+partnerId);
			System.out.println("=========prepayId========="+prepayId);
			System.out.println("=========nonceStr========="+nonceStr);
			System.out.println("=========timeStamp========="+timeStamp);
			System.out.println("=========packageValue========="+packageValue);
			System.out.println("=========sign========="+sign);

			if (null != api) {
				PayReq req = new PayReq();
				req.appId = appid;
				req.partnerId = partnerId;
				req.prepayId = prepayId;
				req.nonceStr = nonceStr;
				req.timeStamp = timeStamp;
				req.packageValue = packageValue;
				req.sign = sign;
				// The request goes to the WeChat client; nothing in this method waits for the
				// payment outcome.
				api.sendReq(req);
			}
		} catch (Exception e) {
			System.out.println("===========e.getMessage()========"+e.getMessage());

			Log.e("PAY_GET", "异常：" + e.getMessage());
			Toast.makeText(PayVipUserTypeActivity.this, "异常：" + e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// 屏蔽实体按键操作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen; every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

}
