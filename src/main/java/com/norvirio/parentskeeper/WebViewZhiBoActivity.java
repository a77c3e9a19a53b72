/*
 * Shows a live page in a top WebView and an interaction page in a second WebView, with both URLs
 * read from shared preferences. The top view is sized to a third of the screen height, and its
 * page title replaces the header text. The full-screen button fetches the live page's HTML, reads
 * the href of the element with id "live" and hands it to an external video player. The back button
 * and the back key step back through the top view's history first, then finish with an exit
 * animation.
 */
package com.norvirio.parentskeeper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class WebViewZhiBoActivity extends BaseActivity {
    private TextView text_title;
    private WebView web;
    private WebView web2;
    private String url = "";
    private String urlVideo = "";
    private String url2 = "";
    private String title = "", images = "";
    private String source = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_zhibo);
        initView();
        FunctionUtil.assetsDataToSD(this);
    }

    private void initView() {
        final String activity_show_url = FunctionUtil.readSPstr(this, "function_zb_activity_show");
        String activity_interact_url = FunctionUtil.readSPstr(this, "function_zb_activity_insterace");
        // replaceAll removes every run of two single quotes, so "''abc''" becomes "abc".
        url = activity_show_url.replaceAll("''", "");
        url2 = activity_interact_url.replaceAll("''", "");
        web = (WebView) findViewById(R.id.webView1);
        int imageScreenH = FunctionUtil.getWindowHight(this);//屏幕高度
        int imageWh = FunctionUtil.getWindowWidth(this);
        // Integer division: a 1920-pixel-high window gives a 640-pixel view, spanning the full
        // window width.
        Integer imageHg = Integer.valueOf(imageScreenH / 3);
        ViewGroup.LayoutParams para = web.getLayoutParams();
        para.height = imageHg;
        para.width = imageWh;
        web.setLayoutParams(para);
        
        web2 = (WebView) findViewById(R.id.webView2);
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("详情");
        // Any exception while setting up the views is printed and swallowed, so the activity stays
        // open.
        try {
            setWebHttps();
        } catch (final Exception e) {
            System.out.println("========111111111===网页异常=====" + e.toString());
        }

    }

    private void setVideoView(String urlVideo) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri2 = Uri.parse(urlVideo);
        intent.setDataAndType(uri2, "video/*");
        startActivity(intent);
    }

    private void setWebHttps() {
        web.loadUrl(url);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                handler.cancel(); // 证书有误时不加载
            }
        });
        web.getSettings().setJavaScriptEnabled(true);
        // This encoding is used only for pages that do not declare their own charset.
        web.getSettings().setDefaultTextEncodingName("gb2312");
        final MyWebViewClient myWeb = new MyWebViewClient();
        web.setWebViewClient(myWeb);
        web.setWebViewClient(myWeb);
        // Only the top view reports titles, so the header follows the live page, not the
        // interaction page.
        final WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(final WebView view, final String title) {
                super.onReceivedTitle(view, title);
                text_title.setText(title);
            }
        };
        web.setWebChromeClient(wvcc);

        web2.loadUrl(url2);
        web2.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                handler.cancel(); // 证书有误时不加载
            }
        });
        web2.getSettings().setJavaScriptEnabled(true);
        web2.getSettings().setDefaultTextEncodingName("gb2312");
        final MyWebViewClient myWeb2 = new MyWebViewClient();
        web2.setWebViewClient(myWeb2);
        web2.setWebViewClient(myWeb2);
    }

    /**
     * Fetches the page with FunctionUtil.posturl, parses it with Jsoup and returns the href of the
     * element with the given id. Any exception, including a missing element, returns an empty
     * string.
     */
    private String getHTMLValue(final String urlDoc, final String id) {
        String urlVideo = "";
        try {
            final String htmlStr = FunctionUtil.posturl(urlDoc);
            final Document doc = Jsoup.parse(htmlStr);
            urlVideo = doc.getElementById(id).attr("href");
        } catch (final Exception e) {
        }
        return urlVideo;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.img_back:
            if (web.canGoBack()) {
                web.goBack();
            } else {
                finish();
                AnimationUtil.animationCSXL(this);
            }
            break;
        // This button reloads the top page rather than opening a share sheet.
        case R.id.web_share:
            web.reload();
            break;
        case R.id.imageFullScreen:
            setVideoView(getHTMLValue(url, "live"));
            break;
        }
    }

    public void webview(final String url) {
        web.loadUrl(url);
        final WebSettings setting = web.getSettings();
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setting.setDefaultTextEncodingName("utf-8");
        setting.setBuiltInZoomControls(true);
        web.requestFocus();

        final MyWebViewClient myWeb = new MyWebViewClient();
        web.setWebViewClient(myWeb);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setJavaScriptEnabled(true);
        setting.setBuiltInZoomControls(true);
        web.setWebViewClient(myWeb);
    }

    @Override
    public void onBackPressed() {
        if (web.canGoBack()) {
            web.goBack(); // 返回前一个页面
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // onPause pauses only this view, unlike pauseTimers, which pauses JavaScript timers for
        // every WebView in the process.
        web.onPause();
        // Both views are destroyed before super.onDestroy so their resources are freed while the
        // activity is still valid.
        web.destroy();
        web2.destroy();
        super.onDestroy();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }
    }

    private void showShare() {
        final OnekeyShare oks = new OnekeyShare();
        oks.setTitle("爱熊宝教育资讯\n" + title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(title);

        // The page's image is used only if its URL contains ".jpg" or ".png"; otherwise a fixed
        // logo URL is shared.
        if (images.contains(".jpg") || images.contains(".png")) {
            // imageUrl是图片的网络路径
            oks.setImageUrl(images);
        } else {
            oks.setImageUrl("https://share.example/guide/images/logo.png");
        }

        oks.setUrl(url);
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FunctionUtil.UmengonResume(this, "WebViewZhiBoActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        FunctionUtil.UmengonPause(this, "WebViewZhiBoActivity");

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the top view has history, back is consumed and steps back one page; otherwise
            // the activity finishes with the exit animation and false is returned.
            if (web.canGoBack()) {
                web.goBack();
                return true;
            }
            finish();
            AnimationUtil.animationCSXL(this);
        }
        return false;
    }
}
