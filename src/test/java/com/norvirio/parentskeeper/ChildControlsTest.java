/*
 * Robolectric tests for a child's settings screens. Each test logs in a parent with a child, then
 * drives one screen through clicks and typed text. It waits with waitFor until a given condition
 * holds. It then checks a result intent, a toast, data fetched through post, or what a freshly
 * built activity shows. Some tests seed data through post before opening a screen, and screens
 * that accept a "result" extra are given a post response as a string.
 */
package com.norvirio.parentskeeper;

import static com.norvirio.parentskeeper.ControlsRun.list;
import static com.norvirio.parentskeeper.StubServerSupport.post;
import static com.norvirio.parentskeeper.StubServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvirio.parentskeeper.setting.view.WheelView;
import com.norvirio.parentskeeper.setting.view.WheelViewMin;

/** A child's controls, each saved and then shown again by a freshly opened screen. */
@RunWith(RobolectricTestRunner.class)
public class ChildControlsTest {

	/**
	 * Logged-in parent from ControlsRun; ControlsRun.child(parent) is read again later to check
	 * saved values.
	 */
	private JSONObject parent;
	private String childId;

	@Before
	public void logIn() throws Exception {
		// Runs before every test, so each test starts with a fresh login and child id.
		parent = ControlsRun.loginWithChild();
		childId = ControlsRun.child(parent).getString("id");
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Returns only after the list has an adapter, so callers can read rows at once.
	 */
	private InternetClockActivity openClocks() throws Exception {
		final InternetClockActivity clocks = Robolectric.buildActivity(InternetClockActivity.class,
				new Intent().putExtra("child_id", childId)).setup().get();
		waitFor(() -> ((ListView) clocks.findViewById(R.id.lv)).getAdapter() != null);
		return clocks;
	}

	@Test
	public void internetClockAddedEditedThenSwitchedOff() throws Exception {
		InternetClockActivity clocks = openClocks();
		// Robolectric records started activities without launching them, so the test builds the
		// add screen itself from the recorded intent.
		clocks.findViewById(R.id.img_add).performClick();
		Intent toAdd = shadowOf(clocks).getNextStartedActivity();
		final InternetClockAddActivity add = Robolectric.buildActivity(InternetClockAddActivity.class, toAdd).setup().get();
		((EditText) add.findViewById(R.id.edit_clock_name)).setText("晚上");
		// The saved rule later lists 一 to 五, the days this click chooses.
		add.findViewById(R.id.text_week_skr).performClick();
		add.findViewById(R.id.layout_time_begin).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Only the start time is set; the end time shown later as 22:00 is never set by the test.
		picker.updateTime(21, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		add.findViewById(R.id.img_sure).performClick();
		waitFor(add::isFinishing);
		// Saving a new rule returns is_add as "1".
		assertEquals("1", shadowOf(add).getResultIntent().getStringExtra("is_add"));

		// A freshly built screen shows what was saved, not what the old screen kept in memory.
		InternetClockActivity reopened = openClocks();
		ListView lv = (ListView) reopened.findViewById(R.id.lv);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("21:30-22:00", text(row, R.id.item_tv));
		// The name, four spaces, then each chosen day followed by a space.
		assertEquals("晚上    一 二 三 四 五 ", text(row, R.id.text_dis));
		assertTrue(((CheckBox) row.findViewById(R.id.cb_switch)).isChecked());

		// Clicking the row opens the editor prefilled with that rule's name.
		lv.performItemClick(row, 0, 0);
		final InternetClockAddActivity edit = Robolectric.buildActivity(InternetClockAddActivity.class,
				shadowOf(reopened).getNextStartedActivity()).setup().get();
		assertEquals("晚上", ((EditText) edit.findViewById(R.id.edit_clock_name)).getText().toString());
		((EditText) edit.findViewById(R.id.edit_clock_name)).setText("睡前");
		// This click adds 六 and 日 to the days already chosen.
		edit.findViewById(R.id.text_week_zm).performClick();
		edit.findViewById(R.id.img_sure).performClick();
		waitFor(edit::isFinishing);
		lv = (ListView) openClocks().findViewById(R.id.lv);
		row = lv.getAdapter().getView(0, null, lv);
		assertEquals("睡前    一 二 三 四 五 六 日 ", text(row, R.id.text_dis));

		// The right part of the row toggles the switch; the test waits for the confirmation toast
		// before reopening the list.
		row.findViewById(R.id.layout_right).performClick();
		waitFor(() -> "关闭禁止上网计划成功".equals(ShadowToast.getTextOfLatestToast()));
		ListView again = (ListView) openClocks().findViewById(R.id.lv);
		assertFalse(((CheckBox) again.getAdapter().getView(0, null, again).findViewById(R.id.cb_switch)).isChecked());
	}

	@Test
	public void internetClockDeletedByLongPressAndDelete() throws Exception {
		// Seeds one rule through post so the list starts non-empty.
		post("business/clock/setClock", "method", "addClock", "state", "1", "childId", childId, "clockName", "午休",
				"beginTime", "12:00", "endTime", "13:30", "mon", "1", "tues", "0", "wed", "0", "thur", "0", "fri", "0", "sat", "0", "sun", "0");
		final InternetClockActivity clocks = openClocks();
		ListView lv = (ListView) clocks.findViewById(R.id.lv);
		// A long press shows the bottom bar, and the item click that follows picks row 0 before
		// delete is pressed.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		assertEquals(View.VISIBLE, clocks.findViewById(R.id.layout_bom).getVisibility());
		lv.performItemClick(null, 0, 0);
		clocks.findViewById(R.id.btn_bom_delete).performClick();
		// text_null becomes visible once the list is empty.
		waitFor(() -> clocks.findViewById(R.id.text_null).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ListView) openClocks().findViewById(R.id.lv)).getAdapter().getCount());
	}

	@Test
	public void whiteListScreenListsTheSameTimeRules() throws Exception {
		// Seeded with state "0"; the white-list screen still lists it as row 0.
		post("business/clock/setClock", "method", "addClock", "state", "0", "childId", childId, "clockName", "周末",
				"beginTime", "09:00", "endTime", "11:00", "mon", "0", "tues", "0", "wed", "0", "thur", "0", "fri", "0", "sat", "1", "sun", "1");
		final WhiteListActivity white = Robolectric.buildActivity(WhiteListActivity.class,
				new Intent().putExtra("child_id", childId)).setup().get();
		waitFor(() -> ((ListView) white.findViewById(R.id.lv)).getAdapter() != null);
		ListView lv = (ListView) white.findViewById(R.id.lv);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("09:00-11:00", text(row, R.id.item_tv));
		lv.performItemClick(row, 0, 0);
		Intent edit = shadowOf(white).getNextStartedActivity();
		// The white-list screen opens the same editor activity, but with type "2".
		assertEquals("2", edit.getStringExtra("type"));
		assertEquals(InternetClockAddActivity.class.getName(), edit.getComponent().getClassName());
	}

	@Test
	public void internetClockWithoutDayIsRefused() throws Exception {
		InternetClockAddActivity add = Robolectric.buildActivity(InternetClockAddActivity.class,
				new Intent().putExtra("type", "1").putExtra("child_id", childId)).setup().get();
		// No day is chosen, so saving is refused with a toast and the activity stays open.
		add.findViewById(R.id.img_sure).performClick();
		assertEquals("请选择星期!", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void appAllowedFromInstalledAppsThenRemovedFromWhitelist() throws Exception {
		// Seeds the child's installed apps as a JSON array string of bag_name and app_name pairs.
		post("business/childapp/applist", "childid", childId, "apps",
				"[{\"bag_name\":\"com.example.game\",\"app_name\":\"小游戏\"},{\"bag_name\":\"com.example.dict\",\"app_name\":\"词典\"}]");
		final AppWhiteListActivity white = Robolectric.buildActivity(AppWhiteListActivity.class,
				new Intent().putExtra("child_id", childId).putExtra("child_token", "T")).setup().get();
		// layout_null is visible, so the allowed list starts empty.
		waitFor(() -> white.findViewById(R.id.layout_null).getVisibility() == View.VISIBLE);
		white.findViewById(R.id.img_add).performClick();
		Intent toAdd = shadowOf(white).getNextStartedActivity();
		final AppWhiteListAddActivity add = Robolectric.buildActivity(AppWhiteListAddActivity.class, toAdd).setup().get();
		waitFor(() -> list(add).getAdapter() != null);
		ListView installed = list(add);
		// Position 1 is the second seeded app, 词典.
		View dict = installed.getAdapter().getView(1, null, installed);
		assertEquals("词典", text(dict, R.id.text_name));
		dict.findViewById(R.id.layout_image_choose_right).performClick();
		waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		add.findViewById(R.id.img_back).performClick();
		// Hands the add screen's result to the first screen directly, since the activities were
		// built separately.
		shadowOf(white).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		waitFor(() -> list(white).getAdapter() != null);

		final AppWhiteListActivity again = Robolectric.buildActivity(AppWhiteListActivity.class,
				new Intent().putExtra("child_id", childId).putExtra("child_token", "T")).setup().get();
		waitFor(() -> list(again).getAdapter() != null);
		ListView allowed = list(again);
		// Only the app picked on the add screen is allowed.
		assertEquals(1, allowed.getAdapter().getCount());
		assertEquals("词典", text(allowed.getAdapter().getView(0, null, allowed), R.id.text_name));
		// Selecting the row and pressing delete empties the list again.
		allowed.performItemClick(null, 0, 0);
		again.findViewById(R.id.btn_bom_delete).performClick();
		waitFor(() -> again.findViewById(R.id.layout_null).getVisibility() == View.VISIBLE);
	}

	@Test
	public void installedAppsHandedOnByTheHomePageAreListed() throws Exception {
		post("business/childapp/applist", "childid", childId, "apps", "[{\"bag_name\":\"com.example.dict\",\"app_name\":\"词典\"}]");
		// The list comes from the result extra, so the assertion below needs no wait.
		AppWhiteListAddActivity add = Robolectric.buildActivity(AppWhiteListAddActivity.class, new Intent()
				.putExtra("child_id", childId).putExtra("child_token", "T")
				.putExtra("result", post("business/childapplis/applistdata", "childid", childId).toString())).setup().get();
		assertEquals("词典", text(list(add).getAdapter().getView(0, null, list(add)), R.id.text_name));
	}

	@Test
	public void appUseShowsWhatTheChildsPhoneReported() throws Exception {
		// A usage of 125 for 词典; the row must show the same text as FunctionUtil.secToTime(125).
		post("business/childapp/record", "childid", childId, "app_name", "词典", "timelength", "125");
		AppUseConditionActivity use = Robolectric.buildActivity(AppUseConditionActivity.class, new Intent()
				.putExtra("child_id", childId).putExtra("pic_path", "").putExtra("child_name", "小明")
				.putExtra("result", post("business/child/selerecord", "childId", childId).toString())).setup().get();
		ListView records = list(use);
		View row = records.getAdapter().getView(0, null, records);
		assertEquals("词典", text(row, R.id.textVName));
		assertEquals(com.norvirio.parentskeeper.util.FunctionUtil.secToTime(125), text(row, R.id.textTime));
	}


	/**
	 * When keep is given, it receives the controller so the caller can pause and resume this same
	 * activity.
	 */
	private FamilyPhoneListActivity openPhones(ActivityController<FamilyPhoneListActivity>[] keep) throws Exception {
		ActivityController<FamilyPhoneListActivity> c = Robolectric.buildActivity(FamilyPhoneListActivity.class, new Intent()
				.putExtra("child_id", childId)
				.putExtra("familynumber_switch", ControlsRun.child(parent).getString("familynumber_switch"))
				.putExtra("result", post("business/family/getphonelist", "childid", childId).toString())).setup();
		if (keep != null) {
			keep[0] = c;
		}
		return c.get();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void familyPhoneAddedAndSwitchedOn() throws Exception {
		// A generic array cannot be created directly, so a raw array is used and the unchecked
		// warning is suppressed.
		ActivityController<FamilyPhoneListActivity>[] keep = new ActivityController[1];
		final FamilyPhoneListActivity phones = openPhones(keep);
		phones.findViewById(R.id.img_edit).performClick();
		final FamilyPhoneAddActivity add = Robolectric.buildActivity(FamilyPhoneAddActivity.class,
				shadowOf(phones).getNextStartedActivity()).setup().get();
		((EditText) add.findViewById(R.id.edit_name)).setText("妈妈");
		((EditText) add.findViewById(R.id.edit_phone)).setText("13900001111");
		add.findViewById(R.id.btn_save).performClick();
		waitFor(add::isFinishing);
		// Pausing and resuming the list screen is followed by a wait for exactly one entry.
		keep[0].pause().resume();
		waitFor(() -> list(phones).getAdapter() != null && list(phones).getAdapter().getCount() == 1);

		// layout_image_kg toggles the family-number switch, and the reopened screen shows it as 开.
		phones.findViewById(R.id.layout_image_kg).performClick();
		waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

		FamilyPhoneListActivity again = openPhones(null);
		View row = list(again).getAdapter().getView(0, null, list(again));
		assertEquals("妈妈", text(row, R.id.text_name));
		assertEquals("13900001111", text(row, R.id.text_phone));
		// The switch label is outside the list, so it is read from the window's decor view.
		assertEquals("亲情电话：开", text(again.getWindow().getDecorView(), R.id.text_bom_text));
	}

	@Test
	public void familyPhoneEmptyOrShortNumberIsRefused() throws Exception {
		FamilyPhoneAddActivity add = Robolectric.buildActivity(FamilyPhoneAddActivity.class,
				new Intent().putExtra("child_id", childId)).setup().get();
		// An empty number is refused first.
		add.findViewById(R.id.btn_save).performClick();
		assertEquals(add.getString(R.string.input_phone_account), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.edit_phone)).setText("1390000111");
		// A ten-digit number is refused with a different message.
		add.findViewById(R.id.btn_save).performClick();
		assertEquals(add.getString(R.string.input_phone_wrong), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// The phone list fetched through post stays empty.
		assertEquals(0, post("business/family/getphonelist", "childid", childId).getJSONArray("data").length());
	}

	@Test
	public void unlockPasswordChangedThenShown() throws Exception {
		OpenPasswordManagerActivity manager = Robolectric.buildActivity(OpenPasswordManagerActivity.class,
				new Intent().putExtra("type", "0").putExtra("child_id", childId)).setup().get();
		manager.findViewById(R.id.layout_xgmm).performClick();
		final ChangeOpenPasswordActivity change = Robolectric.buildActivity(ChangeOpenPasswordActivity.class,
				shadowOf(manager).getNextStartedActivity()).setup().get();
		((EditText) change.findViewById(R.id.edit_set_password_new)).setText("2468");
		((EditText) change.findViewById(R.id.edit_set_password_new_again)).setText("2468");
		// Both fields match, so the change is saved and the activity finishes.
		change.findViewById(R.id.btn_register).performClick();
		waitFor(change::isFinishing);

		OpenPasswordManagerActivity again = Robolectric.buildActivity(OpenPasswordManagerActivity.class,
				new Intent().putExtra("type", "0").putExtra("child_id", childId)).setup().get();
		// The new password shows on the reopened manager screen and in the child's valimsg_num
		// field.
		assertEquals("2468", ((TextView) again.findViewById(R.id.text_password)).getText().toString());
		assertEquals("2468", ControlsRun.child(parent).getString("valimsg_num"));
	}

	@Test
	public void childPasswordNotFourLongIsRefused() throws Exception {
		ChangeOpenPasswordActivity change = Robolectric.buildActivity(ChangeOpenPasswordActivity.class,
				new Intent().putExtra("type", "1").putExtra("passwordType", "1").putExtra("child_id", childId)).setup().get();
		((EditText) change.findViewById(R.id.edit_set_password_new)).setText("246");
		((EditText) change.findViewById(R.id.edit_set_password_new_again)).setText("246");
		// A three-digit password is refused, and screenlock stays empty.
		change.findViewById(R.id.btn_register).performClick();
		assertEquals("密码长度不是4个", ShadowToast.getTextOfLatestToast());
		assertEquals("", ControlsRun.child(parent).getString("screenlock"));
	}

	@Test
	public void eyeCareMinutesFromTheWheelsAreSavedAndReturned() throws Exception {
		final EyeProSetTimeActivity eye = Robolectric.buildActivity(EyeProSetTimeActivity.class, new Intent()
				.putExtra("child_position", 0).putExtra("child_id", childId).putExtra("eye_enable", "0")
				.putExtra("eye_up_time", "0").putExtra("eye_down_time", "0").putExtra("initban_network", "0")).setup().get();
		WheelView use = (WheelView) eye.findViewById(R.id.hour);
		WheelViewMin rest = (WheelViewMin) eye.findViewById(R.id.mins);
		// Each drag moves up by a whole number of fifths of the wheel's height plus a fifteenth;
		// the results below expect items 3 and 5.
		ControlsRun.drag(use, -3 * use.getHeight() / 5 - use.getHeight() / 15);
		ControlsRun.drag(rest, -5 * rest.getHeight() / 5 - rest.getHeight() / 15);
		eye.findViewById(R.id.img_sure).performClick();
		waitFor(eye::isFinishing);
		Intent back = shadowOf(eye).getResultIntent();
		// Both values come back as two-digit strings.
		assertEquals("03", back.getStringExtra("eye_pro_begin"));
		assertEquals("05", back.getStringExtra("eye_pro_end"));

		JSONObject child = ControlsRun.child(parent);
		// Saving switches eye care on for the child.
		assertEquals("1", child.getString("eye_enable"));
		EyeProSetTimeActivity again = Robolectric.buildActivity(EyeProSetTimeActivity.class, new Intent()
				.putExtra("child_id", childId).putExtra("eye_enable", child.getString("eye_enable"))
				.putExtra("eye_up_time", child.getString("eye_up_time")).putExtra("eye_down_time", child.getString("eye_down_time"))).setup().get();
		// The reopened screen sets its wheels from the saved eye_up_time and eye_down_time.
		assertEquals(3, ((WheelView) again.findViewById(R.id.hour)).getCurrentItem());
		assertEquals(5, ((WheelViewMin) again.findViewById(R.id.mins)).getCurrentItem());
		// With eye care on, the confirm button reads 关 闭.
		assertEquals("关 闭", ((TextView) again.findViewById(R.id.img_sure)).getText().toString());
	}
}
