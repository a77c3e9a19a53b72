/*
 * Runs the account page: it shows the VIP status line from shared preferences and routes each
 * tapped row either to another activity or to a server query. Queries go through IntentManager
 * after a connectivity check, and each one reports to the single listener field. Its success path
 * hands the reply to pareStr, which picks the next screen from the method path and forwards the
 * raw JSON as the "result" extra. Account management is started for a result with request code 1,
 * and onActivityResult uses that reply to decide whether to log out. The VIP view is rebuilt in
 * onResume so that changes made on other screens show on return.
 */
package com.norvirio.parentskeeper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.norvirio.parentskeeper.http.Configs;
import com.norvirio.parentskeeper.http.HttpRequest;
import com.norvirio.parentskeeper.http.NetworkCheck;
import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.util.Consts;
import com.norvirio.parentskeeper.util.CrashHandler;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**我的*/
public class MineActivity extends Activity {

	/**
	 * Holds the VIP status line; only setBomView writes it.
	 */
	private TextView text_vip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		// Added to CrashHandler.activitys here and removed in onDestroy, so the list holds this
		// instance only while it exists.
		CrashHandler.activitys.add(MineActivity.this);
		//将assets目录下的数据复制到sd卡
		FunctionUtil.assetsDataToSD(MineActivity.this);
		
		initView();
	}
	
	/**初始化控件*/
	private void initView(){
		text_vip = (TextView)findViewById(R.id.text_vip);
		initVIPView();
	}
	
	/**初始化vip会员信息*/
	private void initVIPView(){
		String channel = FunctionUtil.readSPstr(MineActivity.this, "chile_open_channel");
		// Channel "1" hides the whole VIP block and skips reading the VIP state.
		if ("1".equals(channel)){
			findViewById(R.id.layout_vip_line).setVisibility(View.GONE);
			findViewById(R.id.layout_vip).setVisibility(View.GONE);
		}else{
			findViewById(R.id.layout_vip_line).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_vip).setVisibility(View.VISIBLE);
			
			String isShowVip = FunctionUtil.readSPstr(MineActivity.this,"function_parents_isshowvip");
			// This overwrites the visibility set just above, so only the value "1" leaves the
			// block shown.
			if ("1".equals(isShowVip)){
				findViewById(R.id.layout_vip_line).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_vip).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.layout_vip_line).setVisibility(View.GONE);
				findViewById(R.id.layout_vip).setVisibility(View.GONE);
			}
			
			String isVip = FunctionUtil.readSPstr(MineActivity.this,"parents_isvip");	//是否是vip会员，0为否，1为是
			String isVipTime = FunctionUtil.readSPstr(MineActivity.this,"parents_isvip_time");
			System.out.println("============isVip============"+isVip);
			System.out.println("============isVipTime============"+isVipTime);
			// "0" and "1" get their own text; any other value falls to the trial-period text with
			// the stored time.
			if ("0".equals(isVip)){ //到期未续费
				setBomView("您的VIP会员已过期，请及时缴费","");
			}else if ("1".equals(isVip)){ //显示vip生效时间
				setBomView("VIP有效期至",isVipTime);
			}else{ //试用期
				setBomView("VIP试用期有效期至",isVipTime);
			}
		}
	}
	
	/**设置底部显示*/
	private void setBomView(String text_top01, String text_top02) {
		// Joins the two texts and colours only the second. For example, a 7-character first text
		// and a 10-character second give a span from 7 to 17.
		int colorStr = getResources().getColor(R.color.pay_vip_text);

		String strTop = text_top01+text_top02;
		// indexOf returns the first match; for an empty second text it returns 0, giving an empty
		// span and no colour.
		int fstart_top01 = strTop.indexOf(text_top02);
		int fend_top01 = fstart_top01 + text_top02.length();

		SpannableStringBuilder styleTop = new SpannableStringBuilder(strTop);
		// SPAN_EXCLUSIVE_INCLUSIVE lets text appended at the end of the span take the same colour.
		styleTop.setSpan(new ForegroundColorSpan(colorStr), fstart_top01,fend_top01, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		text_vip.setText(styleTop);
	}

	public void onClick(View v){
		Intent mIntent = null;
		// Course-list rows query the server with MainpagesInternetActivity.parent_id and continue
		// in pareStr; the other rows open their screen directly.
		switch (v.getId()) {
		case R.id.layout_wdscs://我的收藏
			FunctionUtil.UmengonEvent(MineActivity.this, "umeng_mine_parentsclass_my_collection_click");//家长课堂-我的收藏-点击数
			getProviderMycollection(MainpagesInternetActivity.parent_id);
			break;
		case R.id.layout_wddz://我的点赞
			FunctionUtil.UmengonEvent(MineActivity.this, "umeng_mine_parentsclass_my_like_click");//家长课堂-我的点赞-点击数
			getProviderMylike(MainpagesInternetActivity.parent_id);
			break;
		case R.id.layout_wddy://我的订阅
			FunctionUtil.UmengonEvent(MineActivity.this, "umeng_mine_parentsclass_my_subscription_click");//家长课堂-我的订阅-点击数
			getProviderMysubscribe(MainpagesInternetActivity.parent_id);
			break;
		case R.id.layout_wdxx:// 我的消息
			FunctionUtil.UmengonEvent(MineActivity.this, "myMessage_activity_click");
			startActivity(new Intent(MineActivity.this, MyPushMessageNewActivity.class));
			break;
		case R.id.layout_wdsc:// 推荐给好友使用
			FunctionUtil.UmengonEvent(MineActivity.this, "share_app_click");
			showShare();
			break;
		case R.id.layout_gywm:// 关于我们
			startActivity(new Intent(MineActivity.this, AboutUsActivity.class));
			break;
		case R.id.layout_zhgl:// 账号管理
		    mIntent = new Intent(MineActivity.this, AccountManagerActivity.class);
			// Request code 1 is the only one onActivityResult acts on.
			startActivityForResult(mIntent,1);
			break;
		case R.id.layout_hzgl:// 孩子管理
			startActivity(new Intent(MineActivity.this, ChildrenManageListActivity.class));
			break;
		case R.id.layout_bbsj:// 版本升级
			// The stored child list is sent as read, without parsing.
			String childIdList = FunctionUtil.readSPstr(MineActivity.this, "parents_child_lists");
			System.out.println("======childIdList===="+childIdList);
			getChildVersionList(childIdList);
			break;
		case R.id.layout_tc:// 退出
			FunctionUtil.UmengonEvent(MineActivity.this, "quit_currentAcount_click");
			// 清空自动登录用的密码与第三方 openid，再回到登录页
			FunctionUtil.writeSPstr(MineActivity.this,"user_password", "");
			FunctionUtil.writeSPstr(MineActivity.this, "function_openid_weixin", "");
			FunctionUtil.writeSPstr(MineActivity.this, "function_openid_qq", "");
			startActivity(new Intent(MineActivity.this, LoginActivity.class));
			MineActivity.this.finish();
			break;
		case R.id.layout_vip:// vip信息
			getPayMesList();
			break;
		case R.id.layout_hzsjpzxd:// 孩子手机配置引导
			startActivity(new Intent(MineActivity.this, ChildPhoneSetGuideActivity.class));
			break;
		case R.id.layout_jlsc://奖励时长
			// This row only shows a toast.
			Toast.makeText(MineActivity.this, "奖励时长", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
	
	/**查询用户订阅的课程列表接口*/
	private void getProviderMysubscribe(String parent_id){
		// When offline, a toast is shown and nothing is sent; when online, the reply reaches
		// listener.
		if (!NetworkCheck.isConnect(MineActivity.this)) {
			Toast.makeText(MineActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		}else{
			new IntentManager().getProviderMysubscribe(MineActivity.this, parent_id, listener);
		}
	}
	
	/**查询用户收藏的课程列表接口*/
	private void getProviderMycollection(String parent_id){
		// Same offline check as the subscription query, with the reply going to the same listener.
		if (!NetworkCheck.isConnect(MineActivity.this)) {
			Toast.makeText(MineActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		}else{
			new IntentManager().getProviderMycollection(MineActivity.this, parent_id, listener);
		}
	}
	
	/**查询用户点赞的课程列表接口*/
	private void getProviderMylike(String parent_id){
		// Same offline check, and the reply again goes to listener.
		if (!NetworkCheck.isConnect(MineActivity.this)) {
			Toast.makeText(MineActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		}else{
			new IntentManager().getProviderMylike(MineActivity.this, parent_id, listener);
		}
	}
	
	/**获取孩子版本信息列表*/
	private void getChildVersionList(String childList){
		// The reply's method path, business/version/seleversion, makes pareStr open
		// VersionActivity.
		if (!NetworkCheck.isConnect(MineActivity.this)) {
			Toast.makeText(MineActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		}else{
			new IntentManager().getChildVersionList(MineActivity.this, childList,listener);
		}
	}
	
	/**查询缴费表信息*/
	private void getPayMesList(){
		// The reply's method path, business/fess/listingfess, makes pareStr open
		// PayVipUserActivity.
		if (!NetworkCheck.isConnect(MineActivity.this)) {
			Toast.makeText(MineActivity.this, "网络不流畅，请检测网络", Toast.LENGTH_LONG).show();
		}else{
			new IntentManager().getPayMesList(MineActivity.this, listener);
		}
	}
	
	/**
	 * Shared by all five queries; only the method string passed to each callback tells them apart.
	 */
	private HttpRequest.HttpEventListener listener = new HttpRequest.HttpEventListener() {
		@Override
		public void requestDidSuccess(String method, String result) {
			// The loading dialog is dismissed on both success and failure, before the reply is
			// handled.
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidSuccess====method========" + method);
			System.out.println("====requestDidSuccess====result========" + result);
			pareStr(method,result);
		}
		@Override
		public void requestDidFailed(String method, String result) {
			ShowLoadingDialog.dismissDialog();
			System.out.println("====requestDidFailed====method========" + method);
			System.out.println("====requestDidFailed====result========" + result);
			Toast.makeText(MineActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
		}
		@Override
		public void requestDidStart(String method) {
			// Start events are only logged.
			System.out.println("====requestDidStart====method========" + method);
		}
	};
	
	private void pareStr(String method,String result){
		System.out.println("==================pareStr()===============");
		// Replies missing any of the three key substrings show "no data" without being parsed.
		if (result.contains("returnCode") && result.contains("data") && result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				// 返回信息摘要
				String desc = json.getString("desc");
				String resultCode = json.getString("returnCode");
				if ("200".equals(resultCode)) {
					// A method path not listed here is ignored without any message.
					if (method.equals("business/fess/listingfess")){
						startActivity(new Intent(MineActivity.this, PayVipUserActivity.class).putExtra("result", result));
					}else if (method.equals("business/version/seleversion")){
						System.out.println("==========孩子版本信息======"+result);
						startActivity(new Intent(MineActivity.this, VersionActivity.class).putExtra("result", result));
					}else if (method.equals("lesson/provider/subscribe/mySubscribe")){//我的订阅
						startActivity(new Intent(MineActivity.this, MySubscriptionClassListActivity.class).putExtra("result", result).putExtra("title", "我的订阅"));
					}else if (method.equals("lesson/provider/sectionCollection/myCollection")){//我的收藏
						// Collection and like lists open the same screen, told apart by type "1"
						// or "2".
						startActivity(new Intent(MineActivity.this, MyCollectGridViewsActivity.class).putExtra("type", "1").putExtra("result", result));
					}else if (method.equals("lesson/provider/sectionLike/myLike")){//我的点赞
						startActivity(new Intent(MineActivity.this, MyCollectGridViewsActivity.class).putExtra("type", "2").putExtra("result", result));
					}
				} else {
					Toast.makeText(MineActivity.this, desc, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(MineActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(MineActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
		}
	}
	
	//分享
	private void showShare() {	
		// All share texts are fixed, the link is the download URL from Configs, and the image is a
		// local file path rather than a URL.
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle("爱熊宝--引导孩子健康合理玩手机和平板电脑。");
		oks.setTitleUrl(Configs.APP_SHARE_DOWNLOAD_URL); // 标题的超链接
		oks.setUrl(Configs.APP_SHARE_DOWNLOAD_URL);     // url仅在微信（包括好友和朋友圈）中使用      
		oks.setText("我正在使用爱熊宝，引导孩子健康合理玩手机和平板电脑，一起来使用爱熊宝吧！");
		oks.setImagePath(Consts.ICONFILEPATH+"keep_icon.png");//确保SDcard下面存在此张图片        
		oks.setSite(getString(R.string.app_name));//站点        
		oks.setUrl(Configs.APP_SHARE_DOWNLOAD_URL);
		oks.show(this);	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CrashHandler.activitys.remove(MineActivity.this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("=======requestCode====="+requestCode);
	    // Only the account-management reply (code 1) is handled; its "isChang" extra decides the
	    // logout.
	    switch (requestCode) {
	    case 1:
	    	String isChang = data.getExtras().getString("isChang");	//1为需要跳转到登陆界面，0为不跳转
	    	if ("1".equals(isChang)){
	    		//微信直接清空微信缓存信息
	    		String loginType = FunctionUtil.readSPstr(MineActivity.this,"function_login_type");//登录成功的方式	1为微信登陆，2为QQ登陆
				// Login type "1" clears the WeChat openid and "2" the QQ one; any other type
				// clears neither but still returns to the login screen.
				if ("1".equals(loginType)){ //微信登陆
					FunctionUtil.writeSPstr(MineActivity.this, "function_openid_weixin", "");
				}else if ("2".equals(loginType)){	//QQ登陆
					FunctionUtil.writeSPstr(MineActivity.this, "function_openid_qq", "");
				}
				startActivity(new Intent(MineActivity.this, LoginActivity.class));
				MineActivity.this.finish();
	    	}
			break;
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		FunctionUtil.UmengonResume(this, "MineActivity");//友盟时长统计
		
		// Re-reads the VIP preferences each time the page returns to the front.
		initVIPView();
	}
	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, "MineActivity");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns false and super is never called, so no key is handled here.
		return false;
	}
}
