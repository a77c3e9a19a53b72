/*
 * Shows a course page in a WebView and lets the user toggle a subscription to it. initView reads
 * url, id, type, name and child_id from the intent, loads the page and sets the button image from
 * type. A button click posts "business/course/setCourselis" with the opposite state; on returnCode
 * "200" the type field, the image and a shared-preference flag are updated. Back moves through the
 * WebView's history before the activity finishes.
 */
package com.norvirio.parentskeeper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.http.YFHttpRequest;
import com.norvirio.parentskeeper.util.AnimationUtil;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class StudySubjectItemWebActivity extends BaseActivity {
	private WebView web=null;
	private ImageView btn_image=null;
	private String url="";
	private String id="";
	/**
	 * Subscription state as "0" or "1": "0" shows study_set_off and any other value shows
	 * study_set_sure_on.
	 */
	private String type="";
	private String child_id="";
	private String name="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stusubitem_webview);
		initView();
		FunctionUtil.assetsDataToSD(this);
	}
	private void initView() {
		web = (WebView) findViewById(R.id.webView1);
		btn_image=(ImageView)findViewById(R.id.btn_image);
		Intent in=getIntent();
		// The url extra must be present. Each pair of apostrophes is removed, e.g. "''abc''"
		// becomes "abc".
		url=in.getStringExtra("url").replaceAll("''", "");
		id=in.getStringExtra("id");
		type=in.getStringExtra("type");
		name=in.getStringExtra("name");
		child_id=in.getStringExtra("child_id");
		((TextView)findViewById(R.id.title)).setText(name);
		setWebHttps(url);
		if("0".equals(type)){
			btn_image.setBackgroundResource(R.drawable.study_set_off);
		}else{
			btn_image.setBackgroundResource(R.drawable.study_set_sure_on);
		}
	}
	private void setWebHttps(String url){
		web.loadUrl(url);
		web.setWebViewClient(new WebViewClient(){  
            @Override  
            public void onReceivedSslError(WebView view,  
                    SslErrorHandler handler, SslError error) {  
                handler.cancel(); //证书错误时取消加载  
            }	
        });
		
		// gb2312 is the default text encoding, used for pages that declare no charset.
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setDefaultTextEncodingName("gb2312");
		MyWebViewClient myWeb = new MyWebViewClient();
		web.setWebViewClient(myWeb);
		web.setWebViewClient(myWeb);
		 
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			this.finish();
			AnimationUtil.animationCSXL(this);
			break;
		case R.id.btn_image:
			// Sends the opposite of the current state: "1" sends "0", and anything else sends "1".
			// The type field is changed only after the server confirms.
			if("1".equals(type)){
			setSubscription(id, "0");
		}else
			setSubscription(id, "1");
			break;
		default:
			break;
		}
	}
	/********************************************************************************/
	/**
	 * 订阅
	 */
	private void setSubscription(String couid,String type){
		ShowLoadingDialog.showRoundProcessDialog(StudySubjectItemWebActivity.this, R.layout.loading_process_dialog_anim05, true, true);
		YFHttpRequest request=initRequestTransit("business/course/setCourselis",false);
		request.addPostValue("childid", child_id);
		request.addPostValue("couid", couid);
		request.addPostValue("type", type);
		request.setRequestMethod("HTTPS_POST");
		request.asyncStart();
	}
/**
 * requestDidSuccess
 */
	@Override
	public void requestDidSuccess(String method,String result) {
		super.requestDidSuccess(method,result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidSuccess====method========"+method);
		System.out.println("====requestDidSuccess====result========"+result);
		pareStrUpdatetype(method,result);
	}
	/** 
	 * requestDidFinished
	 */
	@Override
	public void requestDidFinished(String method,String result) {
		super.requestDidFinished(method,result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFinished====method========"+method);
		System.out.println("====requestDidFinished====result========"+result);
	}
	/**
	 * requestDidFailed
	 */
	@Override
	public void requestDidFailed(String method,String result) {
		super.requestDidFailed(method,result);
		ShowLoadingDialog.dismissDialog();
		System.out.println("====requestDidFailed====method========"+method);
		System.out.println("====requestDidFailed====result========"+result);
		// The toast is chosen by request method; any other method only dismisses the dialog and
		// logs.
		if(method.equals("business/course/getCourselis")){  //获取数据失败，请重试
			Toast.makeText(StudySubjectItemWebActivity.this, "获取数据失败，请重试", Toast.LENGTH_LONG).show();
		}else if(method.equals("business/course/setCourselis")){
			Toast.makeText(StudySubjectItemWebActivity.this, "订阅失败，请重试", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 解析Json数据
	 * 
	 * @param result
	 */
	private void pareStrUpdatetype(String method,String result) {
		// A non-200 returnCode shows the server's desc. A body missing any of the three keys shows
		// the generic failure toast.
		if (result.contains("returnCode") && result.contains("data") && result.contains("desc")) {
			try {
				JSONObject json = new JSONObject(result);
				String desc = json.getString("desc");
				if ("200".equals(json.getString("returnCode"))) {
					if(method.equals("business/course/setCourselis")){
						// Flips the state that was current when the click happened, so the image
						// and the toast follow the confirmed change.
						if("0".equals(type)){
							type="1";
							btn_image.setBackgroundResource(R.drawable.study_set_sure_on);
							Toast.makeText(StudySubjectItemWebActivity.this, "订阅成功", Toast.LENGTH_LONG).show();
						}else{
							type="0";
							btn_image.setBackgroundResource(R.drawable.study_set_off);
							Toast.makeText(StudySubjectItemWebActivity.this, "取消订阅成功", Toast.LENGTH_LONG).show();
						}
						// Written as "1" after both subscribing and unsubscribing.
						FunctionUtil.writeSPstr(this, "function_is_dingyue", "1");
					}
					} else {
						Toast.makeText(StudySubjectItemWebActivity.this, desc, Toast.LENGTH_LONG).show();
					}
			  } catch (JSONException e) {
				e.printStackTrace();
			}
			}else{
				Toast.makeText(StudySubjectItemWebActivity.this, "获取数据失败，请重试", Toast.LENGTH_LONG).show();
		}
		
	}
	/**
	 * Loads the URL, then sets up plugins, file access, no caching, UTF-8 as the default encoding,
	 * zoom controls and a wide viewport in overview mode.
	 */
	public void webview(String url){
		web.loadUrl(url);
		WebSettings setting=web.getSettings();
		setting.setPluginState(WebSettings.PluginState.ON);
		setting.setJavaScriptEnabled(true);
		setting.setAllowFileAccess(true);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		setting.setDefaultTextEncodingName("utf-8");
		setting.setBuiltInZoomControls(true);
		web.requestFocus();
		MyWebViewClient myWeb = new MyWebViewClient();
		web.setWebViewClient(myWeb);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);
		web.setWebViewClient(myWeb);

	}
	
	
	
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link opens inside this same WebView; returning true stops the system from
			// handling the URL.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	/**
	 * 监听返回键
	 */
	@Override
	public void onBackPressed() {
		// Steps back through page history first, and finishes only when there is no history left.
		if (web.canGoBack()) {
			web.goBack();
		} else {
			finish();      
		}
	}
	/** 
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		// onPause affects only this WebView, not every WebView in the process.
		web.onPause();//暂停WebView解析HTML，解析过程会消耗一部分CPU
		// The WebView is destroyed before super.onDestroy, and it must not be used after this
		// point.
		web.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Passes a fixed screen name to the FunctionUtil hook, paired with the call in onPause.
		FunctionUtil.UmengonResume(this, "WebViewActivity");
	}
	@Override
	protected void onPause() {
		super.onPause();
		FunctionUtil.UmengonPause(this, "WebViewActivity");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back with history goes back and consumes the key. Otherwise the activity finishes
			// with an animation, and the method returns false.
			if (web.canGoBack()) {
				web.goBack();
				return true;
			}
			this.finish();
			AnimationUtil.animationCSXL(this);
		}
		return false;
	}	

}
