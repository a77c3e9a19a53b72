/*
 * Drives the Find tab and related screens under Robolectric against the server that
 * StubServerSupport starts once for the class. It checks that the news, recommended-app and
 * boutique lists page in ten rows at a time, that tapping rows launches the right screens, and
 * that the live-activity banner fetches and shares activity pages. Before each test the phone
 * number is stored as a login, and after it any loading dialog is closed. Tests poll with waitFor
 * until background replies have filled the lists. The helpers rows, count and scrollToEnd find a
 * list by view id, so they serve both the news list and the app list.
 */
package com.norvirio.parentskeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.norvirio.parentskeeper.StubServerSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.util.Scanner;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.norvirio.parentskeeper.http.Configs;
import com.norvirio.parentskeeper.mode.EducationAPP;
import com.norvirio.parentskeeper.mode.FindNews;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;
import com.norvirio.parentskeeper.view.ShowLoadingDialog;

/** The Find tab's jobs, run against the server stand-in (news, apps and activities from its catalogue). */
@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {

	/**
	 * Robolectric's application, handed to FunctionUtil as the Context for the stored string
	 * settings the screens read.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		// Started before any activity is built, because each screen here asks that server for its
		// data as soon as it is set up.
		StubServerSupport.start();
	}

	/** 登录后的状态：LoginActivity 存下的手机号 */
	@Before
	public void loggedIn() {
		FunctionUtil.writeSPstr(app, "user_name", "13800000001");
	}

	@After
	public void closeLoadingDialog() {
		// Closes any loading dialog a screen left open, so the next test does not begin with it
		// showing.
		ShowLoadingDialog.dismissDialog();
	}

	/** 列表的数据（去掉上拉加载的页脚） */
	private static ListAdapter rows(Activity screen, int id) {
		ListView list = ((ListViewPullToRefresh) screen.findViewById(id)).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		// Once a footer is added the list wraps its data in a HeaderViewListAdapter; unwrapping it
		// makes getCount and getItem(0) cover only data rows.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static int count(Activity screen, int id) {
		ListAdapter rows = rows(screen, id);
		// Returns -1 while the list has no adapter yet, so waitFor keeps polling instead of
		// failing on null before the first reply arrives.
		return rows == null ? -1 : rows.getCount();
	}

	/** 滚到列表底部：上拉加载更多 */
	private static void scrollToEnd(Activity screen, int id) {
		ListViewPullToRefresh pull = (ListViewPullToRefresh) screen.findViewById(id);
		ListView list = pull.getRefreshableView();
		// Repeats a scroll by the list's own height; the fixed count bounds the loop rather than
		// measuring rows.
		for (int i = 0; i < 20; i++) {
			list.scrollListBy(list.getHeight());
		}
		// Raises the idle scroll state by hand, because scrollListBy only moves the rows; the
		// pull-up load is expected to start from this callback.
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void newsListLoadsTenThenMoreAndOpensAnItem() throws Exception {
		final FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
		waitFor(() -> count(find, R.id.lstv) == 10);
		scrollToEnd(find, R.id.lstv);
		// The first page holds ten rows and the pull-up load adds two, giving twelve.
		waitFor(() -> count(find, R.id.lstv) == 12);
		FindNews first = (FindNews) rows(find, R.id.lstv).getItem(0);
		ListView list = ((ListViewPullToRefresh) find.findViewById(R.id.lstv)).getRefreshableView();
		// A null view at position 0 still reaches the item-click listener; the test expects the
		// first item's web page, with id 1 and that item's title in the extras.
		list.performItemClick(null, 0, 0);
		Intent web = shadowOf(find).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(Configs.HTTP_ROOT_KEEPER + "news.html?id=1", web.getStringExtra("url"));
		assertEquals(first.getTitle(), web.getStringExtra("title"));
	}

	@Test
	public void appsTabLoadsTheRecommendedApps() throws Exception {
		final FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
		waitFor(() -> count(find, R.id.lstv) == 10);
		find.findViewById(R.id.text_tyyy).performClick();
		// Tapping the apps tab loads its own list, which also arrives ten at a time.
		waitFor(() -> count(find, R.id.lstv_app) == 10);
		assertEquals("口算练习", ((EducationAPP) rows(find, R.id.lstv_app).getItem(0)).getName());
		// 点应用：打开服务器上的安装包
		((ListViewPullToRefresh) find.findViewById(R.id.lstv_app)).getRefreshableView().performItemClick(null, 0, 0);
		// An app row starts an activity whose data is the package's download address on the
		// server, not a screen of this app.
		String link = shadowOf(find).getNextStartedActivity().getDataString();
		assertEquals(Configs.HTTP_ROOT_KEEPER + "download/app-1.apk", link);
		// Downloads that address and reads the whole body as one token (the \A delimiter) to check
		// that the server answers with the named app's content.
		assertTrue(new Scanner(new URL(link).openStream(), "UTF-8").useDelimiter("\\A").next().startsWith("口算练习"));
	}

	/** 直播活动（首页从登录回答存下类型 2 和活动 id）：点横幅取活动信息，打开活动页，页里的分享链接调出分享 */
	@Test
	public void currentActivityOpensItsPageWhichShares() throws Exception {
		HomeSupport.logIn(HomeSupport.parent());
		final FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
		waitFor(() -> count(find, R.id.lstv) == 10);
		find.findViewById(R.id.image_zhibo).performClick();
		// A one-element array, because the lambda may only read effectively final locals. started
		// drains the recorded launches until it meets MesPushWebActivity, so the wait ends once
		// the banner's request has returned.
		final Intent[] opened = new Intent[1];
		waitFor(() -> (opened[0] = HomePageTest.started(find, MesPushWebActivity.class)) != null);
		Intent intent = opened[0];
		// Type "9" is what the banner passes for an activity page.
		assertEquals("9", intent.getStringExtra("type"));
		MesPushWebActivity page = Robolectric.buildActivity(MesPushWebActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webView1);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(Configs.HTTP_ROOT_KEEPER + "activity.html?activity_code="));
		assertTrue(url, url.endsWith("&markactivity=1"));
		// Cleared before each trigger, so the assertion reads only the share panel that this step
		// opened.
		OnekeyShare.shown = null;
		// Feeds the web client a finished-page address with action=2, the page's share link, which
		// is expected to open sharing with the activity title.
		shadowOf(web).getWebViewClient().onPageFinished(web, Configs.HTTP_ROOT_KEEPER + "activity.html?action=2&markactivity=1");
		assertEquals("爱熊宝\n亲子阅读月", OnekeyShare.shown.params.get("title"));
		// 页面右上角的分享按钮
		OnekeyShare.shown = null;
		page.findViewById(R.id.web_share).performClick();
		assertEquals("爱熊宝\n亲子阅读月", OnekeyShare.shown.params.get("title"));
	}

	@Test
	public void unknownActivityShowsTheServersMessage() throws Exception {
		// Type 2 with id 999, which the server has no activity for, so the banner tap gets an
		// error reply whose message appears as a toast.
		FunctionUtil.writeSPstr(app, "function_is_open_zb_activity", "2");
		FunctionUtil.writeSPstr(app, "function_zb_activity_bm_id", "999");
		final FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
		waitFor(() -> count(find, R.id.lstv) == 10);
		find.findViewById(R.id.image_zhibo).performClick();
		waitFor(() -> "活动不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
	}

	/** 精品教育：从第一个应用起每次十个，上拉加载其余的，不重复 */
	@Test
	public void boutiqueListsAllAppsFromTheFirst() throws Exception {
		final BoutiqueEducationActivity all = Robolectric.buildActivity(BoutiqueEducationActivity.class).setup().get();
		waitFor(() -> count(all, R.id.lstv_app) == 10);
		assertEquals("口算练习", ((EducationAPP) rows(all, R.id.lstv_app).getItem(0)).getName());
		scrollToEnd(all, R.id.lstv_app);
		waitFor(() -> count(all, R.id.lstv_app) == 12);
		// Index 11 is the twelfth and last row, which confirms that the second page continues from
		// the end of the first.
		assertEquals("眼保健操", ((EducationAPP) rows(all, R.id.lstv_app).getItem(11)).getName());
	}

	@Test
	public void livePageShowsBothStoredPages() throws Exception {
		// Two distinct stored addresses, one per web view, so each load can be traced back to its
		// key.
		FunctionUtil.writeSPstr(app, "function_zb_activity_show", "https://localhost/show");
		FunctionUtil.writeSPstr(app, "function_zb_activity_insterace", "https://localhost/interact");
		WebViewZhiBoActivity live = Robolectric.buildActivity(WebViewZhiBoActivity.class).setup().get();
		assertEquals("https://localhost/show", shadowOf((WebView) live.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals("https://localhost/interact", shadowOf((WebView) live.findViewById(R.id.webView2)).getLastLoadedUrl());
	}
}
