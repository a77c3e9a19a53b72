/*
 * Runs the children's home page from a fresh login against the server StubServerSupport starts. It
 * checks child switching, the empty state, the VIP gate on paid features, the menu's launches with
 * the selected child's data, the first-run guide and VIP reminder, the update dialog and the
 * activity banner. Tests register a new parent, bind children through HomeSupport.bind, and reach
 * the page through home, which waits until the page's version check has stored 1.1. started
 * consumes the recorded launches it passes over, so the order of calls to it matters; FindJobsTest
 * calls it too.
 */
package com.norvirio.parentskeeper;

import static com.norvirio.parentskeeper.ControlsRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvirio.parentskeeper.mode.ChildsData;
import com.norvirio.parentskeeper.util.FunctionUtil;

/** Tab 1, the children's home page, run from the start after login against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once for the class; every login, bind and page load below talks to it.
		StubServerSupport.start();
	}

	/** 主界面之后由 TabHost 建首页；等这一页的版本检查回来（不留给下一个测试） */
	static MainpagesInternetActivity home(String phone) throws Exception {
		// Clearing version_num first means the wait below can end only on the value stored by this
		// login's version check, not on one left by an earlier test.
		FunctionUtil.writeSPstr(RuntimeEnvironment.getApplication(), "version_num", "");
		final MainpagesInternetActivity home = HomeSupport.logIn(phone).get();
		StubServerSupport.waitFor(() -> "1.1".equals(FunctionUtil.readSPstr(home, "version_num")));
		return home;
	}

	static String dialogMessage() {
		// Reads the message view of the most recently shown dialog.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
	}

	/** 这个界面启动过的某个界面（按类找；screen 为 null 时取下一个），没有则 null */
	static Intent started(Activity activity, Class<?> screen) {
		// Each pass removes one launch from the activity's record, so launches skipped while
		// looking for screen are lost to later calls; a null screen returns whatever comes next.
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;) {
			if (screen == null || screen.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		// Null once the record is empty, which lets tests assert that a screen never started.
		return null;
	}

	@Test
	public void showsTheChildrenAndSwitchesBetweenThem() throws Exception {
		String phone = HomeSupport.parent();
		HomeSupport.bind(phone, "mac-1", "Mia");
		// Only the second child's server id is kept, because it is needed later to unbind that
		// child.
		String leo = HomeSupport.bind(phone, "mac-2", "Leo");
		MainpagesInternetActivity home = home(phone);
		// The child bound first is shown first; the right arrow moves to the second child and the
		// left arrow moves back.
		assertEquals("Mia", text(home, R.id.text_baby_name));
		home.findViewById(R.id.image_right).performClick();
		assertEquals("Leo", text(home, R.id.text_baby_name));
		home.findViewById(R.id.image_left).performClick();
		assertEquals("Mia", text(home, R.id.text_baby_name));
		// 第一次进入首页显示引导层
		started(home, MainpageGuide.class).getComponent();

		// 选中 Leo，Leo 在别处解绑后下拉刷新：首页只剩 Mia，菜单入口带着 Mia 的资料
		home.findViewById(R.id.image_right).performClick();
		// Unbinds the selected second child directly on the server, as another device would.
		StubServerSupport.post("business/bind/unbind", "childid", leo, "parents_id", FunctionUtil.readSPstr(home, "user_id"));
		// Emptying the cached child list lets the wait below tell when the refresh has stored a
		// new one.
		FunctionUtil.writeSPstr(home, "parents_child_lists", "");
		home.onRefresh(null);
		// Runs main-looper tasks due within the next two seconds, so refresh work posted with a
		// delay gets to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		StubServerSupport.waitFor(() -> !"".equals(FunctionUtil.readSPstr(home, "parents_child_lists")));
		assertEquals("Mia", text(home, R.id.text_baby_name));
		home.findViewById(R.id.text_help).performClick();
		// child_token mac-1 shows that the selection fell back to the remaining child.
		assertEquals("mac-1", started(home, ChildHelpActivity.class).getStringExtra("child_token"));
	}

	@Test
	public void withNoChildOffersToAddOne() throws Exception {
		MainpagesInternetActivity home = home(HomeSupport.parent());
		// With nothing bound the name slot shows the no-child text, and the menu icon leads to
		// adding a child.
		assertEquals("暂无孩子", text(home, R.id.text_baby_name));
		home.findViewById(R.id.image_menu).performClick();
		started(home, AddChildActivity.class).getComponent();
	}

	/** 一键管控是会员功能：未开通会员的家长点它，只见开通会员的提示，孩子仍未管控 */
	@Test
	public void oneKeyControlStaysBehindTheVipCheck() throws Exception {
		String phone = HomeSupport.parent();
		HomeSupport.bind(phone, "mac-3", "Mia");
		MainpagesInternetActivity home = home(phone);
		// A non-VIP parent tapping one-key control sees only the VIP dialog; the server still
		// reports status "0" for the child, so its state is unchanged.
		home.findViewById(R.id.text_yjsp).performClick();
		assertEquals("此功能需要开通会员才可使用", dialogMessage());
		assertEquals("0", StubServerSupport.post("business/child/childlist", "parents_id", FunctionUtil.readSPstr(home, "user_id"))
				.getJSONArray("data").getJSONObject(0).getString("status"));
	}

	@Test
	public void menuEntriesStartTheirScreensWithTheSelectedChild() throws Exception {
		String phone = HomeSupport.parent();
		String id = HomeSupport.bind(phone, "mac-4", "Mia");
		MainpagesInternetActivity home = home(phone);
		home.findViewById(R.id.text_help).performClick();
		Intent help = started(home, ChildHelpActivity.class);
		// child_id is the id returned by bind, and phone_type and token match the values bound.
		assertEquals(id, help.getStringExtra("child_id"));
		assertEquals("1", help.getStringExtra("phone_type"));
		assertEquals("mac-4", help.getStringExtra("child_token"));
		home.findViewById(R.id.text_ziliao).performClick();
		// The profile entry passes the whole ChildsData as a serializable extra.
		assertEquals("Mia", ((ChildsData) started(home, ChildManageListItemActivity.class).getSerializableExtra("child_item")).getChilds_nick_name());
		// 菜单里的应用白名单与学习宝走首页同名入口，同样先查会员
		for (int pos = 0; pos < 2; pos++) {
			home.findViewById(R.id.image_menu).performClick();
			// Clears the last dialog, so dialogMessage reads the one raised by this click and not
			// one left from the previous pass (entries 0 and 1).
			ShadowDialog.reset();
			// Clicks through the shadow of the list inside the latest popup window the application
			// recorded, which is the menu just opened.
			shadowOf((ListView) shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview)).performItemClick(pos);
			assertEquals("此功能需要开通会员才可使用", dialogMessage());
		}
		// Neither gated entry may have started the study screen.
		assertNull(started(home, StudySubjectActivity.class));
		home.findViewById(R.id.text_love_trail).performClick();
		assertEquals("此功能需要开通会员才可使用", dialogMessage());
		// The love-trail entry is gated the same way and starts nothing.
		assertNull(started(home, LoveTrailActivity.class));
	}

	/** 关掉的首页不再接推来的消息：再次登录后，只有新的首页打开消息页 */
	@Test
	public void aClosedHomePageTakesNoMoreMessages() throws Exception {
		String phone = HomeSupport.parent();
		FunctionUtil.writeSPstr(RuntimeEnvironment.getApplication(), "version_num", "");
		// The first page is set up by hand instead of through home, so its controller can be kept
		// to pause, stop and destroy it.
		ActivityController<MainpagesInternetActivity> first = HomeSupport.logIn(phone);
		StubServerSupport.waitFor(() -> "1.1".equals(FunctionUtil.readSPstr(first.get(), "version_num")));
		first.pause().stop().destroy();
		MainpagesInternetActivity again = home(phone);
		// The broadcast action that push messages arrive on, here with an empty message and type
		// 0.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.parentskeeper.dealmessage").putExtra("msg", "").putExtra("type", 0));
		// Idling the main looper delivers the broadcast to every receiver still registered.
		shadowOf(Looper.getMainLooper()).idle();
		// 启动记录是整个应用共用的：消息页只开了一次
		started(again, MessagePushActivity.class).getComponent();
		// A second launch would mean the destroyed first page still handled the broadcast.
		assertNull(started(again, MessagePushActivity.class));
	}

	/** 引导层只在第一次显示；之后每天第一次进入首页，提醒还不是会员的家长开通 */
	@Test
	public void remindsANonVipParentOnTheNextStart() throws Exception {
		String phone = HomeSupport.parent();
		// The first login shows the guide; the second shows the VIP warning with isvip "0" and no
		// guide; a third start shows no warning.
		started(home(phone), MainpageGuide.class).getComponent();
		MainpagesInternetActivity again = home(phone);
		Intent warning = started(again, VipWarmDialogActivity.class);
		assertEquals("0", warning.getStringExtra("parents_isvip"));
		assertEquals("您还不是会员", warning.getStringExtra("parents_isvip_tips_tile"));
		assertNull(started(again, MainpageGuide.class));
		assertNull(started(home(phone), VipWarmDialogActivity.class));
	}

	@Test
	public void offersTheNewVersionAndOpensTheActivity() throws Exception {
		MainpagesInternetActivity home = home(HomeSupport.parent());
		// home waits for the version check, so the latest dialog is the update offer; its positive
		// button starts the update service, matched by class name.
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("最新版本：1.1", dialogMessage().split("\n")[0]);
		update.findViewById(R.id.positiveButton).performClick();
		assertEquals("com.norvirio.parentskeeper.service.UpdateAPPService",
				shadowOf(home.getApplication()).getNextStartedService().getComponent().getClassName());

		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_activity).getVisibility());
		// The banner joins title and content on two lines; tapping it stores push action id 1
		// before opening the activity page with type 9.
		assertEquals("亲子阅读月\n每天陪孩子读书二十分钟", text(home, R.id.text_activity_context));
		home.findViewById(R.id.layout_item).performClick();
		StubServerSupport.waitFor(() -> "1".equals(FunctionUtil.readSPstr(home, "function_push_action_id")));
		assertEquals("9", started(home, MesPushWebActivity.class).getStringExtra("type"));
	}
}
