/*
 * Checks the feedback screen end to end. Submitted text appears as a row, and a reply posted
 * directly to the server shows up as a second row with the answerer's name. Empty text and
 * 51-character text are rejected with toasts and never stored. The open helper treats the screen
 * as ready only after the server's list answer has been applied, whether that answer was empty or
 * not.
 */
package com.norvirio.parentskeeper;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvirio.parentskeeper.view.ListViewPullToRefresh;

/** 意见反馈：提交、列出自己的反馈与客服的回答；空的和过长的不提交。 */
@RunWith(RobolectricTestRunner.class)
public class MineFeedbackTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServerSupport.start();
	}

	private static FeedBackActivity open() throws Exception {
		FeedBackActivity screen = Robolectric.setupActivity(FeedBackActivity.class);
		// The screen is ready once either the text_null marker is visible or the list has rows,
		// whichever the server's answer produces.
		StubServerSupport.waitFor(() -> screen.findViewById(R.id.text_null).getVisibility() == View.VISIBLE || ControlsRun.rows(ControlsRun.list(screen)) > 0);
		return screen;
	}

	private static void send(FeedBackActivity screen, String text) {
		((EditText) screen.findViewById(R.id.edit_text)).setText(text);
		screen.findViewById(R.id.text_save).performClick();
	}

	@Test
	public void feedbackIsListedWithTheAnswer() throws Exception {
		JSONObject parent = MineSupport.loggedIn();
		FeedBackActivity screen = open();
		send(screen, "孩子的手机收不到设置");
		// One row means the submission reached the server and the list was reloaded.
		StubServerSupport.waitFor(() -> ControlsRun.rows(ControlsRun.list(screen)) == 1);
		// The question id comes from the server rather than the UI, so the reply can be attached
		// to it with f_id.
		String question = StubServerSupport.post("business/feedback/getMyfeedback", "pid", parent.getString("id")).getJSONArray("data").getJSONObject(0).getString("id");
		StubServerSupport.post("business/feedback/insertbeedback", "feedback_text", "请在孩子手机上重新扫码绑定", "f_id", question);

		// A fresh screen loads the list again, this time including the reply.
		FeedBackActivity again = open();
		ListView list = ((ListViewPullToRefresh) again.findViewById(R.id.lstv)).getRefreshableView();
		assertEquals(2, ControlsRun.rows(ControlsRun.list(again)));
		// Row 1 is the reply, which follows the question at row 0.
		View answer = list.getAdapter().getView(1, null, list);
		assertEquals("回答人：示例助手", ((TextView) answer.findViewById(R.id.feed_text_name)).getText().toString());
		assertEquals("请在孩子手机上重新扫码绑定", ((TextView) answer.findViewById(R.id.feed_text_context)).getText().toString());
	}

	@Test
	public void emptyOrLongFeedbackIsNotSent() throws Exception {
		JSONObject parent = MineSupport.loggedIn();
		FeedBackActivity screen = open();
		send(screen, "");
		assertEquals("亲，建议输入框不能为空", ShadowToast.getTextOfLatestToast());
		// Builds 51 copies of one character, one more than the 50-character limit the toast names.
		send(screen, new String(new char[51]).replace('\0', '长'));
		assertEquals("反馈建议不能超过50个文字", ShadowToast.getTextOfLatestToast());
		// Neither rejected attempt left anything stored for this parent.
		assertEquals(0, StubServerSupport.post("business/feedback/getMyfeedback", "pid", parent.getString("id")).getJSONArray("data").length());
	}
}
