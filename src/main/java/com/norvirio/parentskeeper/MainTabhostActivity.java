/*
 * Hosts the app's four main screens as tabs, with a row of four text buttons standing in for the
 * tab indicators. Each click sets btnType, highlights one button's text colour, switches the tab
 * by its tag, and swaps the button icons. The third icon is chosen again from btnType and a stored
 * feature flag whenever icons are set. A static field exposes the running instance.
 */
package com.norvirio.parentskeeper;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.norvirio.parentskeeper.util.FunctionUtil;

/**
 * 主页面TABHOST
 */

public class MainTabhostActivity extends TabActivity
{

	/**
	 * Each label is used as the button text, the tab tag and the indicator, so setCurrentTabByTag
	 * depends on these constants.
	 */
	public static final String TAB_SGLY = "上网护航";
	public static final String TAB_JTYY = "家长课堂";
	public static final String TAB_FX = "发现";
	public static final String TAB_W = "我的";

	/**
	 * Set in onCreate to this instance so other code can reach the tab host and bottomBTNSinger.
	 */
	public static MainTabhostActivity MainTabhostActivityIA = null;
	public TabHost mth;
	private TextView rb01, rb02, rb03, rb04;
	/**
	 * Selected tab, 1 to 4 in button order; getFindDrawable reads it, so it must be set before
	 * bottomBTN runs.
	 */
	public int btnType = 1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mainpage_tabhost);
		MainTabhostActivityIA = this;
		initView();
	}

	private void initView() {
		rb01 = (TextView) findViewById(R.id.radio_button0);
		rb02 = (TextView) findViewById(R.id.radio_button1);
		rb03 = (TextView) findViewById(R.id.radio_button2);
		rb04 = (TextView) findViewById(R.id.radio_button3);

		rb01.setText(TAB_SGLY);
		rb02.setText(TAB_JTYY);
		rb03.setText(TAB_FX);
		rb04.setText(TAB_W);

		rb01.setTextColor(getResources().getColor(
				R.color.main_bottom_btn_text02));
		rb02.setTextColor(getResources().getColor(
				R.color.main_bottom_btn_text01));
		rb03.setTextColor(getResources().getColor(
				R.color.main_bottom_btn_text01));
		rb04.setTextColor(getResources().getColor(
				R.color.main_bottom_btn_text01));
		// Starts on the first tab so the third icon is drawn unselected.
		btnType = 1;
		bottomBTN(R.drawable.mainpage_internet_y, R.drawable.pc_jzkt_n,
				R.drawable.mainpage_find_n, R.drawable.mainpage_mine_n);
		// Tabs are added in the same order as the buttons, and each one launches its activity as
		// the tab content.
		mth = getTabHost();
		TabHost.TabSpec ts1 = mth.newTabSpec(TAB_SGLY).setIndicator(TAB_SGLY);
		ts1.setContent(new Intent(this, MainpagesInternetActivity.class));
		mth.addTab(ts1);

		TabHost.TabSpec ts2 = mth.newTabSpec(TAB_JTYY).setIndicator(TAB_JTYY);
		ts2.setContent(new Intent(this, ParentsClassActivity.class));
		mth.addTab(ts2);

		TabHost.TabSpec ts3 = mth.newTabSpec(TAB_FX).setIndicator(TAB_FX);
		ts3.setContent(new Intent(this, FindActivity.class));
		mth.addTab(ts3);

		TabHost.TabSpec ts4 = mth.newTabSpec(TAB_W).setIndicator(TAB_W);
		ts4.setContent(new Intent(this, MineActivity.class));
		mth.addTab(ts4);
	}

	/**
	 * The four cases are the same except for the target tab; a new tab needs a case here, its
	 * colours and its icons.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio_button0:
			btnType = 1;
			rb01.setTextColor(getResources().getColor(
					R.color.main_bottom_btn_text02));
			rb02.setTextColor(getResources().getColor(
					R.color.main_bottom_btn_text01));
			rb03.setTextColor(getResources().getColor(
					R.color.main_bottom_btn_text01));
			rb04.setTextColor(getResources().getColor(
					R.color.main_bottom_btn_text01));
			mth.setCurrentTabByTag(TAB_SGLY);
			bottomBTN(R.drawable.mainpage_internet_y, R.drawable.pc_jzkt_n,
					R.drawable.mainpage_find_n, R.drawable.mainpage_mine_n);
			break;
		case R.id.radio_button1:
			btnType = 2;
			rb02.setTextColor(getResources().getColor(
					R.color.main_bottom_btn_text02));
			rb01.setTextColor(getResources().getColor(
					R.color.main_bottom_btn_text01));
			rb03.setTextColor(getResources().getColor(
					R.color.main_bottom_btn_text01));
			rb04.setTextColor(getResources().getColor(
					R.color.main_bottom_btn_text01));
			mth.setCurrentTabByTag(TAB_JTYY);
			bottomBTN(R.drawable.mainpage_internet_n, R.drawable.pc_jzkt_y,
					R.drawable.mainpage_find_n, R.drawable.mainpage_mine_n);
			break;
		case R.id.radio_button2:
			btnType = 3;
			rb03.setTextColor(getResources().getColor(
					R.color.main_bottom_btn_text02));
			rb02.setTextColor(getResources().getColor(
					R.color.main_bottom_btn_text01));
			rb01.setTextColor(getResources().getColor(
					R.color.main_bottom_btn_text01));
			rb04.setTextColor(getResources().getColor(
					R.color.main_bottom_btn_text01));
			mth.setCurrentTabByTag(TAB_FX);
			bottomBTN(R.drawable.mainpage_internet_n, R.drawable.pc_jzkt_n,
					R.drawable.mainpage_find_y, R.drawable.mainpage_mine_n);
			break;
		case R.id.radio_button3:
			btnType = 4;
			rb04.setTextColor(getResources().getColor(
					R.color.main_bottom_btn_text02));
			rb01.setTextColor(getResources().getColor(
					R.color.main_bottom_btn_text01));
			rb02.setTextColor(getResources().getColor(
					R.color.main_bottom_btn_text01));
			rb03.setTextColor(getResources().getColor(
					R.color.main_bottom_btn_text01));
			mth.setCurrentTabByTag(TAB_W);
			bottomBTN(R.drawable.mainpage_internet_n, R.drawable.pc_jzkt_n,
					R.drawable.mainpage_find_n, R.drawable.mainpage_mine_y);
			break;
		}
	}

	/**
	 * The third argument is not used; the third icon always comes from getFindDrawable, so it
	 * follows the stored flag.
	 */
	private void bottomBTN(int drawableRes_sgly, int drawableRes_jtyy,
			int drawableRes_fx, int drawableRes_w) {
		int drawableRes_jtyy2 = getFindDrawable();
		rb01.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes_sgly, 0, 0);
		rb02.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes_jtyy, 0, 0);
		rb03.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes_jtyy2, 0, 0);
		rb04.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes_w, 0, 0);
	}

	/**
	 * Flag "1" or "2" picks the alternate icon pair, and any other value, including a missing one,
	 * picks the default pair; btnType 3 picks the selected icon of the pair.
	 */
	private int getFindDrawable() {
		int drawableRes_jtyy2;
		String actType = FunctionUtil.readSPstr(this,
				"function_is_open_zb_activity");
		if ("1".equals(actType) || "2".equals(actType)) {
			if (btnType == 3) {
				drawableRes_jtyy2 = R.drawable.mainpage_fine_y_zb;
			} else {
				drawableRes_jtyy2 = R.drawable.mainpage_fine_n_zb;
			}
		} else {
			if (btnType == 3) {
				drawableRes_jtyy2 = R.drawable.mainpage_find_y;
			} else {
				drawableRes_jtyy2 = R.drawable.mainpage_find_n;
			}
		}
		return drawableRes_jtyy2;
	}

	/**
	 * Redraws only the third icon with the current flag and btnType, leaving the other buttons
	 * unchanged.
	 */
	public void bottomBTNSinger() {
		int drawableRes_jtyy2 = getFindDrawable();
		rb03.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes_jtyy2, 0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back does not finish the activity here; the decision to exit is left to
			// FunctionUtil.exitBy2Click, and false is returned for every key.
			FunctionUtil.exitBy2Click(this);
		}

		return false;
	}

}
