/*
 * Drives the parents' class tab from the state ClassVipSupport.loggedIn leaves. It covers the home
 * screen with its advert, categories and courses; category browsing and search; paid and free
 * course subscription; section playback with like, collect and comment; and the parent's
 * subscription and like lists. Screens are chained with ClassVipSupport's start and next, so each
 * click's started Intent, with its extras, builds the following screen as the app would. Server
 * state is then checked with direct posts, for example has_css on a course detail or read on a
 * section. parent supplies the ids for both the app and those posts.
 */
package com.norvirio.parentskeeper;

import static com.norvirio.parentskeeper.ClassVipSupport.fetch;
import static com.norvirio.parentskeeper.ClassVipSupport.into;
import static com.norvirio.parentskeeper.ControlsRun.list;
import static com.norvirio.parentskeeper.ClassVipSupport.next;
import static com.norvirio.parentskeeper.ClassVipSupport.parent;
import static com.norvirio.parentskeeper.ControlsRun.rows;
import static com.norvirio.parentskeeper.ClassVipSupport.start;
import static com.norvirio.parentskeeper.StubServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvirio.parentskeeper.infomanager.IntentManager;
import com.norvirio.parentskeeper.util.FunctionUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Tab 2, the parents' class: each job from the state a login leaves, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ParentsClassJobsTest {

	/**
	 * Runs before each test, so every test starts logged in with parent set.
	 */
	@Before
	public void logIn() throws Exception {
		ClassVipSupport.loggedIn();
		// 首页记下 parent_id，课堂的请求都带着它
		MainpagesInternetActivity.parent_id = parent.getString("id");
	}

	/** 拉动刷新的格子里的 GridView */
	static GridView grid(Activity screen) {
		// Scans the children of pull_refresh_grid from index 0 and returns the first GridView it
		// finds.
		ViewGroup pull = (ViewGroup) screen.findViewById(R.id.pull_refresh_grid);
		for (int i = 0;; i++) {
			if (pull.getChildAt(i) instanceof GridView) {
				return (GridView) pull.getChildAt(i);
			}
		}
	}

	/** 课程的章节页，如点了课程那样 */
	static Intent chapters(String courseId) throws Exception {
		String[] answer = new String[1];
		// Reaches a course's chapter page the way a user does. It searches for the course's
		// co_name taken from the detail endpoint, waits for results, clicks the first row's
		// ll_addHotelEvaluate and returns the Intent that click started. The first result is taken
		// to be that course.
		Activity search = start(ParentsClassChCulSearchActivity.class, new Intent().putExtra("id", ""));
		((TextView) search.findViewById(R.id.edit_search)).setText(StubServerSupport.post("lesson/provider/course/detail",
				"id", courseId).getJSONObject("data").getString("co_name"));
		search.findViewById(R.id.image_search_top).performClick();
		// The results arrive after a request, hence the wait for any row.
		waitFor(() -> rows(list(search)) > 0);
		list(search).getAdapter().getView(0, null, list(search)).findViewById(R.id.ll_addHotelEvaluate).performClick();
		return next(search);
	}

	@Test
	public void homeShowsAdvertCategoriesAndCourses() throws Exception {
		// Home is built from an empty Intent, and its lists fill from server answers.
		ParentsClassActivity home = start(ParentsClassActivity.class, new Intent());
		LinearLayout recommend = (LinearLayout) home.findViewById(R.id.ll_addView_rmtj);
		// Once recommendations appear there must be exactly 2 of them, and the first category
		// title must be 正面管教.
		waitFor(() -> recommend.getChildCount() > 0);
		assertEquals("正面管教", ((TextView) home.findViewById(R.id.text_zmgj)).getText().toString());
		assertEquals(2, recommend.getChildCount());
		// Keeps the first recommended title so the swap after text_change can be detected.
		String first = ((TextView) recommend.getChildAt(0).findViewById(R.id.text_rmtj_item_title)).getText().toString();
		assertTrue(((LinearLayout) home.findViewById(R.id.ll_addView_gxwh)).getChildCount() > 2);

		home.findViewById(R.id.text_change).performClick();
		// text_change loads another set of recommendations, and the wait ends once the first title
		// differs.
		waitFor(() -> !first.equals(((TextView) recommend.getChildAt(0).findViewById(R.id.text_rmtj_item_title)).getText().toString()));

		// The image_zhibo advert opens the web screen with the ad page url, and the web view built
		// from that Intent loads exactly that url.
		home.findViewById(R.id.image_zhibo).performClick();
		Intent advert = next(home);
		assertEquals(WebViewParentZhiBoActivity.class.getName(), advert.getComponent().getClassName());
		assertTrue(advert.getStringExtra("url").endsWith("nanny/lesson/ad/1.html"));
		WebView page = (WebView) start(WebViewParentZhiBoActivity.class, advert).findViewById(R.id.webView1);
		assertEquals(advert.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());

		// The text_gxwh category passes its title and the server's answer as result, which must
		// contain 国学经典.
		home.findViewById(R.id.text_gxwh).performClick();
		Intent category = next(home);
		assertEquals("掌上国学堂", category.getStringExtra("title"));
		assertTrue(category.getStringExtra("result").contains("国学经典"));
	}

	@Test
	public void browseCategoriesSearchAndChapters() throws Exception {
		// The category screen takes the child-subject answer as a string extra, fetched here
		// directly just as the home screen would pass it.
		String subjects = StubServerSupport.post("lesson/provider/home/getChildSubject", "subject_id", "1").toString();
		ActivityController<PareantsClassChCulActivity> screen = Robolectric.buildActivity(PareantsClassChCulActivity.class,
				new Intent().putExtra("result", subjects).putExtra("id", "1").putExtra("title", "正面管教")).setup();
		PareantsClassChCulActivity browse = screen.get();
		ViewPager pager = (ViewPager) browse.findViewById(R.id.view_pager);
		// The pager has 全部 as its first page plus the subjects, 3 pages in all.
		assertEquals("全部", pager.getAdapter().getPageTitle(0));
		assertEquals(3, pager.getAdapter().getCount());
		ListView all = list(browse);
		// The first page lists 3 courses for category 1.
		waitFor(() -> rows(all) == 3);

		browse.findViewById(R.id.img_search).performClick();
		Intent search = next(browse);
		// The search screen receives category id 1.
		assertEquals("1", search.getStringExtra("id"));
		// 转屏时系统重建这个界面和它的页，课程照样列出
		PareantsClassChCulActivity turned = screen.recreate().get();
		// recreate destroys and rebuilds the activity and its pages, and the course list must fill
		// again.
		waitFor(() -> rows(list(turned)) == 3);

		// Course 101 shows 2 rows in the chapter list and 2 items in the grid.
		ParentsClassExperienceListActivity chapters = start(ParentsClassExperienceListActivity.class, chapters("101"));
		assertEquals(2, rows(list(chapters)));
		assertEquals(2, grid(chapters).getCount());
	}

	@Test
	public void paidCourseStaysLockedFreeCourseSubscribes() throws Exception {
		ParentsClassExperienceListActivity paid = start(ParentsClassExperienceListActivity.class, chapters("102"));
		// Course 102 is paid, and btn_rmtj_item_type opens its course page.
		paid.findViewById(R.id.btn_rmtj_item_type).performClick();
		PareantsClassChCulItemActivity course = start(PareantsClassChCulItemActivity.class, next(paid));
		course.findViewById(R.id.text_dy).performClick();
		// text_dy on a paid course loads payment options; two children in ll_addView_pay show that
		// they have arrived.
		waitFor(() -> ((LinearLayout) course.findViewById(R.id.ll_addView_pay)).getChildCount() == 2);
		course.findViewById(R.id.text_pay_sure).performClick();
		// 微信的替身回答未付款
		Activity wechat = start(com.norvirio.parentskeeper.wxapi.WXPayEntryActivity.class, next(course));
		// The result screen is built from the Intent the wechat entry screen started, and it
		// reports 订阅失败 when payment is not made.
		PayVipParentClassResultActivity result = start(PayVipParentClassResultActivity.class, next(wechat));
		assertEquals("订阅失败", ((TextView) result.findViewById(R.id.text_sub_title)).getText().toString());
		// has_css stays 0, so the failed payment did not subscribe the parent.
		assertEquals("0", StubServerSupport.post("lesson/provider/course/detail", "parent_id", parent.getString("id"), "id", "102")
				.getJSONObject("data").getString("has_css"));

		// Binds a child named Mia to this parent, so the share dialog has a child to pick.
		HomeSupport.bind(parent.getString("phone"), "class-" + parent.getString("id"), "Mia");
		ParentsClassExperienceListActivity free = start(ParentsClassExperienceListActivity.class, chapters("103"));
		// Course 103 is free, and text_top_xq opens its course page.
		free.findViewById(R.id.text_top_xq).performClick();
		PareantsClassChCulItemActivity freeCourse = start(PareantsClassChCulItemActivity.class, next(free));
		// 分享给孩子：勾选绑定的孩子后确定
		freeCourse.findViewById(R.id.text_share_choose).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.choose_layout).performClick();
		// Here negativeButton confirms the choice, and children_name then names the chosen child.
		share.findViewById(R.id.negativeButton).performClick();
		assertEquals("已分享给孩子Mia", ((TextView) freeCourse.findViewById(R.id.children_name)).getText().toString());
		freeCourse.findViewById(R.id.text_dy).performClick();
		Intent subscribed = next(freeCourse);
		// The free course subscribes at once: pay is 1 on the started Intent, and has_css becomes
		// 1 on the server.
		assertEquals("1", subscribed.getStringExtra("pay"));
		assertEquals("1", StubServerSupport.post("lesson/provider/course/detail", "parent_id", parent.getString("id"), "id", "103")
				.getJSONObject("data").getString("has_css"));
	}

	@Test
	public void sectionPlaysAndIsLikedCollectedCommented() throws Exception {
		ParentsClassExperienceListActivity chapters = start(ParentsClassExperienceListActivity.class, chapters("101"));
		// Opens the first section in course 101's grid through its layout_item.
		grid(chapters).getAdapter().getView(0, null, grid(chapters)).findViewById(R.id.layout_item).performClick();
		ParentsClassVideoItemActivity section = start(ParentsClassVideoItemActivity.class, next(chapters));
		assertEquals("先听完再说话", ((TextView) section.findViewById(R.id.title)).getText().toString());

		section.findViewById(R.id.text_ktpl_dz).performClick();
		// Like and collect are each confirmed by their toast. The comment dialog sends on
		// negativeButton, and text_num reaching 1 shows the new comment.
		waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		section.findViewById(R.id.text_ktpl_sc).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		section.findViewById(R.id.btn_ffyl).performClick();
		Dialog comment = ShadowDialog.getLatestDialog();
		((EditText) comment.findViewById(R.id.edit_text)).setText("讲得好");
		comment.findViewById(R.id.negativeButton).performClick();
		waitFor(() -> "1".equals(((TextView) section.findViewById(R.id.text_num)).getText().toString()));

		// 手机网络下先问是否用流量播放
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ParentsClassVideoItemActivity.videoUrl), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The 60000 ms media info registered for videoUrl lets the player prepare. positiveButton
		// accepts playing over mobile data.
		section.findViewById(R.id.image_video).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// parents_class_is_see at 1 marks the section as watched locally, and the server's read
		// flag for the first section of the first chapter must be 1 as well.
		waitFor(() -> "1".equals(FunctionUtil.readSPstr(section, "parents_class_is_see")));
		assertEquals("1", StubServerSupport.post("lesson/provider/course/chapter", "parent_id", parent.getString("id"), "co_id", "101")
				.getJSONObject("data").getJSONArray("courseChapters").getJSONObject(0).getJSONArray("courseSection").getJSONObject(0).getString("read"));

		section.findViewById(R.id.img_full_video).performClick();
		ParentsClassVideoFullScreenActivity full = start(ParentsClassVideoFullScreenActivity.class, next(section));
		// Drains the main looper so the full-screen player applies the duration; the seekbar max
		// must equal the 60000 ms registered above.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(60000, ((SeekBar) full.findViewById(R.id.seekbar)).getMax());
	}

	@Test
	public void mySubscriptionsLikesAndCollections() throws Exception {
		final String id = parent.getString("id");
		// Subscribes to course 101 directly with type 1.
		StubServerSupport.post("lesson/provider/subscribe/freeSubscribe", "parent_id", id, "co_id", "101", "type", "1");
		final String[] subscribed = new String[1];
		// fetch and into from ClassVipSupport collect IntentManager's answer into subscribed[0].
		// That string becomes the result extra, as the app would pass it.
		fetch(() -> { new IntentManager().getProviderMysubscribe(RuntimeEnvironment.getApplication(), id, into(subscribed)); return null; }, subscribed);
		MySubscriptionClassListActivity mine = start(MySubscriptionClassListActivity.class,
				new Intent().putExtra("result", subscribed[0]).putExtra("title", "我的订阅"));
		// Exactly one subscribed course, and its row opens the chapter page.
		assertEquals(1, rows(list(mine)));
		list(mine).getAdapter().getView(0, null, list(mine)).findViewById(R.id.rl_hotelName).performClick();
		assertEquals(ParentsClassExperienceListActivity.class.getName(), next(mine).getComponent().getClassName());

		// Likes two sections, 10111 and then 10212, so the later like is listed first.
		StubServerSupport.post("lesson/provider/sectionLike", "parent_id", id, "se_id", "10111");
		StubServerSupport.post("lesson/provider/sectionLike", "parent_id", id, "se_id", "10212");
		final String[] liked = new String[1];
		fetch(() -> { new IntentManager().getProviderMylike(RuntimeEnvironment.getApplication(), id, into(liked)); return null; }, liked);
		// type 2 selects the likes view, which is confirmed by its 我的点赞 title.
		MyCollectGridViewsActivity likes = start(MyCollectGridViewsActivity.class, new Intent().putExtra("type", "2").putExtra("result", liked[0]));
		assertEquals("我的点赞", ((TextView) likes.findViewById(R.id.title)).getText().toString());
		assertEquals(2, grid(likes).getCount());
		// 后点赞的付费节在前：未订阅，先问是否去订阅
		grid(likes).getAdapter().getView(0, null, grid(likes)).findViewById(R.id.layout_item).performClick();
		// The dialog asks the parent to subscribe first, and positiveButton goes to the course
		// page.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(PareantsClassChCulItemActivity.class.getName(), next(likes).getComponent().getClassName());
		// The other liked section opens the video screen directly.
		grid(likes).getAdapter().getView(1, null, grid(likes)).findViewById(R.id.layout_item).performClick();
		assertEquals(ParentsClassVideoItemActivity.class.getName(), next(likes).getComponent().getClassName());
	}
}
