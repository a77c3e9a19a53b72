/*
 * Checks three About-screen paths under Robolectric. The function-introduction page loads the
 * configured about-us address, which the StubServerSupport server serves. The QQ contact entry
 * shows a toast until a QQ package is installed, then launches a QQ link. A completed WeChat
 * Moments share stores a flag and closes the share screen. install registers a bare PackageInfo
 * with the shadow package manager so the screens see that app as present.
 */
package com.norvirio.parentskeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norvirio.parentskeeper.http.Configs;
import com.norvirio.parentskeeper.util.FunctionUtil;

/** 关于我们：功能介绍网页由服务器给出；联系我们的QQ入口；分享解锁功能。 */
@RunWith(RobolectricTestRunner.class)
public class MineAboutTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once; the about page is read from it.
		StubServerSupport.start();
	}

	@Test
	public void functionIntroductionShowsTheServersPage() throws Exception {
		AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
		about.findViewById(R.id.layout_gnjs).performClick();
		Intent next = shadowOf(about).getNextStartedActivity();
		AboutUsWebViewActivity page = Robolectric.buildActivity(AboutUsWebViewActivity.class, next).setup().get();
		assertEquals(Configs.APP_ABOUT_US_URL, shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
		// Fetches the same address directly and reads it whole to confirm the served page has the
		// introduction.
		String html = new Scanner(new URL(Configs.APP_ABOUT_US_URL).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(html.contains("功能介绍"));
	}

	@Test
	public void qqEntryNeedsQQ() {
		AboutUsCallUsActivity callUs = Robolectric.setupActivity(AboutUsCallUsActivity.class);
		callUs.findViewById(R.id.layout_gfkfqq).performClick();
		// Without the QQ package the entry only shows a toast and starts nothing.
		assertEquals("手机未安装微信应用，请安装之后再试", ShadowToast.getTextOfLatestToast());
		install("com.tencent.mobileqq");
		callUs.findViewById(R.id.layout_gfkfqq).performClick();
		assertTrue(shadowOf(callUs).getNextStartedActivity().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr"));
	}

	private static void install(String packageName) {
		PackageInfo app = new PackageInfo();
		app.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
	}

	@Test
	public void completedShareUnlocksTheFeature() {
		// WeChat must appear installed before the share button is pressed.
		install("com.tencent.mm");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SharedAppActivity.class)
				.putExtra("configIsShare", "function_is_share_yybmd").putExtra("name", "应用白名单");
		SharedAppActivity share = Robolectric.buildActivity(SharedAppActivity.class, in).setup().get();
		share.findViewById(R.id.image_share_btn).performClick();
		Platform moments = ShareSDK.getPlatform(share, WechatMoments.NAME);
		assertEquals(Configs.APP_SHARE_DOWNLOAD_URL, moments.getShareParams().get("url"));
		// Reports a completed share to the listener the screen set on the platform; the key named
		// in configIsShare then holds "1" and the screen finishes.
		moments.getPlatformActionListener().onComplete(moments, 9, new HashMap<String, Object>());
		assertEquals("1", FunctionUtil.readSPstr(share, "function_is_share_yybmd"));
		assertTrue(share.isFinishing());
	}
}
