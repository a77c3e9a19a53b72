/*
 * Exercises the study screens against the test server. Before each test a new parent is registered
 * and logged in, and a child is bound through HomeSupport. Answer sheets are posted directly by
 * the test, and screens are opened with the child_id and child_name extras a home page would add.
 * Screens are read through ControlsRun.text and rows once waitFor has let request-thread answers
 * reach the main looper. The setting tests check both the server's child list and a reopened
 * screen.
 */
package com.norvirio.parentskeeper;

import static com.norvirio.parentskeeper.ControlsRun.rows;
import static com.norvirio.parentskeeper.ControlsRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.norvirio.parentskeeper.StubServerSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvirio.parentskeeper.util.FunctionUtil;
import com.norvirio.parentskeeper.view.ListViewPullToRefresh;

/**
 * 学习宝的各项工作：从首页打开（家长已登录、已绑定孩子，首页把孩子的设置写进偏好并带上 child_id、
 * child_name），对着服务器替身。孩子端交卷由测试代孩子的设备发出（business/course/saveReport）。
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {

	/**
	 * Both ids are set fresh in parentWithChild for every test.
	 */
	private String parentId;
	private String childId;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServerSupport.start();
	}

	/** 注册家长并绑定一个孩子；首页打开学习宝前写的偏好（孩子还没有设置） */
	@Before
	public void parentWithChild() throws Exception {
		String phone = StubServerSupport.registered("0a1b2c");
		// The login answer carries the parent's id under data.id. The child list query in the time
		// test needs it.
		parentId = StubServerSupport.login(phone, "0a1b2c").getJSONObject("data").getString("id");
		// The device id is built from the phone, so each test's child has its own device.
		childId = HomeSupport.bind(phone, "dev-" + phone, "Mia");
		// A bare Activity serves only as a Context for writing preferences. It is never set up.
		Activity home = Robolectric.buildActivity(Activity.class).get();
		for (String name : new String[] { "today_ban_begin", "today_ban_end", "times", "score_num" }) {
			FunctionUtil.writeSPstr(home, name, "");
		}
	}

	/** 孩子端交一张卷：课程 couid 的题依次作答 */
	private String handIn(String couid, String answers) throws Exception {
		// Answers are comma-separated letters, one per question in course order. The server's
		// answer carries the new sheet's number under data.paper_no.
		return StubServerSupport.post("business/course/saveReport", "childid", childId, "couid", couid, "answers", answers, "times", "4")
				.getJSONObject("data").getString("paper_no");
	}

	private Intent fromHome(Class<?> screen) {
		// An explicit class name plus the two extras a home page would pass.
		return new Intent(Intent.ACTION_VIEW).setClassName("com.norvirio.parentskeeper", screen.getName())
				.putExtra("child_id", childId).putExtra("child_name", "Mia");
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void summaryShowsTheChildsScoresAndOpensTheThreeScreens() throws Exception {
		// Course 3 answered B,A,C is expected to score 2 right and 1 wrong out of 3. Two of three
		// gives 66.7, which the screen is expected to show as 67 and 67%.
		handIn("3", "B,A,C");
		StudySubjectActivity study = open(StudySubjectActivity.class, fromHome(StudySubjectActivity.class));
		waitFor(() -> "3".equals(text(study, R.id.text_all_subject)));
		assertEquals("Mia的熊宝积分", text(study, R.id.text_name));
		assertEquals("67", text(study, R.id.text_point));
		assertEquals("67%", text(study, R.id.text_point_s));
		assertEquals("2", text(study, R.id.text_ture_subject));
		assertEquals("1", text(study, R.id.text_false_subject));
		assertEquals(R.drawable.study_subject_xxbb, shadowOf(study.findViewById(R.id.image_pic).getBackground()).getCreatedFromResId());

		// Buttons and screens pair by index. Each click must start its screen and pass on the same
		// child_id.
		int[] buttons = { R.id.layout_check_subject, R.id.layout_set_subject, R.id.layout_set_time };
		Class<?>[] screens = { StudySubjectCountActivity.class, StudySubjectSetsActivity.class, SubjectSetTimeActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			study.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(study).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(childId, next.getStringExtra("child_id"));
		}
	}

	@Test
	public void statisticsNeedAnAnsweredQuestion() throws Exception {
		StudySubjectActivity study = open(StudySubjectActivity.class, fromHome(StudySubjectActivity.class));
		// Waiting for the loading dialog to close means the summary request was answered, so the
		// empty-record refusal is tested on real data, not on a half-loaded screen.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		study.findViewById(R.id.layout_check_subject).performClick();
		assertEquals("暂无学习记录，请在孩子答题后再查看", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(study).getNextStartedActivity());
	}

	@Test
	public void statisticsListThePapersAndOneOpensItsAnswers() throws Exception {
		// Course 1 all right and course 2 with one wrong give 5 of 6 correct. 5/6 is 83.3%, shown
		// as 83, and 1/6 is 16.7%, shown as 17.
		handIn("1", "A,B,C");
		String paper = handIn("2", "B,C,C");
		StudySubjectCountActivity count = open(StudySubjectCountActivity.class, fromHome(StudySubjectCountActivity.class));
		ListView list = ((ListViewPullToRefresh) count.findViewById(R.id.lstv)).getRefreshableView();
		waitFor(() -> rows(list) == 2);
		assertEquals("正确：5题   占83%", text(count, R.id.text_dct));
		assertEquals("错误：1题   占17%", text(count, R.id.text_ddt));

		// 最近一张卷在前：点它，弹窗里看详情
		list.performItemClick(null, 0, 0);
		PopupWindow popup = shadowOf(count.getApplication()).getLatestPopupWindow();
		assertEquals("67", ((TextView) popup.getContentView().findViewById(R.id.text_pp_point)).getText().toString());
		popup.getContentView().findViewById(R.id.text_pp_sure).performClick();
		Intent next = shadowOf(count).getNextStartedActivity();
		assertEquals(paper, next.getStringExtra("paper_no"));

		SubjectAnswerListActivity answerList = open(SubjectAnswerListActivity.class, next);
		ListView answers = ((ListViewPullToRefresh) answerList.findViewById(R.id.lstv)).getRefreshableView();
		waitFor(() -> rows(answers) == 3);
		// Row 1 is the second question. The child answered C where B was correct, so the child's
		// line is expected in red.
		View wrong = answers.getAdapter().getView(1, null, answers);
		assertEquals("2、三角形有几条边？", ((TextView) wrong.findViewById(R.id.text_subject_title)).getText().toString());
		assertEquals("Mia的答案：C、4", ((TextView) wrong.findViewById(R.id.text_subject_answerchild)).getText().toString());
		assertEquals("正确的答案：B、3", ((TextView) wrong.findViewById(R.id.text_subject_answer)).getText().toString());
		assertEquals(android.graphics.Color.RED, ((TextView) wrong.findViewById(R.id.text_subject_answerchild)).getCurrentTextColor());
	}

	@Test
	public void paperListShowsTenThenTheRestWhenScrolledToTheEnd() throws Exception {
		// Twelve sheets, so the first page shows ten rows and the rest must come from the next
		// page.
		for (int i = 0; i < 12; i++) {
			handIn("3", "B,A,D");
		}
		StudySubjectCountActivity count = open(StudySubjectCountActivity.class, fromHome(StudySubjectCountActivity.class));
		ListViewPullToRefresh pull = (ListViewPullToRefresh) count.findViewById(R.id.lstv);
		ListView list = pull.getRefreshableView();
		waitFor(() -> rows(list) == 10);
		// Scrolls by half a screen at most ten times, stopping once the last row is visible. The
		// idle scroll-state event then makes the list ask for the next page, giving 12 rows.
		for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows(list) == 12);
	}

	@Test
	public void aSubscribedCourseShowsSubscribedAfterReopening() throws Exception {
		StudySubjectSetsActivity sets = open(StudySubjectSetsActivity.class, fromHome(StudySubjectSetsActivity.class));
		GridView grid = (GridView) sets.findViewById(R.id.gridView1);
		// The grid is expected to hold five courses once the list arrives.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
		View english = grid.getAdapter().getView(0, null, grid);
		// Course 0 starts unsubscribed. Tapping its button subscribes it from the grid.
		assertEquals(R.drawable.study_set_off, shadowOf(english.findViewById(R.id.btn_image).getBackground()).getCreatedFromResId());
		english.findViewById(R.id.btn_image).performClick();
		waitFor(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));

		// 课程介绍页上订阅第二门
		grid.performItemClick(null, 1, 1);
		StudySubjectItemWebActivity page = open(StudySubjectItemWebActivity.class, shadowOf(sets).getNextStartedActivity());
		assertEquals("智力开发", text(page, R.id.title));
		page.findViewById(R.id.btn_image).performClick();
		waitFor(() -> "1".equals(FunctionUtil.readSPstr(page, "function_is_dingyue")));

		StudySubjectSetsActivity again = open(StudySubjectSetsActivity.class, fromHome(StudySubjectSetsActivity.class));
		GridView grid2 = (GridView) again.findViewById(R.id.gridView1);
		waitFor(() -> grid2.getAdapter() != null && grid2.getAdapter().getCount() == 5);
		// A fresh screen must show the first two courses subscribed and the third still off.
		for (int i = 0; i < 3; i++) {
			View item = grid2.getAdapter().getView(i, null, grid2);
			assertEquals(i < 2 ? R.drawable.study_set_sure_on : R.drawable.study_set_off,
					shadowOf(item.findViewById(R.id.btn_image).getBackground()).getCreatedFromResId());
		}
	}

	/** 慢慢拖动滚轮到底后松开，等它对齐 */
	private static void dragToLast(ViewGroup wheels) throws InterruptedException {
		// The last child of the given container is the wheel that is dragged.
		View wheel = wheels.getChildAt(wheels.getChildCount() - 1);
		long t = 0;
		// Presses at y 200, then moves ten times, 800 px up and 300 ms apart, to y -7800 before
		// lifting. The long gaps make it a slow drag, not a fling.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
		for (int i = 1; i <= 10; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(0, t += 300, MotionEvent.ACTION_MOVE, 50, 200 - 800 * i, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, t + 300, MotionEvent.ACTION_UP, 50, 200 - 8000, 0));
		// About a second of real time, idling throughout, so the wheel finishes scrolling and
		// snaps to a value.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void blockedTimeIsSavedAndShownAfterReopening() throws Exception {
		SubjectSetTimeActivity set = open(SubjectSetTimeActivity.class, fromHome(SubjectSetTimeActivity.class));
		set.findViewById(R.id.layout_time_begin).performClick();
		TimePickerDialog begin = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Sets the begin time to 19:05 and the end time to 21:30.
		begin.updateTime(19, 5);
		begin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		set.findViewById(R.id.layout_time_end).performClick();
		TimePickerDialog end = (TimePickerDialog) ShadowDialog.getLatestDialog();
		end.updateTime(21, 30);
		end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		set.findViewById(R.id.layout_ddts).performClick();
		assertEquals(View.VISIBLE, set.findViewById(R.id.rootviewSub).getVisibility());
		dragToLast((ViewGroup) set.findViewById(R.id.rootviewSub));
		set.findViewById(R.id.text_finish_Sub).performClick();
		set.findViewById(R.id.layout_jlsc).performClick();
		dragToLast((ViewGroup) set.findViewById(R.id.rootviewTime));
		set.findViewById(R.id.text_finish_Time).performClick();
		// Dragging each wheel to its end is expected to give 100 and 10.
		assertEquals("100", text(set, R.id.text_subject_ddts));
		assertEquals("10", text(set, R.id.text_subject_jlsc));

		set.findViewById(R.id.img_sure).performClick();
		waitFor(() -> set.isFinishing());
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// 首页从孩子列表重新写偏好
		JSONObject child = StubServerSupport.post("business/child/childlist", "parents_id", parentId).getJSONArray("data").getJSONObject(0);
		// The server must hold all four saved values, joined here as "19:05 21:30 100 10".
		assertEquals("19:05 21:30 100 10", child.getString("today_ban_begin") + " " + child.getString("today_ban_end") + " "
				+ child.getString("score_num") + " " + child.getString("times"));
		// A new screen opened with the same extras must show the values just saved.
		SubjectSetTimeActivity again = open(SubjectSetTimeActivity.class, fromHome(SubjectSetTimeActivity.class));
		assertEquals("19:05", text(again, R.id.text_begin_time));
		assertEquals("21:30", text(again, R.id.text_end_time));
		assertEquals("100", text(again, R.id.text_subject_ddts));
		assertEquals("10", text(again, R.id.text_subject_jlsc));
	}

	@Test
	public void aRefusedSaveKeepsTheEarlierSettings() throws Exception {
		// Seeds score_num with "20" before the screen opens.
		FunctionUtil.writeSPstr(Robolectric.buildActivity(Activity.class).get(), "score_num", "20");
		// child_id "none" makes the server refuse the save with "孩子不存在". score_num must then still
		// read "20", and the screen must stay open.
		SubjectSetTimeActivity set = open(SubjectSetTimeActivity.class, fromHome(SubjectSetTimeActivity.class).putExtra("child_id", "none"));
		set.findViewById(R.id.layout_ddts).performClick();
		dragToLast((ViewGroup) set.findViewById(R.id.rootviewSub));
		set.findViewById(R.id.text_finish_Sub).performClick();
		set.findViewById(R.id.img_sure).performClick();
		waitFor(() -> "孩子不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("20", FunctionUtil.readSPstr(set, "score_num"));
		assertTrue(!set.isFinishing());
	}
}
