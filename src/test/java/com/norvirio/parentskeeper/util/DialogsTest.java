/*
 * Exercises the app's dialogs. Each dialog is shown, its newest instance is taken from
 * ShadowDialog, and then fields are filled and buttons clicked by id. Host implements every
 * callback interface the dialogs report to and logs each call as a prefixed string, so one ordered
 * list checks the whole sequence. The last test advances the main looper's clock to check the
 * timing of the two-press exit.
 */
package com.norvirio.parentskeeper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvirio.parentskeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** CustomDialog as the screens build it, the dialogs MyDialog shows and their callbacks, exitBy2Click */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	/** 实现各框回调的页面 */
	public static class Host extends Activity implements SeePasswordDialog.SeePasswordIterFace,
			EaraAddDialog.GetEditTextValueIterFace, DealStateDialog.GetChangeValueIterFace,
			ClassItemDialog.GetClassChValueIterFace {
		/**
		 * Filled in the order the dialogs report, and compared as one string at the end.
		 */
		List<String> calls = new ArrayList<String>();

		public void setSeePassAction(String mim_text) {
			calls.add("password:" + mim_text);
		}

		public void getEditTextAction(String editStr) {
			calls.add("name:" + editStr);
		}

		public void getChangeValueAction(boolean isFinsh) {
			calls.add("finish:" + isFinsh);
		}

		public void getChooseSureAction(String startNum, String contextPJ, boolean isChoose) {
			calls.add("comment:" + startNum + "," + contextPJ + "," + isChoose);
		}
	}

	private static Dialog latest() {
		// Returns the most recently shown dialog, so each step must read it right after its own
		// show.
		return ShadowDialog.getLatestDialog();
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	@Test
	public void customDialogHandsEachButtonToItsListener() {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		final List<Integer> which = new ArrayList<Integer>();
		CustomDialog.Builder builder = new CustomDialog.Builder(host);
		builder.setTitle("发现新版本");
		builder.setMessage("最新版本：2.0");
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			// Records the button code the builder passes and dismisses the dialog, which the test
			// then expects to be closed.
			public void onClick(DialogInterface dialog, int w) {
				which.add(w);
				dialog.dismiss();
			}
		});
		builder.create().show();
		Dialog dialog = latest();
		assertEquals("最新版本：2.0", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// No negative button was set, so the builder must hide it.
		assertEquals(View.GONE, dialog.findViewById(R.id.negativeButton).getVisibility());
		click(dialog, R.id.positiveButton);
		assertEquals(DialogInterface.BUTTON_POSITIVE, (int) which.get(0));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void dialogsHandTheirInputToTheScreen() {
		final Host host = Robolectric.buildActivity(Host.class).setup().get();
		// 查看密码：确定按钮的监听器先运行，再交回输入
		SeePasswordDialog.Builder builder = new SeePasswordDialog.Builder(host);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int w) {
				host.calls.add("listener");
			}
		});
		builder.create().show();
		((EditText) latest().findViewById(R.id.edt_dialog)).setText("secret1");
		click(latest(), R.id.positiveButton);
		// 修改已有围栏时先填上原名称，交回去掉空格的输入
		MyDialog.showEaraAddDialog(host, "设置名称", "12", "学校");
		EditText name = (EditText) latest().findViewById(R.id.edt_dialog);
		assertEquals("学校", name.getText().toString());
		name.setText(" 家 ");
		click(latest(), R.id.positiveButton);
		// With id "0" the name is not filled in, even though one is passed.
		MyDialog.showEaraAddDialog(host, "设置名称", "0", "学校");
		assertEquals("", ((EditText) latest().findViewById(R.id.edt_dialog)).getText().toString());
		// 说明框：确定交回true，取消交回false
		MyDialog.showDealStateDialog(host, "说明");
		click(latest(), R.id.negativeButton);
		MyDialog.showDealStateDialog(host, "说明");
		click(latest(), R.id.positiveButton);
		// 课程评价：提交按钮交回星数、内容和是否匿名
		MyDialog.ClassItemPLDialog(host, "课程评价", 5);
		((EditText) latest().findViewById(R.id.edit_text)).setText("好课");
		// In this dialog the submit control carries the negativeButton id. The given star count of
		// 5, the typed text and an anonymous flag of false come back together.
		click(latest(), R.id.negativeButton);
		assertEquals("[listener, password:secret1, name:家, finish:false, finish:true, comment:5,好课,false]",
				host.calls.toString());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FunctionUtil.exitBy2Click(activity);
		// The first press only shows the toast and leaves the activity running.
		assertFalse(activity.isFinishing());
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// After 2100 ms the first press has expired, so the next press counts as a first press
		// again. Only the press right after it finishes the activity.
		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
		FunctionUtil.exitBy2Click(activity);
		assertFalse(activity.isFinishing());
		FunctionUtil.exitBy2Click(activity);
		assertTrue(activity.isFinishing());
	}
}
