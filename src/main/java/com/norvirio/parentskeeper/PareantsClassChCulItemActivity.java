/*
 * Shows one parent-class course and runs its subscription purchase. The course detail arrives as a
 * JSON string in the launching intent and goes through pareStrData, the same routine that handles
 * server responses, which fills the views. The subscribe button either requests a free
 * subscription when the price is zero or fetches fee plans into a tappable list whose selection
 * sets pay_position. Confirming sends a WeChat or Alipay order request according to payType, and
 * the shared listener routes the reply back into pareStrData. That reply starts a WeChat PayReq,
 * or an Alipay PayTask on a background thread that reports to mHandler and opens the result
 * screen.
 */
package com.norvirio.parentskeeper;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.norvirio.parentskeeper.alipay.AuthResult;
import com.norvirio.parentskeeper.alipay.PayResult;
import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.HttpJsonParseManager;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.mode.ClassChildrenMode;
import com.norvirio.parentskeeper.mode.ParentClassChCulItemMode;
import com.norvirio.parentskeeper.mode.ParentClassConItemMode;
import com.norvirio.parentskeeper.mode.ParentClassPayMode;
import com.norvirio.parentskeeper.mode.RecommendData;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.util.MyBitmapLoader;
import com.norvirio.parentskeeper.util.ShareChooseDialog;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the share dialog's callback interface, so a child selection can be fed back into
 * childrenId and the share summary.
 */
public class PareantsClassChCulItemActivity extends BaseActivity implements
		ShareChooseDialog.GetChooseValueIterFace {
	/**
	 * Set to the current instance in initViews and cleared in onDestroy only while it still points
	 * to that same instance.
	 */
	public static PareantsClassChCulItemActivity parentClaeePayVipAc = null;
	private TextView title, text_rmtj_item_title, text_rmtj_item_context,
			text_rmtj_item_dy, btn_rmtj_item_pay,text_share_choose;
	private ImageView image_rmtj, image_weixin_change, image_zfb_change;
	private LinearLayout addHotelNameView_pay,addHotelNameView_ktjs;
	private TextView text_pay;
	/**
	 * Row containers of the plan list, appended in the same order as the inflated rows, so index i
	 * here matches child i of addHotelNameView_pay; setChangeView depends on that match.
	 */
	private ArrayList<RelativeLayout> addHotelNameView_pay_layout = null;
	/**
	 * Plans parsed from the getFee response; list_pay.get(pay_position) supplies the plan id sent
	 * with a paid order, so it must be loaded before confirm is pressed.
	 */
	private ArrayList<ParentClassPayMode> list_pay = null;
	private String result_temp = "", class_pay_id_temp = "";
	private int co_id_num = 0;
	private String se_id = "", se_title_num = "";
	private int se_position_num = 0;
	/**
	 * Comma-joined child ids sent with paid orders, e.g. children with ids 3 and 7 give "3,7";
	 * stays "" when no child applies.
	 */
	private String childrenId = "";
	ArrayList<RecommendData> list_rd_temp = new ArrayList<RecommendData>();
	/**
	 * Index into list_pay of the highlighted plan, written by setChangeView and read when the
	 * order is confirmed.
	 */
	private int pay_position = 0;
	/**
	 * Parsed course; replaced by a reduced copy in getChooseSureAction.
	 */
	private ParentClassChCulItemMode ClassChCul = null;
	private String openFunction = "", coloseFunction = "", result = "";
	private LinearLayout linear_list = null;
	private String shopname = "", parentsid = "", phone = "",
			fess_number = "", text_vip_str = "", orderInfo = "",openid = "";
	/**
	 * payType 1 means WeChat and 2 means Alipay, matching the handler's message codes; initViews
	 * starts on 1.
	 */
	private int itemID = 0, payType = 1;
	private IWXAPI api;
	private String fess_finalPrice;
	/**
	 * fb1 loads the module images of the course content list, fb2 the cover image.
	 */
	private MyBitmapLoader fb1,fb2;
	/**
	 * "0" hides the share-to-child row; the value is passed along with both paid order requests.
	 */
	private String co_share_child = "0";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pareants_class_ch_culture_item);
		initViews();
	}

	/**
	 * Order matters here: the WeChat API is registered before payWeiXin can use it, and every view
	 * is looked up before pareStrData runs, because parsing the detail fills those views at once.
	 */
	private void initViews() {
		parentClaeePayVipAc = this;
		fb1 = MyBitmapLoader.create(this);
		fb2 = MyBitmapLoader.create(this);
		api = WXAPIFactory.createWXAPI(this, APPIDS, false);
		api.registerApp(APPIDS);
		class_pay_id_temp = getIntent().getStringExtra("id");
		result_temp = getIntent().getStringExtra("result");
		list_rd_temp = (ArrayList<RecommendData>) getIntent().getExtras()
				.getSerializable("data");

		title = (TextView) findViewById(R.id.title);
		text_rmtj_item_title = (TextView) findViewById(R.id.text_rmtj_item_title);
		text_rmtj_item_context = (TextView) findViewById(R.id.text_rmtj_item_context);
		text_rmtj_item_dy = (TextView) findViewById(R.id.text_rmtj_item_dy);
		btn_rmtj_item_pay = (TextView) findViewById(R.id.btn_rmtj_item_pay);
		image_rmtj = (ImageView) findViewById(R.id.image_rmtj);

		image_weixin_change = (ImageView) findViewById(R.id.image_weixin_change);
		image_zfb_change = (ImageView) findViewById(R.id.image_zfb_change);
		// Starts with WeChat selected, the same state the handler sets for message code 1.
		payType = 1;
		image_weixin_change.setBackgroundResource(R.drawable.btn_change_yes);
		image_zfb_change.setBackgroundResource(R.drawable.btn_change_no);

		addHotelNameView_pay = (LinearLayout) findViewById(R.id.ll_addView_pay);
		addHotelNameView_ktjs = (LinearLayout) findViewById(R.id.ll_addView_ktjs);
		text_pay = (TextView) findViewById(R.id.text_pay);
		text_share_choose = (TextView) findViewById(R.id.text_share_choose);
		
		// The intent's "result" string is treated as the response of the course detail call, so
		// the screen renders without sending a request of its own.
		pareStrData("lesson/provider/course/detail", result_temp);

	}

	/**
	 * 动态加载购买vip列表
	 */

	private void setPayListView(ArrayList<ParentClassPayMode> list_pays) {
		// Removing old rows first makes a repeated getFee response rebuild the list instead of
		// appending to it.
		if (addHotelNameView_pay.getChildCount() > 0) {
			addHotelNameView_pay.removeAllViews();
		}
		// A fresh container list so its indices restart at 0 together with the rebuilt rows.
		addHotelNameView_pay_layout = new ArrayList<RelativeLayout>();
		for (int i = 0; i < list_pays.size(); i++) {
			View hotelEvaluateView = View.inflate(this,
					R.layout.listview_pay_class_item, null);
			addHotelNameView_pay.addView(hotelEvaluateView);
			sortHotelViewItem(i, addHotelNameView_pay, list_pays);
		}
		// Needs a non-empty list; the only caller checks size() > 0 first. The first plan's sale
		// price is shown because row 0 starts highlighted.
		String android_onsale = list_pays.get(0).getAndroid_onsale();
		if (isValue(android_onsale)) {
			text_pay.setText(android_onsale);
		}
	}
	/**
	 * 展示数据
	 * @param ClassChCul
	 */
	private void setView(ParentClassChCulItemMode ClassChCul) {
		// Loads the cover into image_rmtj with a placeholder bitmap built from a drawable.
		fb2.display(image_rmtj, ClassChCul.getCo_cover_img_url(), null,FunctionUtil.setDrawableToBitmap(PareantsClassChCulItemActivity.this,R.drawable.pc_test));
		// The field keeps the share flag for later orders; the local of the same name further down
		// only drives the row visibility.
		co_share_child = ClassChCul.getCo_share_child();
		title.setText(ClassChCul.getCo_name());
		text_rmtj_item_title.setText(ClassChCul.getCo_name());
		text_rmtj_item_context.setText(ClassChCul.getCo_title());
		// e.g. a subscribe count of 120 shows "120人已学习".
		text_rmtj_item_dy.setText(ClassChCul.getCo_subscribe_num() + "人已学习");
		btn_rmtj_item_pay
				.setText("¥" + ClassChCul.getAndroid_price() + "/月");
		String isHas_css = ClassChCul.getHas_css();
		// "1" hides the subscribe button and shows the study button, which only finishes this
		// screen.
		if ("1".equals(isHas_css)) {
			((TextView)findViewById(R.id.text_dy)).setVisibility(View.GONE);
			((TextView)findViewById(R.id.text_study)).setVisibility(View.VISIBLE);
		}else {
			((TextView)findViewById(R.id.text_dy)).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.text_study)).setVisibility(View.GONE);
		}
		((TextView) findViewById(R.id.text_kcmb_context)).setText(ClassChCul
				.getCo_aim());
		String co_share_child = ClassChCul.getCo_share_child();
		if ("0".equals(co_share_child)) {
			findViewById(R.id.layout_share_child).setVisibility(View.GONE);
		}else {
			findViewById(R.id.layout_share_child).setVisibility(View.VISIBLE);
		}
		childrenId = "";
		// Joins every child's id, so before any share choice a paid order lists all children; e.g.
		// ids 3, 7, 9 become "3,7,9".
		for (int i = 0; i < ClassChCul.getListChild().size(); i++) {
			if (!"".equals(childrenId)) {
				childrenId += ","
						+ ClassChCul.getListChild().get(i).getId();
			}else{
				childrenId = ClassChCul.getListChild().get(i)
						.getId();
			}
		}
		// Inflates one row per content module and appends it without clearing rows already there.
		ArrayList<ParentClassConItemMode> list_class_con = new ArrayList<ParentClassConItemMode>();
		list_class_con = ClassChCul.getListClassContext();
		for (int i = 0; i < list_class_con.size(); i++) {
			 View hotelEvaluateView = View.inflate(
			 this,R.layout.parent_class_ktjs_item, null);
			 addHotelNameView_ktjs.addView(hotelEvaluateView);
			 sortHotelViewItemKTJS(i, addHotelNameView_ktjs,list_class_con);
		}
	}
	/**
	 * 展示分享宝贝数据
	 * @param ClassChCul
	 */
	private void setChildView(ParentClassChCulItemMode ClassChCul) {
		// Unlike setView, only children whose isChoose() is true count; names are joined with "、"
		// and ids with ",". Example: chosen A (id 3) and B (id 7) give "A、B" and "3,7".
		childrenId = "";
		String children_name = "";
		for (int i = 0; i < ClassChCul.getListChild().size(); i++) {
			if (ClassChCul.getListChild().get(i).isChoose()) {
				if (!"".equals(children_name)) {
					children_name += "、"
							+ ClassChCul.getListChild().get(i).getNick_name();
				} else {
					children_name = ClassChCul.getListChild().get(i)
							.getNick_name();
				}
				if (!"".equals(childrenId)) {
					childrenId += ","
							+ ClassChCul.getListChild().get(i).getId();
				} else {
					childrenId = ClassChCul.getListChild().get(i)
							.getId();
				}
			}
		}
		// With no chosen child, childrenId stays "" and the share toggle shows its unselected
		// icon.
		if ("".equals(children_name)) {
			((TextView) findViewById(R.id.children_name)).setText("孩子可以通过学习获取上网时间");
			text_share_choose.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_change_no, 0,0, 0);
		}else {
			((TextView) findViewById(R.id.children_name)).setText("已分享给孩子"+children_name);
			text_share_choose.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_change_yes, 0,0, 0);
		}
	}

	/**
	 * 设置课程包含模块
	 * @param position
	 * @param addHotelNameView
	 * @param list
	 */
	private void sortHotelViewItemKTJS(int position, LinearLayout addHotelNameView, ArrayList<ParentClassConItemMode> list) {
		// Relies on the row at this position having just been added by the caller's loop, so
		// getChildAt(position) returns it.
		View childAt = addHotelNameView.getChildAt(position);
		TextView text_kcjs = (TextView) childAt.findViewById(R.id.text_kcjs);
		ImageView image_kcjs = (ImageView) childAt.findViewById(R.id.image_kcjs);
		// Type "1" shows the context as text; any other type treats the context as an image URL
		// and loads it into the image view.
		if("1".equals(list.get(position).getType())){
			text_kcjs.setVisibility(View.VISIBLE);
			image_kcjs.setVisibility(View.GONE);
			text_kcjs.setText(list.get(position).getContext());
		}else{
			text_kcjs.setVisibility(View.GONE);
			image_kcjs.setVisibility(View.VISIBLE);
			fb1.display(image_kcjs, list.get(position).getContext(), null,FunctionUtil.setDrawableToBitmap(PareantsClassChCulItemActivity.this,R.drawable.pc_test_top));
		}
	}
	/**
	 * 设置单个课程套餐
	 * @param position
	 * @param addHotelNameView
	 * @param list_pays
	 */
	private void sortHotelViewItem(final int position,
			final LinearLayout addHotelNameView,
			final ArrayList<ParentClassPayMode> list_pays) {
		// Same reliance on the caller having just added row number position.
		View childAt = addHotelNameView.getChildAt(position);
		TextView text_item_month = (TextView) childAt
				.findViewById(R.id.text_month);
		String fee_name = list_pays.get(position).getFee_name();
		if (isValue(fee_name)) {
			text_item_month.setText(fee_name);
		}
		TextView text_item_pay = (TextView) childAt.findViewById(R.id.text_pay);
		String android_onsale = list_pays.get(position).getAndroid_onsale();
		if (isValue(android_onsale)) {
			text_item_pay.setText(android_onsale + "元");
		}
		RelativeLayout layout_item = (RelativeLayout) childAt.findViewById(R.id.layout_item);
		// Height is set to 200 pixels on the existing layout params before the row is laid out.
		layout_item.getLayoutParams().height = 200;
		// Appended so this list's index equals the row index used by setChangeView.
		addHotelNameView_pay_layout.add(layout_item);
		// Row 0 starts highlighted, consistent with text_pay showing the first plan's price.
		if (position == 0) {
			layout_item.setBackgroundColor(getResources().getColor(R.color.class_item_bg_yes));
		} else {
			layout_item.setBackgroundColor(getResources().getColor(R.color.white));
		}
		// The listener captures position, so tapping a row selects that plan.
		layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setChangeView(position, list_pays, addHotelNameView);
			}
		});
	}
	/**
	 * 改变选中订单样式
	 * @param position
	 * @param list_pays
	 * @param addHotelNameView
	 */
	private void setChangeView(int position,ArrayList<ParentClassPayMode> list_pays, LinearLayout addHotelNameView) {
		// Updating pay_position makes confirm send this plan's id.
		pay_position = position;
		String android_onsale = list_pays.get(position).getAndroid_onsale();
		if (isValue(android_onsale)) {
			text_pay.setText(android_onsale);
		}
		// Repaints every row so that only the chosen one carries the highlight colour.
		for (int i = 0; i < addHotelNameView_pay.getChildCount(); i++) {
			if (i == position) {
				addHotelNameView_pay_layout.get(i).setBackgroundColor(getResources().getColor(R.color.class_item_bg_yes));
			} else {
				addHotelNameView_pay_layout.get(i).setBackgroundColor(getResources().getColor(R.color.white));
			}
		}
	}

	/**
	 * 判断是否为空
	 * 
	 * @param value
	 * @return 非空且不为"null"时返回true
	 */
	private boolean isValue(String value) {
		// Returns false for "", the literal "null" or null; the equals calls come first and give
		// false for null, so the null test still decides that case.
		if ("".equals(value) || "null".equals(value) || value == null) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.text_pay_sure:
			FunctionUtil.UmengonEvent(this, "umeng_parentsclass_sure_pay_click");
			// Both branches send the selected plan id, childrenId and co_share_child; WeChat goes
			// to weChatSub and Alipay to antSub.
			if (payType == 1) {
				FunctionUtil.writeSPstr(PareantsClassChCulItemActivity.this, "parents_pay_type", "2");
				getProviderWechatsub(MainpagesInternetActivity.parent_id,list_pay.get(pay_position).getId(),childrenId,co_share_child);
			}else{
				getProviderAntsub(MainpagesInternetActivity.parent_id,list_pay.get(pay_position).getId(),childrenId,co_share_child);
			}
			break;
		// Cancelling restores the detail layout, reversing what the getFee success branch showed.
		case R.id.text_pay_cencle:
			FunctionUtil.UmengonEvent(this, "umeng_parentsclass_cancel_pay_click");
			findViewById(R.id.layout_pay).setVisibility(View.GONE);
			findViewById(R.id.layout_dingye).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_zf).setVisibility(View.GONE);
			findViewById(R.id.layout_xq).setVisibility(View.VISIBLE);
			break;
		case R.id.pay_weixin_btn:
			FunctionUtil.UmengonEvent(this, "umeng_parentsclass_wechat_pay_click");
			// The selection goes through the handler, which updates payType and both radio icons.
			Message msgWX = new Message();
			msgWX.what = 1;
			handler.sendMessage(msgWX);
			break;
		case R.id.pay_zfb_btn:
			FunctionUtil.UmengonEvent(this, "umeng_parentsclass_zfb_pay_click");
			Message msgZFB = new Message();
			msgZFB.what = 2;
			handler.sendMessage(msgZFB);
			break;
		case R.id.text_dy:
			FunctionUtil.UmengonEvent(this, "umeng_parentsclass_want_subscription_click");
			// The trimmed price is compared as a string, so "0", "0.0" and "0.00" count as free
			// while a value such as "0.000" takes the fee-plan path.
			String pays = ClassChCul.getAndroid_price().trim();
			if ("0".equals(pays) || "0.0".equals(pays) || "0.00".equals(pays)) {
				// Type "1" is sent for the free subscription request.
				getFreeSubscribe(MainpagesInternetActivity.parent_id,ClassChCul.getCo_id(), "1");
			}else{
				if(ClassChCul !=null && !"null".equals(ClassChCul)){
					getSubscribeGetFee(ClassChCul.getCo_id());
				}else{
					Toast.makeText(this, "暂无孩子", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.text_study:
		finish();
			break;
		case R.id.text_share_choose:
			// Both dialog buttons only dismiss the dialog.
			DialogInterface.OnClickListener dismiss = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			new ShareChooseDialog.Builder(this, "", ClassChCul.getListChild()).setTitle("分享给孩子")
					.setPositiveButton("取消", dismiss).setNegativeButton("确定", dismiss).create().show();
			break;
			
		default:
			break;
		}
	}
	/**
	 * Code 1 selects WeChat and code 2 Alipay; the onClick cases post these messages instead of
	 * changing the state directly.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				payType = 1;
				image_weixin_change.setBackgroundResource(R.drawable.btn_change_yes);
				image_zfb_change.setBackgroundResource(R.drawable.btn_change_no);
			} else if (msg.what == 2) {
				payType = 2;
				image_weixin_change.setBackgroundResource(R.drawable.btn_change_no);
				image_zfb_change.setBackgroundResource(R.drawable.btn_change_yes);
			}
		}

	};

	/**
	 * One listener serves every request; on success it passes the method name and body to
	 * pareStrData, the same route as the initial detail.
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {

		@Override
		public void requestDidSuccess(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========"
					+ method);
			System.out.println("====requestDidSuccess====result========"
					+ result);
			pareStrData(method, result);
		}

		@Override
		public void requestDidFailed(String method, String result) {
			// On failure the loading dialog is closed and a generic toast shown; nothing is
			// retried.
			ShowLoadingDialog.dismissDialog();
			FunctionUtil.showToast(PareantsClassChCulItemActivity.this,getString(R.string.login_marked_words_false));
			System.out.println("====requestDidFailed====method========"
					+ method);
			System.out.println("====requestDidFailed====result========"
					+ result);
		}

		@Override
		public void requestDidStart(String method) {
			System.out.println("====requestDidStart====method========" + method);
		}
	};
	
	/**
	 * 获取课程详情
	 * 
	 * @param parent_id
	 * @param id
	 */
	private void getProviderHomeDetail(String parent_id,String id) {
		// Each request helper checks connectivity first and shows a toast instead of sending when
		// offline.
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().getProviderHomeDetail(this,parent_id,id, listener);
		}
	}
	
	/**
	 * 获取套餐详情
	 * 
	 * @param co_id
	 */
	private void getSubscribeGetFee( String co_id) {
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().getSubscribeGetFee(this,co_id, listener);
		}
	}
	
	/**
	 * 获取支付宝订阅
	 */
	private void getProviderAntsub(String parent_id,String cf_id,String child_id,String co_share_child) {
		System.out.println("========parent_id=========="+parent_id);
		System.out.println("========cf_id=========="+cf_id);
		System.out.println("========child_id=========="+child_id);
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().getProviderAntsub(this,parent_id,cf_id,child_id,co_share_child, listener);
		}
	}
	
	/**
	 * 获取微信订阅
	 */
	private void getProviderWechatsub(String parent_id,String cf_id,String child_id,String co_share_child) {
		System.out.println("========parent_id=========="+parent_id);
		System.out.println("========cf_id=========="+cf_id);
		System.out.println("========child_id=========="+child_id);
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().getProviderWechatsub(this,parent_id,cf_id,child_id,co_share_child, listener);
		}
	}
	
	/**
	 * 获取免费订阅
	 */
	private void getFreeSubscribe(String parent_id,String co_id,String type) {
		System.out.println("========parent_id=========="+parent_id);
		System.out.println("========co_id=========="+co_id);
		System.out.println("========type=========="+type);
		if (!NetworkCheck.isConnect(this)) {
			Toast.makeText(this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		} else {
			new IntentManager().getFreeSubscribe(this,parent_id,co_id,type, listener);
		}
	}
	
	/**
	 * Dispatches a response by the request path it came from; the WeChat order reply has its own
	 * format check, while every other reply uses the returnCode/desc envelope.
	 */
	private void pareStrData(String method,String result){
		if(method.equals("lesson/provider/subscribe/weChatSub")){
			// The WeChat reply is checked only for the three substrings, not for a returnCode,
			// before payWeiXin parses it.
			if(result.contains("appid") && result.contains("prepayid") && result.contains("partnerid")){
				System.out.println("===微信支付==result======="+result);
					payWeiXin(result);
			}else{
				Toast.makeText(this, "获取数据失败，请检测网络之后重试", Toast.LENGTH_LONG).show();
			}
		}else{
			// Other replies must contain returnCode, data and desc before JSON parsing; returnCode
			// "200" dispatches on the method, and any other code shows desc as a toast.
			if (result.contains("returnCode") && result.contains("data") && result.contains("desc")) {
				try {
					JSONObject json = new JSONObject(result);
					String desc = json.getString("desc");
					if ("200".equals(json.getString("returnCode"))) {
						// Parses the course and fills the views through setView.
						if(method.equals("lesson/provider/course/detail")){
							System.out.println("========家长课堂——课程详情======");
							ClassChCul = new HttpJsonParseManager().parseHomeDetalList(result, json);
							System.out.println("=====解析======ClassChCul========"+ClassChCul);
								setView(ClassChCul);
						}else if(method.equals("lesson/provider/subscribe/getFee")){
							System.out.println("========家长课堂——课程套餐======");
							list_pay = new HttpJsonParseManager().parseSubscribeGetfeeList(result,json);
							System.out.println("=====解析======list_pay========"+list_pay);
							// An empty plan list keeps the detail layout and only shows a toast.
							if(list_pay.size()>0){
								findViewById(R.id.layout_pay).setVisibility(View.VISIBLE);
								findViewById(R.id.layout_dingye).setVisibility(View.GONE);
								findViewById(R.id.layout_zf).setVisibility(View.VISIBLE);
								findViewById(R.id.layout_xq).setVisibility(View.GONE);
								setPayListView(list_pay);
							}else{
								FunctionUtil.showToast(PareantsClassChCulItemActivity.this, "暂无套餐数据");
							}
					}else if(method.equals("lesson/provider/subscribe/antSub")){
						// The data field is the Alipay order string, passed unchanged to PayTask.
						String data = json.getString("data");
						System.out.println("=====data======="+data);
						payV2(data);
					}else if(method.equals("lesson/provider/subscribe/freeSubscribe")){
						// A free subscription writes the same two preferences and opens the same
						// result screen as a successful Alipay payment.
						FunctionUtil.writeSPstr(PareantsClassChCulItemActivity.this, "parents_class_isvip_pay", "1");
						FunctionUtil.writeSPstr(PareantsClassChCulItemActivity.this, "parent_pay_contetx", "1");
						startActivity(new Intent(PareantsClassChCulItemActivity.this, PayVipParentClassResultActivity.class).putExtra("pay", "1"));
					}
					} else {
						FunctionUtil.showToast(PareantsClassChCulItemActivity.this, desc);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(this, "加载数据失败，请重试!", Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	public static final String APPID = "YOUR_ALIPAY_APP_ID";
	private static final  String APPIDS = "YOUR_WECHAT_APP_ID";
	/**
	 * Message codes for mHandler: the pay result and the auth result.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				System.out.println("==============SDK_PAY_FLAG============");
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				System.out.println("==SDK_PAY_FLAG==同步返回需要验证的信息===resultStatus====="+resultStatus);
				if (TextUtils.equals(resultStatus, "9000")) {
					// Success writes "1" to two preferences and opens the result screen with pay
					// "1"; every other status opens it with pay "0".
					FunctionUtil.writeSPstr(PareantsClassChCulItemActivity.this, "parents_class_isvip_pay", "1");
					FunctionUtil.writeSPstr(PareantsClassChCulItemActivity.this, "parent_pay_contetx", "1");
					startActivity(new Intent(PareantsClassChCulItemActivity.this, PayVipParentClassResultActivity.class).putExtra("pay", "1"));
				} else {
					// 判断resultStatus 为非9000则代表可能支付失败
					startActivity(new Intent(PareantsClassChCulItemActivity.this, PayVipParentClassResultActivity.class).putExtra("pay", "0"));
				}
				break;
			}
			// Shows the auth code in a success or failure toast, success needing status "9000" and
			// result code "200".
			case SDK_AUTH_FLAG: {
				@SuppressWarnings("unchecked")
				AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
				String resultStatus = authResult.getResultStatus();

				// 判断resultStatus 为“9000”且result_code
				// 为“200”则代表授权成功
				if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
					Toast.makeText(PareantsClassChCulItemActivity.this,"授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
				} else {
					// 其他状态值则为授权失败
					Toast.makeText(PareantsClassChCulItemActivity.this,"授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 支付宝支付业务
	 * 
	 * @param orderInfoMes
	 */
	public void payV2(String orderInfoMes) {
		// Kept in a field because the runnable below reads orderInfo.
		this.orderInfo = orderInfoMes;
		final Runnable payRunnable = new Runnable() {

			public void run() {
				// PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and
				// hands its result map to mHandler.
				PayTask alipay = new PayTask(PareantsClassChCulItemActivity.this);
				Map<String, String> result = alipay.payV2(orderInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 微信支付业务
	 * 
	 * @param contents
	 */
	private void payWeiXin(String contents) {
		try {
			// A missing key throws JSONException, caught below, so no request is sent and the
			// message is shown as a toast.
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
			// sendReq hands the request to the WeChat app; no payment outcome comes back to this
			// method.
			if (null != api) {
				PayReq req = new PayReq();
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
			System.out.println("===========e.getMessage()========"+e.getMessage());
			Log.e("PAY_GET", "异常：" + e.getMessage());
			Toast.makeText(PareantsClassChCulItemActivity.this,"异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void getChangeCenclAction(ArrayList<ClassChildrenMode> list) {
		System.out.println("======getChangeCenclAction====="+"list====="+list);
		
	}

	@Override
	public void getChooseSureAction(ArrayList<ClassChildrenMode> list) {
		// The copy holds only aim, id, price and the returned child list, which are enough for the
		// subscribe and share actions; other fields of the course are not carried over, and
		// co_share_child is left as it was.
		ParentClassChCulItemMode ClassChCul_temp =new ParentClassChCulItemMode();
		ClassChCul_temp.setCo_aim(ClassChCul.getCo_aim());
		ClassChCul_temp.setCo_id(ClassChCul.getCo_id());
		ClassChCul_temp.setAndroid_price(ClassChCul.getAndroid_price());
		ClassChCul_temp.setListChild(list);
		ClassChCul = new ParentClassChCulItemMode();
		ClassChCul = ClassChCul_temp;
		// Recomputes childrenId and the summary from the chosen children only.
		setChildView(ClassChCul);
		System.out.println("======getChooseSureAction====="+"ClassChCul====="+ClassChCul);
		
	}
	
	/**
	 * umeng
	 */
	@Override
	protected void onResume() {
		super.onResume();
		FunctionUtil.UmengonResume(this ,"PareantsClassChCulItemActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, "PareantsClassChCulItemActivity");
	}

	@Override
	protected void onDestroy() {
		// The identity check keeps a newer instance's reference from being cleared by an older
		// one.
		if (parentClaeePayVipAc == this) {
			parentClaeePayVipAc = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen; false is returned for every key.
		if(keyCode == KeyEvent.KEYCODE_BACK){  
			this.finish();
		}  
		return false;
	}

	
	
}
