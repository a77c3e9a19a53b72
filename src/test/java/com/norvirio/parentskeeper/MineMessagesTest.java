/*
 * Covers three message screens that are fed by entries the server stores for the logged-in parent:
 * MyPushMessageNewActivity with paging, MyPushMessageActivity, and MyMessageActivity. Messages are
 * created with direct posts to business/messagelog/push or through child save, update and unbind
 * calls. The test then builds the screen and waits for the expected row count before clicking.
 * fiftyMessages and scrollToTheEnd together fill the first page and then trigger the next page
 * load by hand.
 */
package com.norvirio.parentskeeper;

import static com.norvirio.parentskeeper.ControlsRun.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvirio.parentskeeper.mode.MyMessageMod;
import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ListViewILoadingLayout;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;
import com.norvirio.parentskeeper.view.ListViewPullToRefreshBase;

/** 我的消息：服务器为家长存下的消息（推送、孩子的绑定与设置变化），分页、打开、删除。 */
@RunWith(RobolectricTestRunner.class)
public class MineMessagesTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServerSupport.start();
	}

	/** 目录里活动 1 的标题 */
	private static String title() throws Exception {
		// Reads activity 1's title from the server, so the assertions compare against the server's
		// own value.
		return StubServerSupport.post("business/activity/findActivityId", "acid", "1").getJSONObject("data").getString("activity_magess");
	}

	private static void confirm() {
		// Clicks positiveButton on the most recent dialog, so a caller must have just opened a
		// confirmation.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	/** 服务器为这位家长存下 50 条系统消息 */
	private static void fiftyMessages(String parentId) throws Exception {
		// 50 equals the pageSize used in the findmessagenew query below, so these messages alone
		// fill one page.
		for (int i = 0; i < 50; i++) {
			StubServerSupport.post("business/messagelog/push", "parents_id", parentId, "type", "1", "log_text", "系统消息" + i);
		}
	}

	/** 等第一页的 50 条，再滑到底部，加载下一页 */
	private static ListViewPullToRefresh scrollToTheEnd(MyPushMessageNewActivity screen) throws Exception {
		ListViewPullToRefresh pull = screen.findViewById(R.id.refresh_view);
		ListView list = pull.getRefreshableView();
		// Waits for the first page, selects the last row and drains the main looper so the list
		// lays out at its bottom.
		StubServerSupport.waitFor(() -> rows(list) == 50);
		list.setSelection(49);
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric does not scroll on its own, so the idle scroll-state event that asks for the
		// next page is delivered by hand.
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		return pull;
	}

	@Test
	public void pushedMessagesPageOpenAndDelete() throws Exception {
		String parentId = MineSupport.loggedIn().getString("id");
		fiftyMessages(parentId);
		// A 51st message, of type 2 and linked to activity 1.
		StubServerSupport.post("business/messagelog/push", "parents_id", parentId, "type", "2", "acid", "1", "log_text", "亲子阅读月开始了");
		MyPushMessageNewActivity screen = Robolectric.setupActivity(MyPushMessageNewActivity.class);
		ListViewPullToRefresh pull = scrollToTheEnd(screen);
		ListView list = pull.getRefreshableView();
		// 51 rows shows that the second page was appended to the first.
		StubServerSupport.waitFor(() -> rows(list) == 51);

		// Clicking row 0 is expected to open MesPushWebActivity and store activity 1's title. That
		// places the newest message, the type 2 one, at the top.
		list.performItemClick(null, 0, 0);
		// The start comes after a request, so the test peeks until it appears instead of reading
		// it at once.
		StubServerSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(MesPushWebActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals(title(), FunctionUtil.readSPstr(screen, "function_push_action_title"));

		// img_clean followed by confirm deletes all messages and closes the screen; the direct
		// query then returns none.
		screen.findViewById(R.id.img_clean).performClick();
		confirm();
		StubServerSupport.waitFor(screen::isFinishing);
		assertEquals(0, StubServerSupport.post("business/messagelog/findmessagenew", "parents_id", parentId, "pageSize", "50", "number", "0").getJSONArray("data").length());
	}

	/** 正好 50 条：再往下拉到的一页是空的，已显示的消息留着，仍可删除 */
	@Test
	public void anEmptyNextPageKeepsTheMessagesShown() throws Exception {
		String parentId = MineSupport.loggedIn().getString("id");
		fiftyMessages(parentId);
		MyPushMessageNewActivity screen = Robolectric.setupActivity(MyPushMessageNewActivity.class);
		ListViewPullToRefresh pull = scrollToTheEnd(screen);
		ListView list = pull.getRefreshableView();
		// The last adapter position holds the footer LoadingLayout. Its state leaving REFRESHING
		// marks the load of the empty page as done.
		ListViewPullToRefreshBase.LoadingLayout footer = (ListViewPullToRefreshBase.LoadingLayout) list.getAdapter().getView(list.getCount() - 1, null, list);
		StubServerSupport.waitFor(() -> footer.getState() != ListViewILoadingLayout.State.REFRESHING);
		// The empty page must neither hide the list nor clear the 50 rows already shown.
		assertEquals(View.VISIBLE, pull.getVisibility());
		assertEquals(50, rows(list));
		screen.findViewById(R.id.img_clean).performClick();
		// The delete confirmation still opens after the empty load.
		assertEquals("确定要删除消息吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
	}

	@Test
	public void pushedActivityOpensItsPage() throws Exception {
		String parentId = MineSupport.loggedIn().getString("id");
		StubServerSupport.post("business/messagelog/push", "parents_id", parentId, "type", "2", "acid", "1", "log_text", "亲子阅读月开始了");
		MyPushMessageActivity screen = Robolectric.setupActivity(MyPushMessageActivity.class);
		ListView list = ((ListViewPullToRefresh) screen.findViewById(R.id.lstv)).getRefreshableView();
		// The single row is the pushed activity message.
		StubServerSupport.waitFor(() -> rows(list) == 1);
		list.performItemClick(null, 0, 0);
		// MessagePushActivity is built from the captured Intent so that it receives the message's
		// extras.
		MessagePushActivity message = Robolectric.buildActivity(MessagePushActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		String title = title();
		// The title arrives after a request, so the test waits until text_title matches activity
		// 1's title.
		StubServerSupport.waitFor(() -> title.contentEquals(((android.widget.TextView) message.findViewById(R.id.text_title)).getText()));
	}

	@Test
	public void bindingsAndChangesOfChildrenAreMessages() throws Exception {
		JSONObject parent = MineSupport.loggedIn();
		// Saves the child 小明 under this parent's phone, reads the child's id from a fresh login,
		// changes its status and then unbinds it. Each of these steps is expected to leave one
		// message.
		StubServerSupport.post("business/child/save", "phone", parent.getString("phone"), "token", "T" + parent.getString("phone"), "childname", "小明", "childsex", "1", "grade", "4", "phone_type", "1");
		String childId = StubServerSupport.login(parent.getString("phone"), "0a1b2c").getJSONObject("data").getJSONArray("child").getJSONObject(0).getString("id");
		StubServerSupport.post("business/child/updatetype", "childid", childId, "status", "1");
		StubServerSupport.post("business/bind/unbind", "childid", childId, "parents_id", parent.getString("id"));
		MyMessageActivity screen = Robolectric.setupActivity(MyMessageActivity.class);
		ListView list = ((ListViewPullToRefresh) screen.findViewById(R.id.lstv)).getRefreshableView();
		// The messages are listed newest first: the unbind, then the settings change, then the
		// binding.
		String[] expected = { "小明已解绑", "小明的设置已修改", "小明绑定成功" };
		StubServerSupport.waitFor(() -> rows(list) == expected.length);
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], ((MyMessageMod) list.getAdapter().getItem(i)).getLog_text());
		}

		screen.findViewById(R.id.text_clean).performClick();
		confirm();
		// text_mes becomes visible once the list is empty after the delete.
		StubServerSupport.waitFor(() -> screen.findViewById(R.id.text_mes).getVisibility() == View.VISIBLE);
		assertEquals(0, StubServerSupport.post("business/messagelog/findmessage", "parents_id", parent.getString("id")).getJSONArray("data").length());
	}
}
