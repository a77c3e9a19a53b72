/*
 * Shows a pushed activity page in a WebView and lets the user share it. All inputs are read from
 * shared preferences: the page address and the share address both get the same activity_code and
 * markactivity query parameters, and the page is loaded through setWebHttps. The page's own title
 * replaces the header text once it is received. Sharing opens with share_urls either from the
 * share button or when a finished page address contains "?action=2". Back moves through WebView
 * history first and only finishes the screen when there is none left.
 */
package com.norvirio.parentskeeper;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.norvirio.parentskeeper.base.BaseActivity;
import com.norvirio.parentskeeper.util.AnimationUtil;
import com.norvirio.parentskeeper.util.FunctionUtil;

public class MesPushWebActivity extends BaseActivity{
	
	private TextView text_title;
	private WebView web;
	
	private String type = "";
	private String urlActivity = "";				
	private String title = "";												// 标题
	private String images = "";												// 图片地址
	private String source = "";
	private String share_urls = "";
	private String share_title = "";
	private String share_content = "";
	private String activity_code = "";
	private String markactivity = "";
	private boolean action1Boolean = false;
	private boolean action2Boolean = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mespush_web);
		initView();
		FunctionUtil.writeSPstr(this, "function_push_action_message", "0");
		FunctionUtil.writeSPstr(this, "child_contetx", "1");
		FunctionUtil.assetsDataToSD(this);
	}

	/**
	 * 程序初始化
	 */
	private void initView() {
		web = (WebView) findViewById(R.id.webView1);
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("详情");
		type = FunctionUtil.readSPstr(this, "function_push_action_type");
		urlActivity = FunctionUtil.readSPstr(this, "function_push_action_share_url");
		activity_code = FunctionUtil.readSPstr(this, "chile_activity_code");
		markactivity = FunctionUtil.readSPstr(this, "function_push_share_markactivity");
		share_urls = FunctionUtil.readSPstr(this, "function_push_share_url");
		share_title = FunctionUtil.readSPstr(this, "function_push_share_title");
		share_content = FunctionUtil.readSPstr(this, "function_push_share_context");
		// With base "A", activity_code "7" and markactivity "m", the result is
		// "A?activity_code=7&markactivity=m"; the share address is built the same way.
		urlActivity = urlActivity + "?activity_code=" + activity_code + "&markactivity="+ markactivity;
		share_urls = share_urls + "?activity_code=" + activity_code + "&markactivity="+ markactivity;
		System.out.println("=====活动地址====urlActivity======" + urlActivity);
		System.out.println("=====活动分享地址====share_urls======" + share_urls);
		
		setWebHttps(urlActivity);
		
	}
	
	private void setWebHttps(String url){
		web.loadUrl(url);
		web.setWebViewClient(new WebViewClient()
		{
		  @Override
		  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) 
		  {
		    handler.cancel() ;
		  }
		});
		web.getSettings().setJavaScriptEnabled(true);
		// This path sets gb2312 as the default text encoding, while webview() sets utf-8.
		web.getSettings().setDefaultTextEncodingName("gb2312");
		MyWebViewClient myWeb = new MyWebViewClient();
		// Each setWebViewClient call replaces the client set before it, so MyWebViewClient is the
		// one in effect after this method.
		web.setWebViewClient(myWeb);
		web.setWebViewClient(myWeb);
		WebChromeClient wvcc = new WebChromeClient(){
			@Override
	        public void onReceivedTitle(WebView view, String title) {
	            super.onReceivedTitle(view, title);
	            // The header starts as "详情" and takes the loaded page's title each time one is
	            // reported.
	            text_title.setText(title);
	            
	        }
		};
		web.setWebChromeClient(wvcc);
	}

	/**
	 * 设置响应事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			AnimationUtil.animationCSXL(this);
			break;
		case R.id.web_share:
			// Sharing is started from this button directly with the activity share address.
			showShare(share_urls);
			
			break;

		default:
			break;
		}
	}

	/**
	 * 加载网页
	 * 
	 * @param url
	 */
	public void webview(String url) {
		web.loadUrl(url);
		WebSettings setting = web.getSettings();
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
			// Every link is loaded inside this WebView; returning true stops the system from
			// passing it to another app.
			view.loadUrl(url);
			System.out.println("=========shouldOverrideUrlLoading======="
					+ "url=============" + url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, final String url, Bitmap favicon) {
			System.out.println("=========onPageStarted=======" + "url=============" + url);
		}
		
		@Override
		public void onPageFinished(WebView view,final String urls) {
			System.out.println("=========onPageFinished=======" + "urls=============" + urls);
			// 页面地址带 ?action=2 时弹出分享
			if((action1Boolean || !urls.contains("?action=1")) && urls.contains("?action=2")){
				System.out.println("=============?action=2====="+"share_urls========="+share_urls);
				showShare(share_urls);
			}
			
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	public void onBackPressed() {
		if (web.canGoBack()) {
			web.goBack();
		} else {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// onPause applies to this WebView only, not to every WebView in the process.
		web.onPause();
		web.destroy();
		super.onDestroy();
	}

	/**
	 * 分享
	 */
	private void showShare(String urls) {
		OnekeyShare oks = new OnekeyShare();
		// The title is a fixed first line followed by share_title on a second line.
		oks.setTitle("爱熊宝" + "\n" + share_title);
		// titleUrl是标题的网络链接，QQ和QQ空间等使用
		oks.setTitleUrl(urls);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(share_content);
		// images is used only when it contains ".jpg" or ".png"; otherwise a fixed logo image
		// address is shared.
		if (images.contains(".jpg") || images.contains(".png")) {
			oks.setImageUrl(images);
		} else {
			oks.setImageUrl("https://app.example/guide/images/logo.png");
		}
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(urls);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(urls);
		// 启动分享GUI
		oks.show(this);
	}
	
	/**
	 *  友盟navtive统计（启动、退出、交互）
	 */
	@Override
	protected void onResume() {
		super.onResume();
		FunctionUtil.UmengonResume(this, "MesPushWebActivity");
	}
	
	 @Override
	protected void onPause() {
	 	super.onPause();
	 	FunctionUtil.UmengonPause(this, "MesPushWebActivity");
	}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed while the WebView has history, matching onBackPressed. Otherwise the
		// screen finishes with the exit animation and the event is returned unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
			web.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimationUtil.animationCSXL(this);
		}
		return false;
	}
}
